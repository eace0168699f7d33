/*
 * Dagger members injector that fills TvPhoneChannelListAdapter's mTvGuideContext from a Provider.
 * create wraps a provider in a new injector. injectMembers asks the provider for a value on every
 * call and passes it to the static injectMTvGuideContext, which does the write.
 */
package org.garrivel.android.tvlab.mobile.tv.channels;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

@SuppressWarnings("all")
public final class TvPhoneChannelListAdapter_MembersInjector implements MembersInjector<TvPhoneChannelListAdapter> {
  private final Provider<TvGuideContext> mTvGuideContextProvider;

  public TvPhoneChannelListAdapter_MembersInjector(Provider<TvGuideContext> mTvGuideContextProvider) {
    this.mTvGuideContextProvider = mTvGuideContextProvider;
  }

  public static MembersInjector<TvPhoneChannelListAdapter> create(
      Provider<TvGuideContext> mTvGuideContextProvider) {
    return new TvPhoneChannelListAdapter_MembersInjector(mTvGuideContextProvider);
  }

  @Override
  public void injectMembers(TvPhoneChannelListAdapter instance) {
    injectMTvGuideContext(instance, mTvGuideContextProvider.get());
  }

  public static void injectMTvGuideContext(
      TvPhoneChannelListAdapter instance,
      TvGuideContext mTvGuideContext) {
    // This is a direct field write, so mTvGuideContext must stay non-private and in this package.
    // A null argument is stored as given.
    instance.mTvGuideContext = mTvGuideContext;
  }
}
