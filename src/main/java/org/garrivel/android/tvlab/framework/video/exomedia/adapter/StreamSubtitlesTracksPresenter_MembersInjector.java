/*
 * Implements Dagger's MembersInjector for StreamSubtitlesTracksPresenter. It holds a Provider for
 * VodDataSourceProvider; on injectMembers it asks the provider for a value and assigns it to the
 * presenter's package-visible dataSourceProvider field. The static create factory builds the
 * injector, and injectDataSourceProvider sets the field directly.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;

public final class StreamSubtitlesTracksPresenter_MembersInjector implements MembersInjector<StreamSubtitlesTracksPresenter> {
  private final Provider<VodDataSourceProvider> dataSourceProvider;

  public StreamSubtitlesTracksPresenter_MembersInjector(
      Provider<VodDataSourceProvider> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<StreamSubtitlesTracksPresenter> create(
      Provider<VodDataSourceProvider> dataSourceProvider) {
    return new StreamSubtitlesTracksPresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(StreamSubtitlesTracksPresenter instance) {
    injectDataSourceProvider(instance, dataSourceProvider.get());
  }

  public static void injectDataSourceProvider(StreamSubtitlesTracksPresenter instance,
      VodDataSourceProvider dataSourceProvider) {
    instance.dataSourceProvider = dataSourceProvider;
  }
}
