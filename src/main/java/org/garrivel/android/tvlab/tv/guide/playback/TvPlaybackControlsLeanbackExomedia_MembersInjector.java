/*
 * Fills the playback controls' injected data source, which their remote-key mapping reads; setup
 * runs this injection before the parent setup. injectMembers takes one value from the provider and
 * writes it straight into the field.
 */
package org.garrivel.android.tvlab.tv.guide.playback;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class TvPlaybackControlsLeanbackExomedia_MembersInjector implements MembersInjector<TvPlaybackControlsLeanbackExomedia> {
  private final Provider<TvDataContract> dataSourceProvider;

  public TvPlaybackControlsLeanbackExomedia_MembersInjector(
      Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<TvPlaybackControlsLeanbackExomedia> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new TvPlaybackControlsLeanbackExomedia_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(TvPlaybackControlsLeanbackExomedia instance) {
    // Each call asks the provider again, so whether views share one data source depends on how
    // that provider is scoped.
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(TvPlaybackControlsLeanbackExomedia instance,
      TvDataContract dataSource) {
    // Assigns the field directly, so it must stay non-private and in this package.
    instance.dataSource = dataSource;
  }
}
