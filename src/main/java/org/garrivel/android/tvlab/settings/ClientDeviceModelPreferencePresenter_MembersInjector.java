/*
 * Injects a TvDataContract into ClientDeviceModelPreferencePresenter by writing its
 * package-visible dataSource field, taking a value from the provider on every injectMembers call.
 */
package org.garrivel.android.tvlab.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class ClientDeviceModelPreferencePresenter_MembersInjector
    implements MembersInjector<ClientDeviceModelPreferencePresenter> {
  private final Provider<TvDataContract> dataSourceProvider;

  public ClientDeviceModelPreferencePresenter_MembersInjector(
      Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<ClientDeviceModelPreferencePresenter> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new ClientDeviceModelPreferencePresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(ClientDeviceModelPreferencePresenter instance) {
    // Each call asks the provider again, so whether presenters share one data source depends on
    // the provider's scope.
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(ClientDeviceModelPreferencePresenter instance,
      TvDataContract dataSource) {
    // A direct field write, which requires the presenter's field to stay non-private.
    instance.dataSource = dataSource;
  }
}
