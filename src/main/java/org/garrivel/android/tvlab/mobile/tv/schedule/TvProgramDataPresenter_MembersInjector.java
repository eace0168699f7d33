/*
 * Fills the mDS field of TvProgramDataPresenter from a Dagger provider. injectMembers asks the
 * provider for a value on each call. The static injectMDS writes the package-private field
 * directly.
 */
package org.garrivel.android.tvlab.mobile.tv.schedule;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class TvProgramDataPresenter_MembersInjector implements MembersInjector<TvProgramDataPresenter> {
  private final Provider<TvDataContract> mDSProvider;

  public TvProgramDataPresenter_MembersInjector(Provider<TvDataContract> mDSProvider) {
    this.mDSProvider = mDSProvider;
  }

  public static MembersInjector<TvProgramDataPresenter> create(Provider<TvDataContract> mDSProvider) {
    return new TvProgramDataPresenter_MembersInjector(mDSProvider);
  }

  @Override
  public void injectMembers(TvProgramDataPresenter instance) {
    // The provider is asked for a value on each call.
    injectMDS(instance, mDSProvider.get());
  }

  public static void injectMDS(TvProgramDataPresenter instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }
}
