/*
 * Implements Dagger's MembersInjector for TvSchedulePresenter. It holds one Provider for the data
 * contract and one for the guide context, and on each injectMembers call it takes a fresh value
 * from each and assigns it to the presenter's package-private fields. The static inject methods
 * set a single field.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvSchedulePresenter_MembersInjector implements MembersInjector<TvSchedulePresenter> {
  private final Provider<TvDataContract> mDSProvider;

  private final Provider<TvGuideContext> mTvContextProvider;

  public TvSchedulePresenter_MembersInjector(Provider<TvDataContract> mDSProvider,
      Provider<TvGuideContext> mTvContextProvider) {
    this.mDSProvider = mDSProvider;
    this.mTvContextProvider = mTvContextProvider;
  }

  public static MembersInjector<TvSchedulePresenter> create(Provider<TvDataContract> mDSProvider,
      Provider<TvGuideContext> mTvContextProvider) {
    return new TvSchedulePresenter_MembersInjector(mDSProvider, mTvContextProvider);
  }

  @Override
  public void injectMembers(TvSchedulePresenter instance) {
    // Each call asks both providers again, so whether the presenter shares instances with others
    // depends on how the providers are scoped.
    injectMDS(instance, mDSProvider.get());
    injectMTvContext(instance, mTvContextProvider.get());
  }

  public static void injectMDS(TvSchedulePresenter instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }

  public static void injectMTvContext(TvSchedulePresenter instance, TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }
}
