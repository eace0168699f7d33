/*
 * Supplies the concrete objects behind AppComponent: the application Context chosen in the
 * constructor, one shared Gson, the REST builder, the TV and VOD data sources, the TV guide model
 * and settings, billing helpers and test probes. Most bindings are @Singleton, so each such method
 * runs at most once per component and its result is reused. getAppMenuIntent and
 * getSubscriptionsRestApi run again on every request. Several methods read Hawk storage, so Hawk
 * has to be initialized before the first of those bindings is requested.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import org.garrivel.android.tvlab.appmenu.GarnelioAppMenuActivity;
import org.garrivel.android.tvlab.billing.client.BillingClientBuilder;
import org.garrivel.android.tvlab.billing.client.BillingDataSource;
import org.garrivel.android.tvlab.billing.client.IBillingDataSource;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.contract.VodDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.data.source.megogo.DataSourceMegogoVod;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourceMoiDomTv;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourceGarnelioVod;
import org.garrivel.android.tvlab.data.source.remote.moidom.RestServiceMoiDom;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.App;
import org.garrivel.android.tvlab.framework.app.AppForTesting;
import org.garrivel.android.tvlab.framework.instrumentation.EspressoIdlingResource;
import org.garrivel.android.tvlab.framework.instrumentation.ExoplayerProbe;
import org.garrivel.android.tvlab.framework.retrofit.RetrofitServiceBuilder;
import org.garrivel.android.tvlab.tv.guide.TvGuideConfiguration;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuide;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;

/**
 * Class with definitions of providers and provided dependencies.
 * Note: @Singleton scope used by Dagger 2 does not behave like a Singleton pattern in classic Java application.
 * It means that the object will be created only once per *object graph*
 * <p>
 * So if different modules of your application suppose to have a different instance of an object,
 * there should be a different object graph and a separate singleton scope defined
 */
@Module
public class AppModule {

  private static final boolean MOCKUP_BILLING_DATA_SOURCE = false;
  private static final boolean MOCKUP_BILLING_GOOGLE_SERVICE_CLIENT = false;
  private static final boolean MOCKUP_BILLING_SUPPORT_REST_SERVICE = false;
  private static final boolean MOCKUP_REST_SERVICE_MOIDOM_TV = false;

  /**
   * The key is built from the class's simple name, giving
   * "AppModule:STORE_KEY_SUBSCRIPTIONS_REST_API_URL"; renaming the class changes the key, and a
   * URL stored under the old name would no longer be found.
   */
  public static final String STORE_KEY_SUBSCRIPTIONS_REST_API_URL = AppModule.class.getSimpleName() +
      ":STORE_KEY_SUBSCRIPTIONS_REST_API_URL";

  /**
   * Exactly one of these fields is set, by whichever constructor was used; the other stays null.
   */
  private App mApp;
  private AppForTesting mAppForTesting;

  public AppModule(AppForTesting application) {
    this.mAppForTesting = application;
  }

  public AppModule(App application) {
    this.mApp = application;
  }

  @Provides
  @Singleton
  Context context() {
    // Prefers the regular app and falls back to the testing one. If the module was built with a
    // null application, both fields are null and Dagger rejects the null result of this
    // non-@Nullable provider.
    return mApp == null ? mAppForTesting : mApp;
  }

  @Provides
  @Singleton
  public Gson gson() {
    // Pattern with milliseconds and a numeric zone offset (Z, e.g. +0300), applied to Date fields
    // when JSON is written and read.
    final String dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    // Pretty printing changes only the layout of written JSON; reading is unaffected.
    return new GsonBuilder()
        .setDateFormat(dateFormat)
        .setPrettyPrinting()
        .create();
  }

  @Provides
  @Singleton
  public RetrofitServiceBuilder<RestServiceMoiDom> getRestServiceMoiDomBuilder(Context context, Gson gson) {
    // Reads the stored base URL. When none exists, the default is saved so that other readers of
    // the same key get it too. As a singleton this runs once, so a URL changed later only reaches
    // a newly built component.
    String serviceUrl = Hawk.get(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, null);
    if (serviceUrl == null) {
      serviceUrl = "https://api.tv-service.example/api/json/";
      Hawk.put(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, serviceUrl);
    }
    return new RetrofitServiceBuilder<>(RestServiceMoiDom.class, serviceUrl);
  }

  @Provides
  @Singleton
  VodDataSourceProvider vodDataSourceProvider(@Named("Garnelio VOD") VodDataContract garnelio,
                                              @Named("Megogo VOD") VodDataContract megogoVod) {
    // Both arguments have the same type, so only their order tells the provider which source is
    // Garnelio and which is Megogo.
    return new VodDataSourceProvider(garnelio, megogoVod);
  }

  @Provides
  @Singleton
  TvDataContract dataSourceMoiDomTv(Context context, Gson gson) {
    // Unlike the REST URL above, this default is returned without being stored.
    String moiDomUrl = Hawk.get(TvDataContract.STORE_KEY_REGISTRATION_API_SERVICE_URL, "https://tv-service.example/api/");
    return new DataSourceMoiDomTv(context, gson, moiDomUrl);
  }

  @Provides
  @Singleton
  @Named("Garnelio VOD")
  VodDataContract dataSourceGarnelioVod(Context context, Gson gson) {
    return new DataSourceGarnelioVod(context, gson);
  }


  @Provides
  @Singleton
  @Named("Megogo VOD")
  VodDataContract dataSourceMegogoVod(Context context, Gson gson) {
    return new DataSourceMegogoVod(context, gson);
  }

  /**
   * Not scoped, so every request builds a fresh Intent and a caller can add flags or extras
   * without affecting other callers.
   */
  @Provides
  @Named("App Menu Intent")
  Intent getAppMenuIntent(Context context) {
    // The intent is built against the context's application, so it needs FLAG_ACTIVITY_NEW_TASK
    // when it is started from outside an activity.
    // A tablet gets the menu of the TV guide's configuration (its panes are the general settings,
    // the server choice and the account information); a TV gets the grid menu.
    if (Utils.isTabletDevice(context)) return TvGuideConfiguration.mainMenuIntent(context);
    return new Intent(context, GarnelioAppMenuActivity.class);
  }

  @Provides
  @Singleton
  TvGuideContext tvGuideContext(Context context) {
    return new TvGuideContext(context);
  }

  @Provides
  @Singleton
  PlaybackHistory playbackHistory(Context context) {

    return new PlaybackHistory(context);
  }

  @Provides
  @Singleton
  TvGuide tvGuide(Context context) {

    return new TvGuide(context);
  }


  @Provides
  @Singleton
  TvGuideSession tvGuideSession() {

    // The cast throws ClassCastException if something other than a String is stored under "login";
    // a missing value gives null.
    String login = (String) Hawk.get("login");
    TvGuideSession session = null;
    if (login != null) {
      session = TvGuideSession.restore(login);
    }
    // Falls back to an empty session both when no login is stored and when restoring for that
    // login returns null.
    if (session == null)
      session = new TvGuideSession();
    return session;
  }

  @Provides
  @Singleton
  TvGuideSettingsSystem tvGuideSettingsSystem() {
    // Restored once; the returned object is then shared by every consumer of this component, and
    // the user settings below follow the same rule.
    return TvGuideSettingsSystem.restore();
  }

  @Provides
  @Singleton
  TvGuideSettingsUser tvGuideSettingsUser() {
    TvGuideSettingsUser settings;
    settings = TvGuideSettingsUser.restore();
    return settings;
  }

  @Provides
  @Singleton
  TvGuideConfiguration tvGuidePanesConfiguration() {
    return new TvGuideConfiguration();
  }

  @Provides
  @Singleton
  EspressoIdlingResource getEspressoIdlingResource() {
    return new EspressoIdlingResource();
  }

  @Provides
  @Singleton
  ExoplayerProbe getExoplayerAnalyticsProvider() {
    return new ExoplayerProbe();
  }

  @Provides
  @Singleton
  BillingClientBuilder getBillingClientBuilder(Context context) {
    return new BillingClientBuilder(context);
  }

  @Provides
  @Singleton
  IBillingDataSource getBillingDataSource(Context context) {
    return new BillingDataSource(context);
  }

  /**
   * Unscoped, so storage is read on every request; when no URL is stored, the default is returned
   * but not saved.
   */
  @Provides
  @Named("SubscriptionsRestApi")
  String getSubscriptionsRestApi() {
    return Hawk.get(STORE_KEY_SUBSCRIPTIONS_REST_API_URL, "https://billing.example/googlepay/");
  }

}
