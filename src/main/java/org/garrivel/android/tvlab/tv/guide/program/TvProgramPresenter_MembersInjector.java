/*
 * Fills the presenter's two injected fields from providers. injectMembers asks each provider once
 * per call, context first and data source second, and writes the value straight into the field.
 * The static inject methods set a single field on their own. Nothing is cached, so every call gets
 * whatever the providers return at that moment.
 */
package org.garrivel.android.tvlab.tv.guide.program;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvProgramPresenter_MembersInjector implements MembersInjector<TvProgramPresenter> {
  private final Provider<TvGuideContext> mTvContextProvider;

  private final Provider<TvDataContract> mDSProvider;

  public TvProgramPresenter_MembersInjector(Provider<TvGuideContext> mTvContextProvider, Provider<TvDataContract> mDSProvider) {  
    this.mTvContextProvider = mTvContextProvider;
    this.mDSProvider = mDSProvider;
  }

  public static MembersInjector<TvProgramPresenter> create(Provider<TvGuideContext> mTvContextProvider, Provider<TvDataContract> mDSProvider) {  
      return new TvProgramPresenter_MembersInjector(mTvContextProvider, mDSProvider);
  }

  @Override
  public void injectMembers(TvProgramPresenter instance) {  
    injectMTvContext(instance, mTvContextProvider.get());
    injectMDS(instance, mDSProvider.get());
  }

  public static void injectMTvContext(TvProgramPresenter instance, TvGuideContext mTvContext) {  
    // Direct assignment requires the presenter's fields to stay non-private and in this package.
    instance.mTvContext = mTvContext;
  }

  public static void injectMDS(TvProgramPresenter instance, TvDataContract mDS) {  
    instance.mDS = mDS;
  }
}
