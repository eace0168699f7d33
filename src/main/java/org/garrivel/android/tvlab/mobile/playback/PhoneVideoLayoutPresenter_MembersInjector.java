/*
 * Fills the three @Inject fields of PhoneVideoLayoutPresenter from Dagger providers. The
 * constructor or create() stores one provider per field; injectMembers() then calls get() on each
 * and hands the result to the matching static method, which writes the field directly. Those
 * direct writes need the fields to be non-private and in this package.
 */
package org.garrivel.android.tvlab.mobile.playback;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class PhoneVideoLayoutPresenter_MembersInjector implements MembersInjector<PhoneVideoLayoutPresenter> {

    /**
     * One provider per injected field; whether get() returns a shared or fresh instance depends on
     * how each is bound.
     */
    private final Provider<TvGuideContext> mTvContextProvider;

    private final Provider<TvDataContract> mMainDataSourceProvider;

    private final Provider<VodDataSourceProvider> mVodDataSourceProvider;

    public PhoneVideoLayoutPresenter_MembersInjector(
            Provider<TvGuideContext> mTvContextProvider,
            Provider<TvDataContract> mMainDataSourceProvider,
            Provider<VodDataSourceProvider> mVodDataSourceProvider) {
        this.mTvContextProvider = mTvContextProvider;
        this.mMainDataSourceProvider = mMainDataSourceProvider;
        this.mVodDataSourceProvider = mVodDataSourceProvider;
    }

    @Override
    public void injectMembers(PhoneVideoLayoutPresenter instance) {
        // Fields are set in the order context, data source, VOD provider, and each get() happens
        // during this call, so every injection asks the providers again.
        injectMTvContext(instance, mTvContextProvider.get());
        injectMMainDataSource(instance, mMainDataSourceProvider.get());
        injectMVodDataSourceProvider(instance, mVodDataSourceProvider.get());
    }

    public static MembersInjector<PhoneVideoLayoutPresenter> create(
            Provider<TvGuideContext> mTvContextProvider,
            Provider<TvDataContract> mMainDataSourceProvider,
            Provider<VodDataSourceProvider> mVodDataSourceProvider) {
        return new PhoneVideoLayoutPresenter_MembersInjector(
                mTvContextProvider, mMainDataSourceProvider, mVodDataSourceProvider);
    }

    /**
     * These static setters let a caller assign a single field without building a full injector
     * instance.
     */
    public static void injectMTvContext(
            PhoneVideoLayoutPresenter instance, TvGuideContext mTvContext) {
        instance.mTvContext = mTvContext;
    }

    public static void injectMMainDataSource(
            PhoneVideoLayoutPresenter instance, TvDataContract mMainDataSource) {
        instance.mMainDataSource = mMainDataSource;
    }

    public static void injectMVodDataSourceProvider(
            PhoneVideoLayoutPresenter instance,
            VodDataSourceProvider mVodDataSourceProvider) {
        instance.mVodDataSourceProvider = mVodDataSourceProvider;
    }
}
