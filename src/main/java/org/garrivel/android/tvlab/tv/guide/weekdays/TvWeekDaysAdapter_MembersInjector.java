/*
 * Dagger members injector that fills the adapter's mTvGuideContext field from a provider, asking
 * it once each time injectMembers runs; the static method can also set the field on its own.
 */
package org.garrivel.android.tvlab.tv.guide.weekdays;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvWeekDaysAdapter_MembersInjector implements MembersInjector<TvWeekDaysAdapter> {
  private final Provider<TvGuideContext> mTvGuideContextProvider;

  public TvWeekDaysAdapter_MembersInjector(Provider<TvGuideContext> mTvGuideContextProvider) {
    this.mTvGuideContextProvider = mTvGuideContextProvider;
  }

  public static MembersInjector<TvWeekDaysAdapter> create(
      Provider<TvGuideContext> mTvGuideContextProvider) {
    return new TvWeekDaysAdapter_MembersInjector(mTvGuideContextProvider);
  }

  @Override
  public void injectMembers(TvWeekDaysAdapter instance) {
    injectMTvGuideContext(instance, mTvGuideContextProvider.get());
  }

  public static void injectMTvGuideContext(
      TvWeekDaysAdapter instance, TvGuideContext mTvGuideContext) {
    // Writes the field directly, so it must stay visible within the package.
    instance.mTvGuideContext = mTvGuideContext;
  }
}
