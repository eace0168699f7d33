/*
 * Dagger members injector for the cache size presenter's package-private dataSource field.
 * injectMembers takes a value from the provider on each call and passes it to the static
 * injectDataSource, which assigns the field. The presenter constructor triggers this injection
 * before calling init, since init reads the system settings through dataSource at once.
 */
package org.garrivel.android.tvlab.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class StreamCacheSizePreferencePresenter_MembersInjector
    implements MembersInjector<StreamCacheSizePreferencePresenter> {
  private final Provider<TvDataContract> dataSourceProvider;

  public StreamCacheSizePreferencePresenter_MembersInjector(
      Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<StreamCacheSizePreferencePresenter> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new StreamCacheSizePreferencePresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(StreamCacheSizePreferencePresenter instance) {
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(StreamCacheSizePreferencePresenter instance,
      TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }
}
