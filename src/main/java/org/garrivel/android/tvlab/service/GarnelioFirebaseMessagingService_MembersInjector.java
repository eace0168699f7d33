/*
 * Injects a TvDataContract into GarnelioFirebaseMessagingService by writing straight to its
 * package-visible dataSource field. Each injectMembers call takes a value from the provider.
 */
package org.garrivel.android.tvlab.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class GarnelioFirebaseMessagingService_MembersInjector
    implements MembersInjector<GarnelioFirebaseMessagingService> {
  private final Provider<TvDataContract> dataSourceProvider;

  public GarnelioFirebaseMessagingService_MembersInjector(Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<GarnelioFirebaseMessagingService> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new GarnelioFirebaseMessagingService_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(GarnelioFirebaseMessagingService instance) {
    // The provider is asked again on every call, so whether services share one data source depends
    // on the provider's scope.
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(GarnelioFirebaseMessagingService instance,
      TvDataContract dataSource) {
    // This is a plain field write, which only works because the service's field is not private.
    instance.dataSource = dataSource;
  }
}
