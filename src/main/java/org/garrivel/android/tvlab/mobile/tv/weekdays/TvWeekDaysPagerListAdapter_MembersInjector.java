/*
 * Fills the TvGuideContext field of a TvWeekDaysPagerListAdapter from a Dagger Provider. create
 * wraps a provider in a new injector. injectMembers takes one value from the provider on each call
 * and passes it to the static injectMTvGuideContext, which assigns the package-visible field
 * directly; that is why this class sits in the adapter's package.
 */
package org.garrivel.android.tvlab.mobile.tv.weekdays;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TvWeekDaysPagerListAdapter_MembersInjector implements MembersInjector<TvWeekDaysPagerListAdapter> {
  private final Provider<TvGuideContext> mTvGuideContextProvider;

  public TvWeekDaysPagerListAdapter_MembersInjector(
      Provider<TvGuideContext> mTvGuideContextProvider) {
    this.mTvGuideContextProvider = mTvGuideContextProvider;
  }

  public static MembersInjector<TvWeekDaysPagerListAdapter> create(
      Provider<TvGuideContext> mTvGuideContextProvider) {
    return new TvWeekDaysPagerListAdapter_MembersInjector(mTvGuideContextProvider);
  }

  @Override
  public void injectMembers(TvWeekDaysPagerListAdapter instance) {
    injectMTvGuideContext(instance, mTvGuideContextProvider.get());
  }

  public static void injectMTvGuideContext(
      TvWeekDaysPagerListAdapter instance, TvGuideContext mTvGuideContext) {
    instance.mTvGuideContext = mTvGuideContext;
  }
}
