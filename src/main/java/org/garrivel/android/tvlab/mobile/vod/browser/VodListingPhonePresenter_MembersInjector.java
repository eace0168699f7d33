/*
 * Fills the presenter's injected dataSourceProvider field. injectMembers asks the held Provider
 * for a VodDataSourceProvider on every call and assigns it through injectDataSourceProvider, which
 * can also be called directly with any value.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;

@SuppressWarnings({
        "unchecked",
        "QualifiedNameCanBeUsed",
        "StaticMethodOnlyUsedInOneClass",
        "UnqualifiedStaticUsageFromImport",
})
public final class VodListingPhonePresenter_MembersInjector implements MembersInjector<VodListingPhonePresenter> {
  // The Provider is held instead of a value, so the lookup happens only when injectMembers runs.
  private final Provider<VodDataSourceProvider> dataSourceProvider;

  public VodListingPhonePresenter_MembersInjector(Provider<VodDataSourceProvider> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<VodListingPhonePresenter> create(
      Provider<VodDataSourceProvider> dataSourceProvider) {
    return new VodListingPhonePresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(VodListingPhonePresenter instance) {
    injectDataSourceProvider(instance, dataSourceProvider.get());
  }

  // The annotation names the exact presenter field this method assigns.
  @InjectedFieldSignature("org.garrivel.android.tvlab.mobile.vod.browser.VodListingPhonePresenter.dataSourceProvider")
  public static void injectDataSourceProvider(VodListingPhonePresenter instance,
      VodDataSourceProvider dataSourceProvider) {
    instance.dataSourceProvider = dataSourceProvider;
  }
}
