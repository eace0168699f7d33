/*
 * Fills the four dependency fields of an already constructed DataSourceMegogoVod through Dagger's
 * MembersInjector contract. The constructor, or the static create factory, captures one Provider
 * per dependency. injectMembers then asks each provider for a value and hands it to a matching
 * static setter, which assigns the target's field directly. The static setters can also be called
 * on their own to set a single field.
 */
package org.garrivel.android.tvlab.data.source.megogo;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;

public final class DataSourceMegogoVod_MembersInjector implements MembersInjector<DataSourceMegogoVod> {
  /**
   * Providers are held instead of values, so each injectMembers call obtains its values at
   * injection time; whether a provider returns a shared or a new object is up to that provider.
   */
  private final Provider<TvGuideSession> tvGuideSessionProvider;

  private final Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider;

  private final Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider;

  private final Provider<TvDataContract> mainDataSourceProvider;

  public DataSourceMegogoVod_MembersInjector(
      Provider<TvGuideSession> tvGuideSessionProvider,
      Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider,
      Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider,
      Provider<TvDataContract> mainDataSourceProvider) {
    this.tvGuideSessionProvider = tvGuideSessionProvider;
    this.tvGuideSystemSettingsProvider = tvGuideSystemSettingsProvider;
    this.tvGuideUserSettingsProvider = tvGuideUserSettingsProvider;
    this.mainDataSourceProvider = mainDataSourceProvider;
  }

  public static MembersInjector<DataSourceMegogoVod> create(
      Provider<TvGuideSession> tvGuideSessionProvider,
      Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider,
      Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider,
      Provider<TvDataContract> mainDataSourceProvider) {
    return new DataSourceMegogoVod_MembersInjector(tvGuideSessionProvider, tvGuideSystemSettingsProvider, tvGuideUserSettingsProvider, mainDataSourceProvider);
  }

  @Override
  public void injectMembers(DataSourceMegogoVod instance) {
    // Fields are filled in a fixed order: session, system settings, user settings, then main data
    // source. A provider that throws leaves the later fields unset.
    injectTvGuideSession(instance, tvGuideSessionProvider.get());
    injectTvGuideSystemSettings(instance, tvGuideSystemSettingsProvider.get());
    injectTvGuideUserSettings(instance, tvGuideUserSettingsProvider.get());
    injectMainDataSource(instance, mainDataSourceProvider.get());
  }

  /**
   * Assigns the field directly, so this field of DataSourceMegogoVod must be visible to this
   * package; no null check is made on either argument.
   */
  public static void injectTvGuideSession(DataSourceMegogoVod instance, TvGuideSession tvGuideSession) {
    instance.tvGuideSession = tvGuideSession;
  }

  public static void injectTvGuideSystemSettings(DataSourceMegogoVod instance, TvGuideSettingsSystem tvGuideSystemSettings) {
    instance.tvGuideSystemSettings = tvGuideSystemSettings;
  }

  public static void injectTvGuideUserSettings(DataSourceMegogoVod instance, TvGuideSettingsUser tvGuideUserSettings) {
    instance.tvGuideUserSettings = tvGuideUserSettings;
  }

  public static void injectMainDataSource(DataSourceMegogoVod instance, TvDataContract mainDataSource) {
    instance.mainDataSource = mainDataSource;
  }
}
