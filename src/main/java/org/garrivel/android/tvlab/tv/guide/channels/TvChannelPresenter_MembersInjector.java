/*
 * Assigns TvChannelPresenter's mDS and mConfiguration fields from two Dagger providers.
 * injectMembers takes one instance from each provider, in field order, on every call. The static
 * injectMDS and injectMConfiguration methods set a single field, and create builds an injector
 * around the given providers.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.TvGuideConfiguration;

public final class TvChannelPresenter_MembersInjector
        implements MembersInjector<TvChannelPresenter> {
    private final Provider<TvDataContract> mDSProvider;

    private final Provider<TvGuideConfiguration> mConfigurationProvider;

    public TvChannelPresenter_MembersInjector(
            Provider<TvDataContract> mDSProvider,
            Provider<TvGuideConfiguration> mConfigurationProvider) {
        this.mDSProvider = mDSProvider;
        this.mConfigurationProvider = mConfigurationProvider;
    }

    public static MembersInjector<TvChannelPresenter> create(
            Provider<TvDataContract> mDSProvider,
            Provider<TvGuideConfiguration> mConfigurationProvider) {
        return new TvChannelPresenter_MembersInjector(mDSProvider, mConfigurationProvider);
    }

    @Override
    public void injectMembers(TvChannelPresenter instance) {
        // Fields are set directly because they are package-visible. Whether an instance is shared
        // across presenters depends on each provider's scope.
        injectMDS(instance, mDSProvider.get());
        injectMConfiguration(instance, mConfigurationProvider.get());
    }

    public static void injectMDS(TvChannelPresenter instance, TvDataContract mDS) {
        instance.mDS = mDS;
    }

    public static void injectMConfiguration(TvChannelPresenter instance,
            TvGuideConfiguration mConfiguration) {
        instance.mConfiguration = mConfiguration;
    }
}
