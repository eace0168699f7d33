/*
 * Supplies the TvGuideContext field of a TvProgramPresentationHelper. create wraps a Provider, and
 * injectMembers pulls one instance from it per call and passes it to injectMTvContext, which
 * assigns the package-visible field directly. Each injection asks the provider again, so whether
 * instances are shared depends on that provider.
 */
package org.garrivel.android.tvlab.domain.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvProgramPresentationHelper_MembersInjector implements MembersInjector<TvProgramPresentationHelper> {
  private final Provider<TvGuideContext> mTvContextProvider;

  public TvProgramPresentationHelper_MembersInjector(Provider<TvGuideContext> mTvContextProvider) {
    this.mTvContextProvider = mTvContextProvider;
  }

  public static MembersInjector<TvProgramPresentationHelper> create(Provider<TvGuideContext> mTvContextProvider) {
    return new TvProgramPresentationHelper_MembersInjector(mTvContextProvider);
  }

  @Override
  public void injectMembers(TvProgramPresentationHelper instance) {
    injectMTvContext(instance, mTvContextProvider.get());
  }

  public static void injectMTvContext(TvProgramPresentationHelper instance, TvGuideContext mTvContext) {
    instance.mTvContext = mTvContext;
  }
}
