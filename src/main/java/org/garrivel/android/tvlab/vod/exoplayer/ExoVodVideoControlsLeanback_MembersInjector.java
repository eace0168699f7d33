/*
 * Fills the data source field of the leanback video controls from a provider. injectMembers asks
 * the provider for a value on each call and passes it to the static injectDataSource, which
 * assigns the field directly and so needs it to be visible within this package.
 */
package org.garrivel.android.tvlab.vod.exoplayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class ExoVodVideoControlsLeanback_MembersInjector implements MembersInjector<ExoVodVideoControlsLeanback> {
  private final Provider<TvDataContract> dataSourceProvider;

  public ExoVodVideoControlsLeanback_MembersInjector(Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<ExoVodVideoControlsLeanback> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new ExoVodVideoControlsLeanback_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(ExoVodVideoControlsLeanback instance) {
    // A fresh get is made for each instance injected.
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(ExoVodVideoControlsLeanback instance,
      TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }
}
