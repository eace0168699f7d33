/*
 * Dagger members injector that sets the presenter's dataSource field. injectMembers asks the
 * provider for a value on each call and passes it to the static setter. The setter writes the
 * field directly and can also be used with an instance already in hand.
 */
package org.garrivel.android.tvlab.mobile.vod.browser.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class TvChannelSearchPhonePresenter_MembersInjector implements MembersInjector<TvChannelSearchPhonePresenter> {
  private final Provider<TvDataContract> dataSourceProvider;

  public TvChannelSearchPhonePresenter_MembersInjector(Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<TvChannelSearchPhonePresenter> create(Provider<TvDataContract> dataSourceProvider) {
    return new TvChannelSearchPhonePresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(TvChannelSearchPhonePresenter instance) {
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(TvChannelSearchPhonePresenter instance,
      TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }
}
