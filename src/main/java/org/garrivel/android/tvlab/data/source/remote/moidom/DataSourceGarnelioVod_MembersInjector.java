/*
 * Sets the four injected fields of DataSourceGarnelioVod from Dagger providers. The injector is
 * built with one provider per field, either through the constructor or through create.
 * injectMembers then asks each provider for a value, in the order main data source, session,
 * system settings, user settings, and hands it to the matching static setter. The static setters
 * assign the package-visible fields directly, so they work without a provider and overwrite any
 * earlier value.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;

public final class DataSourceGarnelioVod_MembersInjector implements MembersInjector<DataSourceGarnelioVod> {
  /**
   * Providers are kept rather than resolved here, so no value is fetched until injectMembers runs.
   */
  private final Provider<TvDataContract> mainDataSourceProvider;

  private final Provider<TvGuideSession> tvGuideSessionProvider;

  private final Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider;

  private final Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider;

  public DataSourceGarnelioVod_MembersInjector(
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
   * Takes the providers in the same order as the constructor, which must match the field each one
   * fills.
   */
  public static MembersInjector<DataSourceGarnelioVod> create(
      Provider<TvDataContract> mainDataSourceProvider,
      Provider<TvGuideSession> tvGuideSessionProvider,
      Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider,
      Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider) {
    return new DataSourceGarnelioVod_MembersInjector(mainDataSourceProvider, tvGuideSessionProvider, tvGuideSystemSettingsProvider, tvGuideUserSettingsProvider);
  }

  @Override
  public void injectMembers(DataSourceGarnelioVod instance) {
    injectMainDataSource(instance, mainDataSourceProvider.get());
    injectTvGuideSession(instance, tvGuideSessionProvider.get());
    injectTvGuideSystemSettings(instance, tvGuideSystemSettingsProvider.get());
    injectTvGuideUserSettings(instance, tvGuideUserSettingsProvider.get());
  }

  public static void injectMainDataSource(DataSourceGarnelioVod instance,
      TvDataContract mainDataSource) {
    instance.mainDataSource = mainDataSource;
  }

  public static void injectTvGuideSession(DataSourceGarnelioVod instance,
      TvGuideSession tvGuideSession) {
    instance.tvGuideSession = tvGuideSession;
  }

  public static void injectTvGuideSystemSettings(DataSourceGarnelioVod instance,
      TvGuideSettingsSystem tvGuideSystemSettings) {
    instance.tvGuideSystemSettings = tvGuideSystemSettings;
  }

  public static void injectTvGuideUserSettings(DataSourceGarnelioVod instance,
      TvGuideSettingsUser tvGuideUserSettings) {
    instance.tvGuideUserSettings = tvGuideUserSettings;
  }
}
