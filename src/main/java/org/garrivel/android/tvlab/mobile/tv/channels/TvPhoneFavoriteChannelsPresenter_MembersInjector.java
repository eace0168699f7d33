/*
 * Fills TvPhoneFavoriteChannelsPresenter's TvDataContract field for Dagger. injectMembers takes a
 * value from the single provider on each call and assigns it through the static injectMDS, which
 * can also be called directly.
 */
package org.garrivel.android.tvlab.mobile.tv.channels;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class TvPhoneFavoriteChannelsPresenter_MembersInjector implements MembersInjector<TvPhoneFavoriteChannelsPresenter> {
  private final Provider<TvDataContract> mDSProvider;

  public TvPhoneFavoriteChannelsPresenter_MembersInjector(Provider<TvDataContract> mDSProvider) {
    this.mDSProvider = mDSProvider;
  }

  public static MembersInjector<TvPhoneFavoriteChannelsPresenter> create(
      Provider<TvDataContract> mDSProvider) {
    return new TvPhoneFavoriteChannelsPresenter_MembersInjector(mDSProvider);
  }

  @Override
  public void injectMembers(TvPhoneFavoriteChannelsPresenter instance) {
    injectMDS(instance, mDSProvider.get());
  }

  public static void injectMDS(TvPhoneFavoriteChannelsPresenter instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }
}
