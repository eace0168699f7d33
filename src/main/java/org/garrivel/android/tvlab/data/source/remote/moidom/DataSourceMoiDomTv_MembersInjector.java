/*
 * Implements Dagger's MembersInjector for DataSourceMoiDomTv by keeping one Provider for each of
 * its six dependencies. When injectMembers runs, it copies a value from each provider into the
 * matching field of the target. The fields are assigned directly, so DataSourceMoiDomTv must keep
 * them visible to this package. The static inject methods each set one field, for callers that
 * already hold the value rather than a provider.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.garrivel.android.tvlab.framework.instrumentation.EspressoIdlingResource;
import org.garrivel.android.tvlab.framework.retrofit.RetrofitServiceBuilder;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuide;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;

public final class DataSourceMoiDomTv_MembersInjector implements MembersInjector<DataSourceMoiDomTv> {
  /**
   * Providers are stored rather than values, so get() runs again on every injectMembers call.
   * Whether two targets share an object depends on how each provider is scoped.
   */
  private final Provider<RetrofitServiceBuilder<RestServiceMoiDom>> restServiceBuilderProvider;

  private final Provider<TvGuideSession> tvGuideSessionProvider;

  private final Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider;

  private final Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider;

  private final Provider<TvGuide> tvGuideProvider;

  private final Provider<EspressoIdlingResource> idlingResourceProvider;

  /**
   * The constructor only stores the providers; none is queried until injectMembers runs.
   */
  public DataSourceMoiDomTv_MembersInjector(
      Provider<RetrofitServiceBuilder<RestServiceMoiDom>> restServiceBuilderProvider,
      Provider<TvGuideSession> tvGuideSessionProvider,
      Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider,
      Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider,
      Provider<TvGuide> tvGuideProvider,
      Provider<EspressoIdlingResource> idlingResourceProvider) {
    this.restServiceBuilderProvider = restServiceBuilderProvider;
    this.tvGuideSessionProvider = tvGuideSessionProvider;
    this.tvGuideSystemSettingsProvider = tvGuideSystemSettingsProvider;
    this.tvGuideUserSettingsProvider = tvGuideUserSettingsProvider;
    this.tvGuideProvider = tvGuideProvider;
    this.idlingResourceProvider = idlingResourceProvider;
  }

  /**
   * Static factory that forwards to the constructor and returns the instance under its
   * MembersInjector type.
   */
  public static MembersInjector<DataSourceMoiDomTv> create(
      Provider<RetrofitServiceBuilder<RestServiceMoiDom>> restServiceBuilderProvider,
      Provider<TvGuideSession> tvGuideSessionProvider,
      Provider<TvGuideSettingsSystem> tvGuideSystemSettingsProvider,
      Provider<TvGuideSettingsUser> tvGuideUserSettingsProvider,
      Provider<TvGuide> tvGuideProvider,
      Provider<EspressoIdlingResource> idlingResourceProvider) {
    return new DataSourceMoiDomTv_MembersInjector(
        restServiceBuilderProvider,
        tvGuideSessionProvider,
        tvGuideSystemSettingsProvider,
        tvGuideUserSettingsProvider,
        tvGuideProvider,
        idlingResourceProvider);
  }

  @Override
  public void injectMembers(DataSourceMoiDomTv instance) {
    // The providers are queried in this order. If one throws, the fields before it are already
    // written and the fields after it stay unset.
    instance.restServiceBuilder = restServiceBuilderProvider.get();
    instance.tvGuideSession = tvGuideSessionProvider.get();
    instance.tvGuideSystemSettings = tvGuideSystemSettingsProvider.get();
    instance.tvGuideUserSettings = tvGuideUserSettingsProvider.get();
    instance.tvGuide = tvGuideProvider.get();
    instance.idlingResource = idlingResourceProvider.get();
  }

  /**
   * Sets only the builder field, with no provider involved, and leaves the other fields as they
   * are.
   */
  public static void injectRestServiceBuilder(
      DataSourceMoiDomTv instance,
      RetrofitServiceBuilder<RestServiceMoiDom> restServiceBuilder) {
    instance.restServiceBuilder = restServiceBuilder;
  }

  public static void injectTvGuideSession(
      DataSourceMoiDomTv instance, TvGuideSession tvGuideSession) {
    instance.tvGuideSession = tvGuideSession;
  }

  public static void injectTvGuideSystemSettings(
      DataSourceMoiDomTv instance, TvGuideSettingsSystem tvGuideSystemSettings) {
    instance.tvGuideSystemSettings = tvGuideSystemSettings;
  }

  public static void injectTvGuideUserSettings(
      DataSourceMoiDomTv instance, TvGuideSettingsUser tvGuideUserSettings) {
    instance.tvGuideUserSettings = tvGuideUserSettings;
  }

  public static void injectTvGuide(DataSourceMoiDomTv instance, TvGuide tvGuide) {
    instance.tvGuide = tvGuide;
  }

  public static void injectIdlingResource(
      DataSourceMoiDomTv instance, EspressoIdlingResource idlingResource) {
    instance.idlingResource = idlingResource;
  }
}
