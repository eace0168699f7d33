/*
 * Dagger members injector that sets the presenter's dataSourceProvider field. injectMembers asks
 * the provider for a value on each call and passes it to the static setter. The setter writes the
 * package-visible field directly and can also be used with a value already in hand.
 */
package org.garrivel.android.tvlab.mobile.vod.browser.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;

public final class VodSearchResultsPhonePresenter_MembersInjector implements MembersInjector<VodSearchResultsPhonePresenter> {
  private final Provider<VodDataSourceProvider> dataSourceProvider;

  public VodSearchResultsPhonePresenter_MembersInjector(Provider<VodDataSourceProvider> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<VodSearchResultsPhonePresenter> create(Provider<VodDataSourceProvider> dataSourceProvider) {
    return new VodSearchResultsPhonePresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(VodSearchResultsPhonePresenter instance) {
    injectDataSourceProvider(instance, dataSourceProvider.get());
  }

  public static void injectDataSourceProvider(VodSearchResultsPhonePresenter instance,
      VodDataSourceProvider dataSourceProvider) {
    instance.dataSourceProvider = dataSourceProvider;
  }
}
