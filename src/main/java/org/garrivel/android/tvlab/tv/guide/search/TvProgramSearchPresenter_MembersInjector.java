/*
 * Dagger members injector for the presenter: it holds one provider per injected field. On
 * injectMembers() it asks each provider for an instance and writes it into the presenter's
 * package-visible field.
 */
package org.garrivel.android.tvlab.tv.guide.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvProgramSearchPresenter_MembersInjector
    implements MembersInjector<TvProgramSearchPresenter> {
  private final Provider<TvDataContract> mDSProvider;

  private final Provider<TvGuideContext> mTvContextProvider;

  public TvProgramSearchPresenter_MembersInjector(
      Provider<TvDataContract> mDSProvider, Provider<TvGuideContext> mTvContextProvider) {
    this.mDSProvider = mDSProvider;
    this.mTvContextProvider = mTvContextProvider;
  }

  public static MembersInjector<TvProgramSearchPresenter> create(
      Provider<TvDataContract> mDSProvider, Provider<TvGuideContext> mTvContextProvider) {
    return new TvProgramSearchPresenter_MembersInjector(mDSProvider, mTvContextProvider);
  }

  @Override
  public void injectMembers(TvProgramSearchPresenter instance) {
    // The data contract is assigned before the guide context; each call fetches fresh values from
    // the providers, which decide whether the same instance is returned.
    injectMDS(instance, mDSProvider.get());
    injectMTvContext(instance, mTvContextProvider.get());
  }

  public static void injectMDS(TvProgramSearchPresenter instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }

  public static void injectMTvContext(TvProgramSearchPresenter instance, TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }
}
