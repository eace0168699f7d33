/*
 * Dagger member injector for AccountInfoPresenter: on each injectMembers call it asks the provider
 * for a TvDataContract and writes it into the presenter's dataSource field.
 */
package org.garrivel.android.tvlab.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class AccountInfoPresenter_MembersInjector implements MembersInjector<AccountInfoPresenter> {
  private final Provider<TvDataContract> dataSourceProvider;

  public AccountInfoPresenter_MembersInjector(Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<AccountInfoPresenter> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new AccountInfoPresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(AccountInfoPresenter instance) {
    injectDataSource(instance, dataSourceProvider.get());
  }

  /**
   * Static entry point that assigns the field directly, so it can be used without a provider.
   */
  public static void injectDataSource(AccountInfoPresenter instance, TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }
}
