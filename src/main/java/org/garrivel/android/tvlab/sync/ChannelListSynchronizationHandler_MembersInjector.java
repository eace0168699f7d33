/*
 * Fills the two injected fields of ChannelListSynchronizationHandler from providers. injectMembers
 * takes one value from each provider and writes the package-private fields directly through the
 * static helpers, which is why it sits in the same package.
 */
package org.garrivel.android.tvlab.sync;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

/**
 * A {@link MembersInjector} for {@link ChannelListSynchronizationHandler}
 *
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChannelListSynchronizationHandler_MembersInjector implements MembersInjector<ChannelListSynchronizationHandler> {
  private final Provider<TvGuideContext> mTvContextProvider;

  private final Provider<TvDataContract> mDSProvider;

  public ChannelListSynchronizationHandler_MembersInjector(
      Provider<TvGuideContext> mTvContextProvider, Provider<TvDataContract> mDSProvider) {
    this.mTvContextProvider = mTvContextProvider;
    this.mDSProvider = mDSProvider;
  }

  // Factory that does the same as the constructor.
  public static MembersInjector<ChannelListSynchronizationHandler> create(
      Provider<TvGuideContext> mTvContextProvider, Provider<TvDataContract> mDSProvider) {
    return new ChannelListSynchronizationHandler_MembersInjector(
        mTvContextProvider, mDSProvider);
  }

  @Override
  public void injectMembers(ChannelListSynchronizationHandler instance) {
    // Each call asks both providers again; whether the same instances come back depends on how the
    // providers are bound.
    injectMTvContext(instance, mTvContextProvider.get());
    injectMDS(instance, mDSProvider.get());
  }

  public static void injectMTvContext(
      ChannelListSynchronizationHandler instance, TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }

  public static void injectMDS(
      ChannelListSynchronizationHandler instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }
}
