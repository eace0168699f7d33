/*
 * Assigns the two injected fields of a TimeShiftPreferencePresenter. On each call injectMembers
 * pulls one value from each provider, the data source first and then the guide context. It passes
 * them to static setters that write the package-private fields directly. Either setter can also be
 * called alone to set one field, and the presenter must share this package for those writes to
 * compile.
 */
package org.garrivel.android.tvlab.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

public final class TimeShiftPreferencePresenter_MembersInjector implements MembersInjector<TimeShiftPreferencePresenter> {
  private final Provider<TvDataContract> dataSourceProvider;

  private final Provider<TvGuideContext> tvContextProvider;

  public TimeShiftPreferencePresenter_MembersInjector(Provider<TvDataContract> dataSourceProvider,
      Provider<TvGuideContext> tvContextProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.tvContextProvider = tvContextProvider;
  }

  public static MembersInjector<TimeShiftPreferencePresenter> create(
      Provider<TvDataContract> dataSourceProvider, Provider<TvGuideContext> tvContextProvider) {
    return new TimeShiftPreferencePresenter_MembersInjector(dataSourceProvider, tvContextProvider);
  }

  @Override
  public void injectMembers(TimeShiftPreferencePresenter instance) {
    injectDataSource(instance, dataSourceProvider.get());
    injectTvContext(instance, tvContextProvider.get());
  }

  public static void injectDataSource(TimeShiftPreferencePresenter instance,
      TvDataContract dataSource) {
    instance.dataSource = dataSource;
  }

  public static void injectTvContext(TimeShiftPreferencePresenter instance, TvGuideContext tvContext) {
    instance.tvContext = tvContext;
  }
}
