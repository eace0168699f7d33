/*
 * Injects both a TvDataContract and a TvGuideContext into GeneralSettingsFragment by writing its
 * package-visible fields, taking one value from each provider on every injectMembers call.
 */
package org.garrivel.android.tvlab.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class GeneralSettingsFragment_MembersInjector
    implements MembersInjector<GeneralSettingsFragment> {
  private final Provider<TvDataContract> dataSourceProvider;

  private final Provider<TvGuideContext> tvContextProvider;

  public GeneralSettingsFragment_MembersInjector(Provider<TvDataContract> dataSourceProvider,
      Provider<TvGuideContext> tvContextProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.tvContextProvider = tvContextProvider;
  }

  public static MembersInjector<GeneralSettingsFragment> create(
      Provider<TvDataContract> dataSourceProvider, Provider<TvGuideContext> tvContextProvider) {
    return new GeneralSettingsFragment_MembersInjector(dataSourceProvider, tvContextProvider);
  }

  @Override
  public void injectMembers(GeneralSettingsFragment instance) {
    // dataSource is set before tvContext. Each provider is asked again per call, so sharing
    // between instances depends on each provider's scope.
    injectDataSource(instance, dataSourceProvider.get());
    injectTvContext(instance, tvContextProvider.get());
  }

  public static void injectDataSource(GeneralSettingsFragment instance, TvDataContract dataSource) {
    // Direct field writes, so both fields in the fragment must stay non-private.
    instance.dataSource = dataSource;
  }

  public static void injectTvContext(GeneralSettingsFragment instance, TvGuideContext tvContext) {
    instance.tvContext = tvContext;
  }
}
