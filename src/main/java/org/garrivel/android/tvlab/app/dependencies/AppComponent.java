/*
 * Declares the Dagger object graph for the app. Provision methods hand out objects built by
 * AppModule, and inject methods fill the @Inject members of objects that Android or other code
 * creates. A binding marked @Singleton in AppModule is built on its first request, and that same
 * instance then goes to every getter and every injected target of this component. The unscoped
 * bindings, the app menu Intent and the subscriptions URL, are rebuilt on each request. Several
 * singletons read stored values when first built, so the graph keeps whatever was stored at that
 * moment.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

import org.garrivel.android.tvlab.appmenu.AccountInfoFragment;
import org.garrivel.android.tvlab.appmenu.AppMenuActivity;
import org.garrivel.android.tvlab.appmenu.GarnelioAppMenuActivity;
import org.garrivel.android.tvlab.appmenuleanback.AppMenuLeanbackFragment;
import org.garrivel.android.tvlab.appupgrade.AppUpgradeHelper;
import org.garrivel.android.tvlab.billing.client.BillingClientBuilder;
import org.garrivel.android.tvlab.billing.client.IBillingDataSource;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.contract.VodDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.data.source.megogo.DataSourceMegogoVod;
import org.garrivel.android.tvlab.data.source.moretv.DataSourceMoreTvVod;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourceMoiDomTv;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourceMoiDomVod;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourcePrimeVod;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourceGarnelioVod;
import org.garrivel.android.tvlab.data.source.remote.moidom.RestServiceMoiDom;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.domain.presentation.TvProgramPresentationHelper;
import org.garrivel.android.tvlab.framework.instrumentation.EspressoIdlingResource;
import org.garrivel.android.tvlab.framework.instrumentation.ExoplayerProbe;
import org.garrivel.android.tvlab.framework.retrofit.RetrofitServiceBuilder;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.StreamSubtitlesTracksPresenter;
import org.garrivel.android.tvlab.info.AccountInfoPresenter;
import org.garrivel.android.tvlab.login.LoginForTestingActivity;
import org.garrivel.android.tvlab.login.LoginImplActivity;
import org.garrivel.android.tvlab.mobile.appmenu.AppMenuPhoneActivity;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutPresenter;
import org.garrivel.android.tvlab.mobile.tv.channels.TvPhoneChannelListAdapter;
import org.garrivel.android.tvlab.mobile.tv.channels.TvPhoneChannelListPresenter;
import org.garrivel.android.tvlab.mobile.tv.channels.TvPhoneFavoriteChannelsPresenter;
import org.garrivel.android.tvlab.mobile.tv.playback.TvPlaybackPhonePresenter;
import org.garrivel.android.tvlab.mobile.tv.playback.TvProgramDataPhonePresenter;
import org.garrivel.android.tvlab.mobile.tv.schedule.TvProgramDataPresenter;
import org.garrivel.android.tvlab.mobile.tv.schedule.TvSchedulePhoneAdapter;
import org.garrivel.android.tvlab.mobile.tv.search.TvProgramSearchResultsPhonePresenter;
import org.garrivel.android.tvlab.mobile.tv.weekdays.TvWeekDaysPagerListAdapter;
import org.garrivel.android.tvlab.mobile.vod.browser.VodDirectoryPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.browser.VodListingPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.browser.search.TvChannelSearchPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.browser.search.VodSearchResultsPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.player.VodCardDataPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.player.VodPlaybackPhoneAdapter;
import org.garrivel.android.tvlab.mobile.vod.player.VodPlaybackPhonePresenter;
import org.garrivel.android.tvlab.registration.RegistrationActivity;
import org.garrivel.android.tvlab.registration.RegistrationPhoneVerificationActivity;
import org.garrivel.android.tvlab.service.GarnelioFirebaseMessagingService;
import org.garrivel.android.tvlab.settings.ClientDeviceModelPreferencePresenter;
import org.garrivel.android.tvlab.settings.FontSizePreferencePresenter;
import org.garrivel.android.tvlab.settings.GeneralSettingsFragment;
import org.garrivel.android.tvlab.settings.LanguagePreferencePresenter;
import org.garrivel.android.tvlab.settings.ServerPreferenceFragment;
import org.garrivel.android.tvlab.settings.ServerPreferencePresenter;
import org.garrivel.android.tvlab.settings.StreamBitratePreferencePresenter;
import org.garrivel.android.tvlab.settings.StreamCacheSizePreferencePresenter;
import org.garrivel.android.tvlab.settings.StreamingPreferencesPresenter;
import org.garrivel.android.tvlab.settings.TimeShiftPreferencePresenter;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationHandler;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.garrivel.android.tvlab.tv.guide.TvGuideConfiguration;
import org.garrivel.android.tvlab.tv.guide.TvGuidePresenter;
import org.garrivel.android.tvlab.tv.guide.categories.TvCategoriesAdapter;
import org.garrivel.android.tvlab.tv.guide.categories.TvCategoriesPresenter;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelListAdapter;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelListPresenter;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelPresenter;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuide;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackControlsLeanbackExomedia;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackPresenter;
import org.garrivel.android.tvlab.tv.guide.playback.views.TvPlaybackBottomSheetPresenter;
import org.garrivel.android.tvlab.tv.guide.program.TvProgramPresenter;
import org.garrivel.android.tvlab.tv.guide.schedule.TvScheduleAdapter;
import org.garrivel.android.tvlab.tv.guide.schedule.TvScheduleFragment;
import org.garrivel.android.tvlab.tv.guide.schedule.TvSchedulePresenter;
import org.garrivel.android.tvlab.tv.guide.search.TvProgramSearchPresenter;
import org.garrivel.android.tvlab.tv.guide.search.TvProgramSearchResultsAdapter;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaysAdapter;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaysPresenter;
import org.garrivel.android.tvlab.vod.exoplayer.ExoVodVideoControlsLeanback;
import org.garrivel.android.tvlab.vod.guide.VodGuideActivity;
import org.garrivel.android.tvlab.vod.guide.VodGuidePresenter;
import org.garrivel.android.tvlab.vod.guide.digest.VodGuideDigestPresenter;
import org.garrivel.android.tvlab.vod.guide.directory.VodGuideDirectoryAdapter;
import org.garrivel.android.tvlab.vod.guide.directory.VodGuideDirectoryPresenter;
import org.garrivel.android.tvlab.vod.guide.listing.VodGuideListingPresenter;
import org.garrivel.android.tvlab.vod.guide.playback.VodGuidePlaybackPresenter;
import org.garrivel.android.tvlab.vod.guide.series.VodItemContentPresenter;

/**
 * Interface with definitions of providers and provided dependencies.
 * Note: @Singleton scope used by Dagger 2 does not behave like a Singleton pattern in classic Java application.
 * It means that the object will be created only once per *object graph*
 * <p>
 * So if different modules of your application suppose to have a different instance of an object,
 * there should be a different object graph and a separate singleton scope defined
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

  /**
   * Returns the application object the AppModule was constructed with, either the regular App or
   * the testing one; every Context-taking binding receives this same object.
   */
  Context getContext();

  /**
   * One Gson with a fixed date pattern and pretty printing, passed to every data source AppModule
   * builds, so a change to its configuration affects all of them.
   */
  Gson getGson();

  // specific class providers
  EspressoIdlingResource getEspressoIdlingResource();

  /**
   * Scoped to the component, so code that fetches the probe here and code injected with it share
   * one instance.
   */
  ExoplayerProbe getExoplayerProbe();

  /**
   * Built from the application Context once per component, like the billing data source below.
   */
  BillingClientBuilder getBillingClientBuilder();

  IBillingDataSource getBillingDataSource();

  /**
   * The base URL inside this builder is read from storage when the builder is first requested, and
   * the default is written back if nothing is stored yet; changing the stored URL later does not
   * affect the builder this component already holds.
   */
  RetrofitServiceBuilder<RestServiceMoiDom> getRestServiceMoiDomBuilder();

  /**
   * Not scoped, so each call reads the stored subscriptions URL again: a newly stored value shows
   * up on the next call, and the default is returned while nothing is stored.
   */
  @Named("SubscriptionsRestApi")
  String getSubscriptionsRestApi();

  // data sources and data provider
  @Named("Garnelio VOD")
  VodDataContract getDataSourceGarnelioVod();

  /**
   * The qualifier is part of the binding key, so a request for VodDataContract without it, or with
   * another name, does not resolve to this source.
   */
  @Named("Megogo VOD")
  VodDataContract getDataSourceMegogoVod();

  /**
   * Built from the two named VOD sources, so it holds the very instances returned by the Garnelio
   * and Megogo getters.
   */
  VodDataSourceProvider getDataSourceProviderVod();

  /**
   * The TV source takes its registration URL from storage at first request, falling back to a
   * default that is not saved.
   */
  TvDataContract getTvDataSource();

  // TV schedule and playback history components and contexts
  TvGuideContext getTvGuideContext();

  /**
   * System settings, like the user settings below, are restored from storage once, when first
   * requested; later requests through this component get that same object, not a fresh restore.
   */
  TvGuideSettingsSystem tvGuideSettingsSystem();

  TvGuideSettingsUser tvGuideSettingsUser();

  /**
   * A plain new configuration object, created once and then shared across the graph.
   */
  TvGuideConfiguration tvGuidePanesConfiguration();

  /**
   * The session is restored for the login that is stored when it is first requested. If no login
   * is stored, or restoring returns null, an empty session is created instead. A login saved
   * afterwards does not replace this instance.
   */
  TvGuideSession tvGuideSession();

  /**
   * Built from the application Context once per component, as is the playback history below.
   */
  TvGuide tvGuide();

  PlaybackHistory getPlaybackHistory();

  // Intents factories
  @Named("App Menu Intent")
  Intent getAppMenuIntent();

  void inject(RegistrationPhoneVerificationActivity activity);

  void inject(RegistrationActivity activity);

  void inject(LoginImplActivity activity);

  void inject(LoginForTestingActivity activity);

  /**
   * Each settings call fills the target from this component's scoped bindings, so two presenters
   * that inject the same type receive the same instance.
   */
  void inject(FontSizePreferencePresenter presenter);

  void inject(TimeShiftPreferencePresenter presenter);

  void inject(StreamCacheSizePreferencePresenter presenter);

  void inject(StreamBitratePreferencePresenter presenter);

  void inject(ClientDeviceModelPreferencePresenter presenter);

  void inject(LanguagePreferencePresenter presenter);

  void inject(ServerPreferencePresenter presenter);

  void inject(StreamingPreferencesPresenter presenter);

  void inject(ServerPreferenceFragment fragment);

  void inject(GeneralSettingsFragment fragment);

  void inject(AccountInfoFragment fragment);

  void inject(AccountInfoPresenter presenter);

  /**
   * TV guide presenters get their dependencies from the same graph as the settings presenters
   * above, so scoped objects are shared between them.
   */
  void inject(TvGuidePresenter presenter);

  void inject(TvWeekDaysPresenter presenter);

  void inject(TvCategoriesPresenter presenter);

  void inject(TvSchedulePresenter presenter);

  void inject(TvChannelPresenter presenter);

  void inject(TvChannelListPresenter presenter);

  void inject(TvProgramPresenter presenter);

  void inject(TvPlaybackPresenter presenter);

  void inject(TvPlaybackControlsLeanbackExomedia presenter);

  void inject(TvGuideActivity activity);

  void inject(AppMenuLeanbackFragment fragment);

  void inject(AppMenuActivity activity);

  void inject(GarnelioAppMenuActivity activity);

  void inject(AppUpgradeHelper helper);

  /**
   * The platform instantiates the messaging service, so its dependencies can only arrive through a
   * call like this one.
   */
  void inject(GarnelioFirebaseMessagingService service);

  void inject(TvProgramPresentationHelper presenter);

  void inject(TvScheduleFragment fragment);

  void inject(TvScheduleAdapter adapter);

  void inject(TvChannelListAdapter adapter);

  void inject(TvWeekDaysAdapter adapter);

  void inject(TvCategoriesAdapter adapter);

  void inject(TvPlaybackBottomSheetPresenter presenter);

  void inject(VodPlaybackPhoneAdapter adapter);

  void inject(VodPlaybackPhonePresenter presenter);

  void inject(TvPhoneChannelListAdapter presenter);

  void inject(VodCardDataPhonePresenter presenter);

  void inject(TvPlaybackPhonePresenter presenter);

  void inject(TvChannelSearchPhonePresenter presenter);

  void inject(TvPhoneChannelListPresenter presenter);

  void inject(VodSearchResultsPhonePresenter presenter);

  void inject(TvSchedulePhoneAdapter adapter);

  void inject(TvWeekDaysPagerListAdapter adapter);

  void inject(TvProgramSearchResultsAdapter adapter);

  /**
   * The VOD guide presenters, activity and adapter below follow the same rule: each concrete class
   * is injected through its own method.
   */
  void inject(VodGuidePresenter presenter);

  void inject(VodGuideActivity activity);

  void inject(VodGuideDigestPresenter presenter);

  void inject(VodItemContentPresenter presenter);

  void inject(VodGuideDirectoryPresenter presenter);

  void inject(VodGuideListingPresenter presenter);

  void inject(VodGuideDirectoryAdapter adapter);

  void inject(VodGuidePlaybackPresenter presenter);

  void inject(VodDirectoryPhonePresenter presenter);

  void inject(VodListingPhonePresenter presenter);

  void inject(TvPhoneFavoriteChannelsPresenter presenter);

  void inject(ExoVodVideoControlsLeanback controlsView);

  void inject(TvProgramSearchPresenter presenter);

  void inject(TvProgramSearchResultsPhonePresenter presenter);

  void inject(TvProgramDataPhonePresenter presenter);

  void inject(TvProgramDataPresenter presenter);

  void inject(ChannelListSynchronizationHandler handler);

  void inject(DataSourceMoiDomTv dataSourceMoiDomTv);

  void inject(DataSourcePrimeVod dataSourcePrimeVod);

  void inject(DataSourceMoiDomVod dataSourceMoiDomVod);

  void inject(DataSourceMegogoVod dataSourceMegogoVod);

  void inject(DataSourceMoreTvVod dataSourceMoreTvVod);

  void inject(DataSourceGarnelioVod dataSourceGarnelioVod);

  /**
   * Injects into an existing PlaybackHistory; it does not change which instance getPlaybackHistory
   * returns.
   */
  void inject(PlaybackHistory playbackHistory);

  void inject(PhoneVideoLayoutPresenter playbackPresenter);

  void inject(AppMenuPhoneActivity appMenuPhoneActivity);

  void inject(StreamSubtitlesTracksPresenter playbackPresenter);

}
