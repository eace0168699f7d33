/*
 * Supplies the activity's dataSource field. injectMembers takes one TvDataContract from the
 * provider on each call and assigns it through injectDataSource, which writes the package-private
 * field directly. create and the constructor only store the provider, so no instance is obtained
 * until injection runs.
 */
package org.garrivel.android.tvlab.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class RegistrationPhoneVerificationActivity_MembersInjector implements MembersInjector<RegistrationPhoneVerificationActivity> {
  private final Provider<TvDataContract> dataSourceProvider;

  public RegistrationPhoneVerificationActivity_MembersInjector(
      Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<RegistrationPhoneVerificationActivity> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new RegistrationPhoneVerificationActivity_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(RegistrationPhoneVerificationActivity instance) {
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(RegistrationPhoneVerificationActivity instance,
      TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }
}
