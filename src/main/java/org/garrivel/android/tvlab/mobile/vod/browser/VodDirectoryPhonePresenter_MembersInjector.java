/*
 * Fills the VodDataSourceProvider field of a VodDirectoryPhonePresenter from a Dagger Provider.
 * create wraps a provider in a new injector. injectMembers takes one value from the provider on
 * each call and passes it to the static injectProvider, which assigns the package-visible field
 * directly; that is why this class sits in the presenter's package.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;

public final class VodDirectoryPhonePresenter_MembersInjector implements MembersInjector<VodDirectoryPhonePresenter> {
  private final Provider<VodDataSourceProvider> providerProvider;

  public VodDirectoryPhonePresenter_MembersInjector(
      Provider<VodDataSourceProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<VodDirectoryPhonePresenter> create(
      Provider<VodDataSourceProvider> providerProvider) {
    return new VodDirectoryPhonePresenter_MembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(VodDirectoryPhonePresenter instance) {
    injectProvider(instance, providerProvider.get());
  }

  public static void injectProvider(
      VodDirectoryPhonePresenter instance, VodDataSourceProvider provider) {
    instance.provider = provider;
  }
}
