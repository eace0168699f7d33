/*
 * Generated Dagger members injector that assigns the four package-private @Inject fields of
 * DataSourcePrimeVod from their providers. injectMembers calls get() on each provider at injection
 * time, so whether instances are shared depends on how the component scopes those bindings.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;

public final class DataSourcePrimeVod_MembersInjector implements MembersInjector<DataSourcePrimeVod> {
  /**
   * One provider per injected field. The providers are stored here and resolved only when
   * injectMembers runs.
   */
  private final Provider<TvDataContract> mainDataSourceProvider;

  private final Provider<TvGuideSession> tvGuideSessionProvider;

  private final Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider;

  private final Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider;

  public DataSourcePrimeVod_MembersInjector(
      Provider<TvDataContract> mainDataSourceProvider,
      Provider<TvGuideSession> tvGuideSessionProvider,
      Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider,
      Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider) {
    this.mainDataSourceProvider = mainDataSourceProvider;
    this.tvGuideSessionProvider = tvGuideSessionProvider;
    this.tvGuideSystemSettingsProvider = tvGuideSystemSettingsProvider;
    this.tvGuideUserSettingsProvider = tvGuideUserSettingsProvider;
  }

  /**
   * Static factory used by the generated component. It does the same as the constructor and exists
   * so callers depend on the MembersInjector interface.
   */
  public static MembersInjector<DataSourcePrimeVod> create(
      Provider<TvDataContract> mainDataSourceProvider,
      Provider<TvGuideSession> tvGuideSessionProvider,
      Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider,
      Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider) {
    return new DataSourcePrimeVod_MembersInjector(
        mainDataSourceProvider,
        tvGuideSessionProvider,
        tvGuideSystemSettingsProvider,
        tvGuideUserSettingsProvider);
  }

  @Override
  public void injectMembers(DataSourcePrimeVod instance) {
    injectMainDataSource(instance, mainDataSourceProvider.get());
    injectTvGuideSession(instance, tvGuideSessionProvider.get());
    injectTvGuideSystemSettings(instance, tvGuideSystemSettingsProvider.get());
    injectTvGuideUserSettings(instance, tvGuideUserSettingsProvider.get());
  }

  /**
   * Static helpers write straight to the fields. This works only because the fields are
   * package-private and this class sits in the same package.
   */
  public static void injectMainDataSource(
      DataSourcePrimeVod instance, TvDataContract mainDataSource) {
    instance.mainDataSource = mainDataSource;
  }

  public static void injectTvGuideSession(
      DataSourcePrimeVod instance, TvGuideSession tvGuideSession) {
    instance.tvGuideSession = tvGuideSession;
  }

  public static void injectTvGuideSystemSettings(
      DataSourcePrimeVod instance, TvGuideSettingsSystem tvGuideSystemSettings) {
    instance.tvGuideSystemSettings = tvGuideSystemSettings;
  }

  public static void injectTvGuideUserSettings(
      DataSourcePrimeVod instance, TvGuideSettingsUser tvGuideUserSettings) {
    instance.tvGuideUserSettings = tvGuideUserSettings;
  }
}
