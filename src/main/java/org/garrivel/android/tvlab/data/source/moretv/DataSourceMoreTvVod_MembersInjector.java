/*
 * Fills the four dependency fields of a DataSourceMoreTvVod from Dagger providers. injectMembers
 * asks each provider for a value and hands it to a matching static helper, which assigns one field
 * directly. The target fields must therefore be reachable from this package, not private. Because
 * get() is called on every injectMembers call, each injected instance receives whatever its
 * providers return at that moment.
 */
package org.garrivel.android.tvlab.data.source.moretv;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;

public final class DataSourceMoreTvVod_MembersInjector implements MembersInjector<DataSourceMoreTvVod> {
  /**
   * Providers are kept rather than resolved values, so nothing is obtained until an instance is
   * actually injected.
   */
  private final Provider<TvGuideSession> tvSessionProvider;

  private final Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider;

  private final Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider;

  private final Provider<TvDataContract> mainDataSourceProvider;

  public DataSourceMoreTvVod_MembersInjector(
      Provider<TvGuideSession> tvSessionProvider,
      Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider,
      Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider,
      Provider<TvDataContract> mainDataSourceProvider) {
    this.tvSessionProvider = tvSessionProvider;
    this.tvGuideSystemSettingsProvider = tvGuideSystemSettingsProvider;
    this.tvGuideUserSettingsProvider = tvGuideUserSettingsProvider;
    this.mainDataSourceProvider = mainDataSourceProvider;
  }

  /**
   * Static factory that gives the same result as the constructor, letting component code build
   * injectors without naming this class's constructor.
   */
  public static MembersInjector<DataSourceMoreTvVod> create(
      Provider<TvGuideSession> tvSessionProvider,
      Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider,
      Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider,
      Provider<TvDataContract> mainDataSourceProvider) {
    return new DataSourceMoreTvVod_MembersInjector(
        tvSessionProvider,
        tvGuideSystemSettingsProvider,
        tvGuideUserSettingsProvider,
        mainDataSourceProvider);
  }

  @Override
  public void injectMembers(DataSourceMoreTvVod instance) {
    // Fields are written in a fixed order: session, system settings, user settings, then the main
    // data source. A provider that throws leaves the fields after it unset.
    injectTvSession(instance, tvSessionProvider.get());
    injectTvGuideSystemSettings(instance, tvGuideSystemSettingsProvider.get());
    injectTvGuideUserSettings(instance, tvGuideUserSettingsProvider.get());
    injectMainDataSource(instance, mainDataSourceProvider.get());
  }

  /**
   * Static helpers let a caller set one field alone, bypassing the providers entirely.
   */
  public static void injectTvSession(DataSourceMoreTvVod instance, TvGuideSession tvSession) {
    instance.tvSession = tvSession;
  }

  public static void injectTvGuideSystemSettings(
      DataSourceMoreTvVod instance, TvGuideSettingsSystem tvGuideSystemSettings) {
    instance.tvGuideSystemSettings = tvGuideSystemSettings;
  }

  public static void injectTvGuideUserSettings(
      DataSourceMoreTvVod instance, TvGuideSettingsUser tvGuideUserSettings) {
    instance.tvGuideUserSettings = tvGuideUserSettings;
  }

  public static void injectMainDataSource(
      DataSourceMoreTvVod instance, TvDataContract mainDataSource) {
    instance.mainDataSource = mainDataSource;
  }
}
