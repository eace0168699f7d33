/*
 * Fills TvPlaybackPhonePresenter's injected fields from three providers. injectMembers asks each
 * provider for a value on every call and writes the fields directly in a fixed order: data
 * contract, guide context, idling resource. The static inject methods set one field each.
 */
package org.garrivel.android.tvlab.mobile.tv.playback;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.instrumentation.EspressoIdlingResource;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvPlaybackPhonePresenter_MembersInjector
        implements MembersInjector<TvPlaybackPhonePresenter> {

    /**
     * Holds a provider rather than a value, so every injectMembers call gets whatever the provider
     * supplies at that moment.
     */
    private final Provider<TvDataContract> mDSProvider;
    private final Provider<TvGuideContext> mTvContextProvider;
    private final Provider<EspressoIdlingResource> idlingResourceProvider;

    public TvPlaybackPhonePresenter_MembersInjector(Provider<TvDataContract> mDSProvider,
                                               Provider<TvGuideContext> mTvContextProvider,
                                               Provider<EspressoIdlingResource> idlingResourceProvider) {
        this.mDSProvider = mDSProvider;
        this.mTvContextProvider = mTvContextProvider;
        this.idlingResourceProvider = idlingResourceProvider;
    }

    /**
     * Static factory equal to calling the constructor with the same three providers.
     */
    public static MembersInjector<TvPlaybackPhonePresenter> create(Provider<TvDataContract> mDSProvider,
                                                              Provider<TvGuideContext> mTvContextProvider,
                                                              Provider<EspressoIdlingResource> idlingResourceProvider) {
        return new TvPlaybackPhonePresenter_MembersInjector(mDSProvider, mTvContextProvider, idlingResourceProvider);
    }

    @Override
    public void injectMembers(TvPlaybackPhonePresenter instance) {
        // Values are fetched just before each assignment, so a failing provider leaves the later
        // fields unset.
        injectMDS(instance, mDSProvider.get());
        injectMTvContext(instance, mTvContextProvider.get());
        injectIdlingResource(instance, idlingResourceProvider.get());
    }

    public static void injectMDS(TvPlaybackPhonePresenter instance, TvDataContract mDS) {
        // Writes the field directly, so it must stay visible from this package.
        instance.mDS = mDS;
    }
    public static void injectMTvContext(TvPlaybackPhonePresenter instance, TvGuideContext mTvContext) {
        instance.mTvContext = mTvContext;
    }
    public static void injectIdlingResource(TvPlaybackPhonePresenter instance, EspressoIdlingResource idlingResource) {
        instance.idlingResource = idlingResource;
    }
}
