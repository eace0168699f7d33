/*
 * Injects a TvDataContract into LanguagePreferencePresenter by writing its package-visible
 * dataSource field, taking a value from the provider on every injectMembers call.
 */
package org.garrivel.android.tvlab.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;

public final class LanguagePreferencePresenter_MembersInjector
    implements MembersInjector<LanguagePreferencePresenter> {
  private final Provider<TvDataContract> dataSourceProvider;

  public LanguagePreferencePresenter_MembersInjector(Provider<TvDataContract> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<LanguagePreferencePresenter> create(
      Provider<TvDataContract> dataSourceProvider) {
    return new LanguagePreferencePresenter_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(LanguagePreferencePresenter instance) {
    // The provider is asked again on every call, so sharing depends on its scope.
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(LanguagePreferencePresenter instance,
      TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }
}
