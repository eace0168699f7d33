/*
 * Sets the three injected fields of DataSourceMoiDomVod (session, system settings and user
 * settings) from Dagger providers. injectMembers calls get on each provider and assigns the
 * results straight to the target's package-visible fields, in that order. Each static inject
 * method performs one of these assignments and can also be called on its own.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;

/**
 * Holds one provider per injected field. Values are fetched anew on each injectMembers call, so
 * whether instances are shared depends on how each provider is bound.
 */
public final class DataSourceMoiDomVod_MembersInjector implements MembersInjector<DataSourceMoiDomVod> {
  private final Provider<TvGuideSession> tvGuideSessionProvider;

  private final Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider;

  private final Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider;

  public DataSourceMoiDomVod_MembersInjector(
      Provider<TvGuideSession> tvGuideSessionProvider,
      Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider,
      Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider) {
    this.tvGuideSessionProvider = tvGuideSessionProvider;
    this.tvGuideSystemSettingsProvider = tvGuideSystemSettingsProvider;
    this.tvGuideUserSettingsProvider = tvGuideUserSettingsProvider;
  }

  /**
   * Static factory with the same effect as the constructor, returning the injector through the
   * MembersInjector interface.
   */
  public static MembersInjector<DataSourceMoiDomVod> create(
      Provider<TvGuideSession> tvGuideSessionProvider,
      Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider,
      Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider) {
    return new DataSourceMoiDomVod_MembersInjector(tvGuideSessionProvider, tvGuideSystemSettingsProvider, tvGuideUserSettingsProvider);
  }

  @Override
  public void injectMembers(DataSourceMoiDomVod instance) {
    // Each get call happens at injection time, so the target receives whatever the provider yields
    // at that moment.
    injectTvGuideSession(instance, tvGuideSessionProvider.get());
    injectTvGuideSystemSettings(instance, tvGuideSystemSettingsProvider.get());
    injectTvGuideUserSettings(instance, tvGuideUserSettingsProvider.get());
  }

  /**
   * Writes the field directly, which works only because the target field is non-private and in the
   * same package.
   */
  public static void injectTvGuideSession(DataSourceMoiDomVod instance,
      TvGuideSession tvGuideSession) {
    instance.tvGuideSession = tvGuideSession;
  }

  public static void injectTvGuideSystemSettings(DataSourceMoiDomVod instance,
      TvGuideSettingsSystem tvGuideSystemSettings) {
    instance.tvGuideSystemSettings = tvGuideSystemSettings;
  }

  public static void injectTvGuideUserSettings(DataSourceMoiDomVod instance,
      TvGuideSettingsUser tvGuideUserSettings) {
    instance.tvGuideUserSettings = tvGuideUserSettings;
  }
}
