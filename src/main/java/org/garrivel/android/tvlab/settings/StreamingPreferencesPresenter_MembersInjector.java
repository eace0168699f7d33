/*
 * Assigns the data source into a StreamingPreferencesPresenter. injectMembers takes a value from
 * the provider on every call and passes it to the static injectDataSource. That method writes the
 * package-private field directly, so the presenter and this class must share a package.
 */
package org.garrivel.android.tvlab.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class StreamingPreferencesPresenter_MembersInjector implements MembersInjector<StreamingPreferencesPresenter> {
  private final Provider<TvDataContract> dataSourceProvider;

  public StreamingPreferencesPresenter_MembersInjector(Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<StreamingPreferencesPresenter> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new StreamingPreferencesPresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(StreamingPreferencesPresenter instance) {
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(StreamingPreferencesPresenter instance,
      TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }
}
