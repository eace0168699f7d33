/*
 * Fills the two @Inject fields of TvProgramDataPhonePresenter, mDS and mTvContext, from Dagger
 * providers. injectMembers asks each provider for a value on every call. The static inject methods
 * set one field at a time and write the package-private fields directly.
 */
package org.garrivel.android.tvlab.mobile.tv.playback;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvProgramDataPhonePresenter_MembersInjector implements MembersInjector<TvProgramDataPhonePresenter> {
  private final Provider<TvDataContract> mDSProvider;
  private final Provider<TvGuideContext> mTvContextProvider;

  /**
   * Stores the providers; no value is fetched until injectMembers runs.
   */
  public TvProgramDataPhonePresenter_MembersInjector(Provider<TvDataContract> mDSProvider, Provider<TvGuideContext> mTvContextProvider) {
    this.mDSProvider = mDSProvider;
    this.mTvContextProvider = mTvContextProvider;
  }

  public static MembersInjector<TvProgramDataPhonePresenter> create(Provider<TvDataContract> mDSProvider, Provider<TvGuideContext> mTvContextProvider) {
    return new TvProgramDataPhonePresenter_MembersInjector(mDSProvider, mTvContextProvider);
  }

  @Override
  public void injectMembers(TvProgramDataPhonePresenter instance) {
    // Each call to get may or may not give a new instance; that depends on the provider's binding
    // scope.
    injectMDS(instance, mDSProvider.get());
    injectMTvContext(instance, mTvContextProvider.get());
  }

  /**
   * Writes the field directly, so it has to live in the presenter's package.
   */
  public static void injectMDS(TvProgramDataPhonePresenter instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }

  public static void injectMTvContext(TvProgramDataPhonePresenter instance, TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }
}
