/*
 * Assigns TvChannelListPresenter's mDS and mTvContext fields from two Dagger providers.
 * injectMembers pulls one instance from each provider, in field order. The static injectMDS and
 * injectMTvContext methods set a single field, and create simply wraps the constructor.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvChannelListPresenter_MembersInjector
        implements MembersInjector<TvChannelListPresenter> {
    private final Provider<TvDataContract> mDSProvider;

    private final Provider<TvGuideContext> mTvContextProvider;

    public TvChannelListPresenter_MembersInjector(
            Provider<TvDataContract> mDSProvider,
            Provider<TvGuideContext> mTvContextProvider) {
        this.mDSProvider = mDSProvider;
        this.mTvContextProvider = mTvContextProvider;
    }

    public static MembersInjector<TvChannelListPresenter> create(
            Provider<TvDataContract> mDSProvider,
            Provider<TvGuideContext> mTvContextProvider) {
        return new TvChannelListPresenter_MembersInjector(mDSProvider, mTvContextProvider);
    }

    @Override
    public void injectMembers(TvChannelListPresenter instance) {
        // get is called again on every injection, so whether two presenters share an instance
        // depends on the provider's scope.
        injectMDS(instance, mDSProvider.get());
        injectMTvContext(instance, mTvContextProvider.get());
    }

    public static void injectMDS(TvChannelListPresenter instance, TvDataContract mDS) {
        instance.mDS = mDS;
    }

    public static void injectMTvContext(TvChannelListPresenter instance, TvGuideContext mTvContext) {
        instance.mTvContext = mTvContext;
    }
}
