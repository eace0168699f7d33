/*
 * Sets five fields of a playback presenter, taking one value from each provider per injectMembers
 * call. The providers are stored and queried again on every injection, so whether two presenters
 * share an instance depends on how each provider is scoped. Each static inject method assigns a
 * single field and can be called on its own with a ready value.
 */
package org.garrivel.android.tvlab.tv.guide.playback;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.framework.instrumentation.EspressoIdlingResource;
import org.garrivel.android.tvlab.framework.instrumentation.ExoplayerProbe;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvPlaybackPresenter_MembersInjector implements MembersInjector<TvPlaybackPresenter> {
  private final Provider<TvDataContract> mDSProvider;

  private final Provider<TvGuideContext> mTvContextProvider;

  private final Provider<PlaybackHistory> mPlaybackHistoryProvider;

  private final Provider<EspressoIdlingResource> idlingResourceProvider;

  private final Provider<ExoplayerProbe> exoplayerProbeProvider;

  public TvPlaybackPresenter_MembersInjector(Provider<TvDataContract> mDSProvider,
      Provider<TvGuideContext> mTvContextProvider,
      Provider<PlaybackHistory> mPlaybackHistoryProvider,
      Provider<EspressoIdlingResource> idlingResourceProvider,
      Provider<ExoplayerProbe> exoplayerProbeProvider) {
    this.mDSProvider = mDSProvider;
    this.mTvContextProvider = mTvContextProvider;
    this.mPlaybackHistoryProvider = mPlaybackHistoryProvider;
    this.idlingResourceProvider = idlingResourceProvider;
    this.exoplayerProbeProvider = exoplayerProbeProvider;
  }

  /**
   * Only forwards to the constructor and adds no caching or checking.
   */
  public static MembersInjector<TvPlaybackPresenter> create(
      Provider<TvDataContract> mDSProvider,
      Provider<TvGuideContext> mTvContextProvider,
      Provider<PlaybackHistory> mPlaybackHistoryProvider,
      Provider<EspressoIdlingResource> idlingResourceProvider,
      Provider<ExoplayerProbe> exoplayerProbeProvider) {
    return new TvPlaybackPresenter_MembersInjector(mDSProvider, mTvContextProvider, mPlaybackHistoryProvider, idlingResourceProvider, exoplayerProbeProvider);
  }

  /**
   * Each get() happens here rather than at construction, so a failing provider surfaces when
   * members are injected, and the fields before it are already assigned.
   */
  @Override
  public void injectMembers(TvPlaybackPresenter instance) {
    // These assignments write the fields directly, so the presenter's fields must not be private.
    injectMDS(instance, mDSProvider.get());
    injectMTvContext(instance, mTvContextProvider.get());
    injectMPlaybackHistory(instance, mPlaybackHistoryProvider.get());
    injectIdlingResource(instance, idlingResourceProvider.get());
    injectExoplayerProbe(instance, exoplayerProbeProvider.get());
  }

  /**
   * Overwrites whatever value the field held, and passing null clears it.
   */
  public static void injectMDS(TvPlaybackPresenter instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }

  public static void injectMTvContext(TvPlaybackPresenter instance, TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }

  public static void injectMPlaybackHistory(TvPlaybackPresenter instance,
      PlaybackHistory mPlaybackHistory) {
    instance.mPlaybackHistory = mPlaybackHistory;
  }

  public static void injectIdlingResource(TvPlaybackPresenter instance,
      EspressoIdlingResource idlingResource) {
    instance.idlingResource = idlingResource;
  }

  public static void injectExoplayerProbe(TvPlaybackPresenter instance,
      ExoplayerProbe exoplayerProbe) {
    instance.exoplayerProbe = exoplayerProbe;
  }
}
