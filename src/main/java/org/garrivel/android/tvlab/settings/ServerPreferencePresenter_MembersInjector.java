/*
 * Dagger members injector for the server presenter's package-private dataSource field.
 * injectMembers takes a value from the provider on each call and passes it to the static
 * injectDataSource, which assigns the field. The presenter constructor triggers this injection,
 * before it calls init.
 */
package org.garrivel.android.tvlab.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class ServerPreferencePresenter_MembersInjector
    implements MembersInjector<ServerPreferencePresenter> {
  private final Provider<TvDataContract> dataSourceProvider;

  public ServerPreferencePresenter_MembersInjector(Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<ServerPreferencePresenter> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new ServerPreferencePresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(ServerPreferencePresenter instance) {
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(ServerPreferencePresenter instance,
      TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }
}
