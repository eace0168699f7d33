/*
 * Fills AppMenuPhoneActivity's injected TvDataContract field from a Provider. The constructor or
 * create keeps the provider; injectMembers asks it for an instance and hands it to
 * injectMMainDataSource, which writes the package-private field directly.
 */
package org.garrivel.android.tvlab.mobile.appmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class AppMenuPhoneActivity_MembersInjector implements MembersInjector<AppMenuPhoneActivity> {
  private final Provider<TvDataContract> mMainDataSourceProvider;

  public AppMenuPhoneActivity_MembersInjector(Provider<TvDataContract> mMainDataSourceProvider) {  
    this.mMainDataSourceProvider = mMainDataSourceProvider;
  }

  public static MembersInjector<AppMenuPhoneActivity> create(Provider<TvDataContract> mMainDataSourceProvider) {
    return new AppMenuPhoneActivity_MembersInjector(mMainDataSourceProvider);
  }

  @Override
  public void injectMembers(AppMenuPhoneActivity instance) {  
    // get is called on every injection, so whether instances are shared depends on the provider.
    injectMMainDataSource(instance, mMainDataSourceProvider.get());
  }

  public static void injectMMainDataSource(AppMenuPhoneActivity instance, TvDataContract mMainDataSource) {
    instance.mMainDataSource = mMainDataSource;
  }
}
