/*
 * Fills the four injected fields of VodGuidePresenter from their providers. injectMembers calls
 * get on each provider once per call and passes the value to a static setter that writes the
 * presenter's package-visible field directly. The static setters can also set a single field on
 * their own, and create is a factory equal to the constructor.
 */
package org.garrivel.android.tvlab.vod.guide;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class VodGuidePresenter_MembersInjector implements MembersInjector<VodGuidePresenter> {
  /**
   * Fills the vodDataSourceProvider field, so it carries that field's name, while the other three
   * fields add a Provider suffix.
   */
  private final Provider<VodDataSourceProvider> vodDataSourceProvider;

  private final Provider<TvDataContract> masterDataSourceProvider;

  private final Provider<TvGuideContext> tvContextProvider;

  private final Provider<PlaybackHistory> playbackHistoryProvider;

  public VodGuidePresenter_MembersInjector(
      Provider<VodDataSourceProvider> vodDataSourceProvider,
      Provider<TvDataContract> masterDataSourceProvider,
      Provider<TvGuideContext> tvContextProvider,
      Provider<PlaybackHistory> playbackHistoryProvider) {
    this.vodDataSourceProvider = vodDataSourceProvider;
    this.masterDataSourceProvider = masterDataSourceProvider;
    this.tvContextProvider = tvContextProvider;
    this.playbackHistoryProvider = playbackHistoryProvider;
  }

  public static MembersInjector<VodGuidePresenter> create(
      Provider<VodDataSourceProvider> vodDataSourceProvider,
      Provider<TvDataContract> masterDataSourceProvider,
      Provider<TvGuideContext> tvContextProvider,
      Provider<PlaybackHistory> playbackHistoryProvider) {
    return new VodGuidePresenter_MembersInjector(vodDataSourceProvider,
        masterDataSourceProvider, tvContextProvider, playbackHistoryProvider);
  }

  @Override
  public void injectMembers(VodGuidePresenter instance) {
    // Fields are filled in a fixed order. Whether get returns a new or a shared instance depends
    // on how each provider is bound.
    injectVodDataSourceProvider(instance, vodDataSourceProvider.get());
    injectMasterDataSource(instance, masterDataSourceProvider.get());
    injectTvContext(instance, tvContextProvider.get());
    injectPlaybackHistory(instance, playbackHistoryProvider.get());
  }

  public static void injectVodDataSourceProvider(VodGuidePresenter instance,
      VodDataSourceProvider vodDataSourceProvider) {
    // Direct field writes like this need the presenter's field to be non-private and in this
    // package.
    instance.vodDataSourceProvider = vodDataSourceProvider;
  }

  public static void injectMasterDataSource(VodGuidePresenter instance,
      TvDataContract masterDataSource) {
    instance.masterDataSource = masterDataSource;
  }

  public static void injectTvContext(VodGuidePresenter instance, TvGuideContext tvContext) {
    instance.tvContext = tvContext;
  }

  public static void injectPlaybackHistory(VodGuidePresenter instance,
      PlaybackHistory playbackHistory) {
    instance.playbackHistory = playbackHistory;
  }
}
