/*
 * Assigns the adapter's TvGuideContext field from a provider. create wraps a provider in a new
 * injector. Each injectMembers call takes a fresh value from the provider and passes it through
 * the static setter, which can also be called directly with a ready value.
 */
package org.garrivel.android.tvlab.mobile.vod.player;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class VodPlaybackPhoneAdapter_MembersInjector
    implements MembersInjector<VodPlaybackPhoneAdapter> {
  private final Provider<TvGuideContext> mTvGuideContextProvider;

  public VodPlaybackPhoneAdapter_MembersInjector(Provider<TvGuideContext> mTvGuideContextProvider) {
    this.mTvGuideContextProvider = mTvGuideContextProvider;
  }

  public static MembersInjector<VodPlaybackPhoneAdapter> create(
      Provider<TvGuideContext> mTvGuideContextProvider) {
    return new VodPlaybackPhoneAdapter_MembersInjector(mTvGuideContextProvider);
  }

  @Override
  public void injectMembers(VodPlaybackPhoneAdapter instance) {
    injectMTvGuideContext(instance, mTvGuideContextProvider.get());
  }

  public static void injectMTvGuideContext(VodPlaybackPhoneAdapter instance,
      TvGuideContext mTvGuideContext) {
    // Writes the field directly, which is why it is package-private in the adapter.
    instance.mTvGuideContext = mTvGuideContext;
  }
}
