/*
 * Dagger members injector for the presenter that sets its data source and guide context fields
 * from their providers. injectMembers asks each provider once per call, the data source first, and
 * the static setters let either field be set on its own.
 */
package org.garrivel.android.tvlab.tv.guide.weekdays;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvWeekDaysPresenter_MembersInjector implements MembersInjector<TvWeekDaysPresenter> {
  private final Provider<TvDataContract> mDSProvider;

  private final Provider<TvGuideContext> mTvContextProvider;

  public TvWeekDaysPresenter_MembersInjector(Provider<TvDataContract> mDSProvider,
      Provider<TvGuideContext> mTvContextProvider) {
    this.mDSProvider = mDSProvider;
    this.mTvContextProvider = mTvContextProvider;
  }

  public static MembersInjector<TvWeekDaysPresenter> create(Provider<TvDataContract> mDSProvider,
      Provider<TvGuideContext> mTvContextProvider) {
    return new TvWeekDaysPresenter_MembersInjector(mDSProvider, mTvContextProvider);
  }

  @Override
  public void injectMembers(TvWeekDaysPresenter instance) {
    // Each injection takes values from the providers at that moment, so a presenter injected twice
    // gets whatever the providers hand out then.
    injectMDS(instance, mDSProvider.get());
    injectMTvContext(instance, mTvContextProvider.get());
  }

  public static void injectMDS(TvWeekDaysPresenter instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }

  public static void injectMTvContext(TvWeekDaysPresenter instance, TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }
}
