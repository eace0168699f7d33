/*
 * Dagger members injector that fills the fragment's package-private dataSource field.
 * injectMembers asks the provider for a value on each call and hands it to the static
 * injectDataSource, which writes the field. Because of that write, the field cannot be private.
 */
package org.garrivel.android.tvlab.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class ServerPreferenceFragment_MembersInjector
    implements MembersInjector<ServerPreferenceFragment> {
  private final Provider<TvDataContract> dataSourceProvider;

  public ServerPreferenceFragment_MembersInjector(Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<ServerPreferenceFragment> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new ServerPreferenceFragment_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(ServerPreferenceFragment instance) {
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(ServerPreferenceFragment instance,
      TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }
}
