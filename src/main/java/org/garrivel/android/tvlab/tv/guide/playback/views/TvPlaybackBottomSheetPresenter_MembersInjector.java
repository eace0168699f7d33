/*
 * Dagger members injector for TvPlaybackBottomSheetPresenter with one provider per injected field.
 * injectMembers draws a fresh value from each provider and writes the context first, then the data
 * contract, through the static inject methods.
 */
package org.garrivel.android.tvlab.tv.guide.playback.views;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

@SuppressWarnings("all")
public final class TvPlaybackBottomSheetPresenter_MembersInjector implements MembersInjector<TvPlaybackBottomSheetPresenter> {
  private final Provider<TvGuideContext> mTvContextProvider;

  private final Provider<TvDataContract> mDSProvider;

  public TvPlaybackBottomSheetPresenter_MembersInjector(Provider<TvGuideContext> mTvContextProvider,
      Provider<TvDataContract> mDSProvider) {
    this.mTvContextProvider = mTvContextProvider;
    this.mDSProvider = mDSProvider;
  }

  public static MembersInjector<TvPlaybackBottomSheetPresenter> create(
      Provider<TvGuideContext> mTvContextProvider, Provider<TvDataContract> mDSProvider) {
    return new TvPlaybackBottomSheetPresenter_MembersInjector(mTvContextProvider, mDSProvider);
  }

  @Override
  public void injectMembers(TvPlaybackBottomSheetPresenter instance) {
    injectMTvContext(instance, mTvContextProvider.get());
    injectMDS(instance, mDSProvider.get());
  }

  /**
   * The static setters write package-visible fields directly, so mTvContext and mDS must stay
   * non-private and in this package. They store null as given.
   */
  public static void injectMTvContext(TvPlaybackBottomSheetPresenter instance,
      TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }

  public static void injectMDS(TvPlaybackBottomSheetPresenter instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }
}
