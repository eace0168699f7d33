/*
 * Sets the data source on an AccountInfoFragment. injectMembers takes one value from the provider
 * and hands it to injectDataSource, which writes it into the fragment's package-visible field.
 * create just wraps a provider in a new injector.
 */
package org.garrivel.android.tvlab.appmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class AccountInfoFragment_MembersInjector implements MembersInjector<AccountInfoFragment> {
  private final Provider<TvDataContract> dataSourceProvider;

  public AccountInfoFragment_MembersInjector(Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<AccountInfoFragment> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new AccountInfoFragment_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(AccountInfoFragment instance) {
    // The provider is asked again on every call, so each injected fragment receives whatever value
    // it supplies at that moment.
    injectDataSource(instance, dataSourceProvider.get());
  }

  /**
   * Static so the field can be set from a value already at hand, without building an injector or a
   * provider.
   */
  public static void injectDataSource(AccountInfoFragment instance, TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }
}
