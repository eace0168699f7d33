/*
 * Fills the presenter's two injected fields, the data contract and the guide context, from their
 * providers. Each injectMembers call pulls a value from each provider and assigns it through the
 * static helpers.
 */
package org.garrivel.android.tvlab.mobile.tv.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvProgramSearchResultsPhonePresenter_MembersInjector implements MembersInjector<TvProgramSearchResultsPhonePresenter> {
  private final Provider<TvDataContract> mDSProvider;

  private final Provider<TvGuideContext> mTvContextProvider;

  public TvProgramSearchResultsPhonePresenter_MembersInjector(
      Provider<TvDataContract> mDSProvider, Provider<TvGuideContext> mTvContextProvider) {
    this.mDSProvider = mDSProvider;
    this.mTvContextProvider = mTvContextProvider;
  }

  public static MembersInjector<TvProgramSearchResultsPhonePresenter> create(
      Provider<TvDataContract> mDSProvider, Provider<TvGuideContext> mTvContextProvider) {
    return new TvProgramSearchResultsPhonePresenter_MembersInjector(mDSProvider, mTvContextProvider);
  }

  @Override
  public void injectMembers(TvProgramSearchResultsPhonePresenter instance) {
    // The data contract is assigned before the guide context, one get() per provider on each call.
    injectMDS(instance, mDSProvider.get());
    injectMTvContext(instance, mTvContextProvider.get());
  }

  /**
   * The static setters let the fields be assigned without a provider, which works because the
   * fields are package-private in the same package.
   */
  public static void injectMDS(TvProgramSearchResultsPhonePresenter instance,
      TvDataContract mDS) {
    instance.mDS = mDS;
  }

  public static void injectMTvContext(TvProgramSearchResultsPhonePresenter instance,
      TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }
}
