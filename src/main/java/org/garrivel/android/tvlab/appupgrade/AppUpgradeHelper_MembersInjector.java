/*
 * Fills AppUpgradeHelper's mDS: injectMembers asks the provider for a TvDataContract on each call,
 * and injectMDS assigns it directly. This direct write needs the field to stay non-private and in
 * this package.
 */
package org.garrivel.android.tvlab.appupgrade;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class AppUpgradeHelper_MembersInjector
    implements MembersInjector<AppUpgradeHelper> {
  private final Provider<TvDataContract> mDSProvider;

  public AppUpgradeHelper_MembersInjector(Provider<TvDataContract> mDSProvider) {
    this.mDSProvider = mDSProvider;
  }

  public static MembersInjector<AppUpgradeHelper> create(
      Provider<TvDataContract> mDSProvider) {
    return new AppUpgradeHelper_MembersInjector(mDSProvider);
  }

  @Override
  public void injectMembers(AppUpgradeHelper instance) {
    injectMDS(instance, mDSProvider.get());
  }

  public static void injectMDS(
      AppUpgradeHelper instance, TvDataContract mDS) {
    instance.mDS = mDS;
  }
}
