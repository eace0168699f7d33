/*
 * Fills the adapter's two injected fields from Dagger providers. injectMembers takes one value
 * from each provider, context first, and writes it straight into the package-visible field through
 * the static helpers, which can also be called on their own. The adapter's constructor reads
 * mTvContext right after its injection call, so both fields must be set by then.
 */
package org.garrivel.android.tvlab.mobile.tv.schedule;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvSchedulePhoneAdapter_MembersInjector implements MembersInjector<TvSchedulePhoneAdapter> {
  private final Provider<TvGuideContext> mTvContextProvider;

  private final Provider<TvDataContract> mDSProvider;

  public TvSchedulePhoneAdapter_MembersInjector(Provider<TvGuideContext> mTvContextProvider, Provider<TvDataContract> mDSProvider) {
    this.mTvContextProvider = mTvContextProvider;
    this.mDSProvider = mDSProvider;
  }

  /**
   * Factory equal to the constructor. Providers are stored and only asked for values when
   * injectMembers runs.
   */
  public static MembersInjector<TvSchedulePhoneAdapter> create(Provider<TvGuideContext> mTvContextProvider, Provider<TvDataContract> mDSProvider) {
    return new TvSchedulePhoneAdapter_MembersInjector(mTvContextProvider, mDSProvider);
  }

  @Override
  public void injectMembers(TvSchedulePhoneAdapter instance) {
    injectMTvContext(instance, mTvContextProvider.get());
    injectMDS(instance, mDSProvider.get());
  }

  public static void injectMTvContext(TvSchedulePhoneAdapter instance, TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }

  public static void injectMDS(TvSchedulePhoneAdapter instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }
}
