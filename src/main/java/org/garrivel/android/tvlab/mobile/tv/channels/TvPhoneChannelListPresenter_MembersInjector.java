/*
 * Fills TvPhoneChannelListPresenter's TvDataContract and TvGuideContext fields for Dagger.
 * injectMembers takes one value from each provider per call and writes it through the static
 * setters, which can also be called directly.
 */
package org.garrivel.android.tvlab.mobile.tv.channels;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvPhoneChannelListPresenter_MembersInjector implements MembersInjector<TvPhoneChannelListPresenter> {
  private final Provider<TvDataContract> mDSProvider;

  private final Provider<TvGuideContext> mTvContextProvider;

  public TvPhoneChannelListPresenter_MembersInjector(Provider<TvDataContract> mDSProvider,
      Provider<TvGuideContext> mTvContextProvider) {
    this.mDSProvider = mDSProvider;
    this.mTvContextProvider = mTvContextProvider;
  }

  public static MembersInjector<TvPhoneChannelListPresenter> create(
      Provider<TvDataContract> mDSProvider, Provider<TvGuideContext> mTvContextProvider) {
    return new TvPhoneChannelListPresenter_MembersInjector(mDSProvider, mTvContextProvider);
  }

  @Override
  public void injectMembers(TvPhoneChannelListPresenter instance) {
    // Each injection asks the providers again, so repeated calls can assign different instances,
    // depending on each provider's scope.
    injectMDS(instance, mDSProvider.get());
    injectMTvContext(instance, mTvContextProvider.get());
  }

  public static void injectMDS(TvPhoneChannelListPresenter instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }

  public static void injectMTvContext(TvPhoneChannelListPresenter instance, TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }
}
