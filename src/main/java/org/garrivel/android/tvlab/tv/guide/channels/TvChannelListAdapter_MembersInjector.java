/*
 * Sets TvChannelListAdapter's package-private mTvGuideContext for Dagger, reading the Provider
 * again on each injectMembers call. create and the constructor only store the Provider; the static
 * injectMTvGuideContext writes the field directly with the value it is given.
 */
package org.garrivel.android.tvlab.tv.guide.channels;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

@SuppressWarnings("all")
public final class TvChannelListAdapter_MembersInjector implements MembersInjector<TvChannelListAdapter> {
  private final Provider<TvGuideContext> mTvGuideContextProvider;

  public TvChannelListAdapter_MembersInjector(Provider<TvGuideContext> mTvGuideContextProvider) {
    this.mTvGuideContextProvider = mTvGuideContextProvider;
  }

  public static MembersInjector<TvChannelListAdapter> create(
      Provider<TvGuideContext> mTvGuideContextProvider) {
    return new TvChannelListAdapter_MembersInjector(mTvGuideContextProvider);
  }

  @Override
  public void injectMembers(TvChannelListAdapter instance) {
    injectMTvGuideContext(instance, mTvGuideContextProvider.get());
  }

  public static void injectMTvGuideContext(
      TvChannelListAdapter instance,
      TvGuideContext mTvGuideContext) {
    instance.mTvGuideContext = mTvGuideContext;
  }
}
