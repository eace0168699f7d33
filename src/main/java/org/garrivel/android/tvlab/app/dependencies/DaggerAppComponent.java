/*
 * Builds and holds the application's dependency graph. A builder takes an AppModule, and the
 * component wraps each of that module's factories in a caching provider. Callers then either fetch
 * shared objects through accessor methods, or pass an object they already created to an inject
 * overload that fills its fields. Data flows outward from the module: the context and Gson feed
 * the REST service builder, the data sources and the guide objects, and the Garnelio and Megogo
 * VOD sources feed the VOD source provider. Within one component each provided type is made at
 * most once, on its first get(), except the menu intent and the subscriptions API string, which
 * are asked of the module on every call.
 */
package org.garrivel.android.tvlab.app.dependencies;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.garrivel.android.tvlab.appmenu.AccountInfoFragment;
import org.garrivel.android.tvlab.appmenu.AccountInfoFragment_MembersInjector;
import org.garrivel.android.tvlab.appmenu.AppMenuActivity;
import org.garrivel.android.tvlab.appmenu.AppMenuActivity_MembersInjector;
import org.garrivel.android.tvlab.appmenu.GarnelioAppMenuActivity;
import org.garrivel.android.tvlab.appmenu.GarnelioAppMenuActivity_MembersInjector;
import org.garrivel.android.tvlab.appmenuleanback.AppMenuLeanbackFragment;
import org.garrivel.android.tvlab.appmenuleanback.AppMenuLeanbackFragment_MembersInjector;
import org.garrivel.android.tvlab.appupgrade.AppUpgradeHelper;
import org.garrivel.android.tvlab.appupgrade.AppUpgradeHelper_MembersInjector;
import org.garrivel.android.tvlab.billing.client.BillingClientBuilder;
import org.garrivel.android.tvlab.billing.client.IBillingDataSource;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.contract.VodDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.data.source.megogo.DataSourceMegogoVod;
import org.garrivel.android.tvlab.data.source.megogo.DataSourceMegogoVod_MembersInjector;
import org.garrivel.android.tvlab.data.source.moretv.DataSourceMoreTvVod;
import org.garrivel.android.tvlab.data.source.moretv.DataSourceMoreTvVod_MembersInjector;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourceMoiDomTv;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourceMoiDomTv_MembersInjector;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourceMoiDomVod;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourceMoiDomVod_MembersInjector;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourcePrimeVod;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourcePrimeVod_MembersInjector;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourceGarnelioVod;
import org.garrivel.android.tvlab.data.source.remote.moidom.DataSourceGarnelioVod_MembersInjector;
import org.garrivel.android.tvlab.data.source.remote.moidom.RestServiceMoiDom;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory_MembersInjector;
import org.garrivel.android.tvlab.domain.presentation.TvProgramPresentationHelper;
import org.garrivel.android.tvlab.domain.presentation.TvProgramPresentationHelper_MembersInjector;
import org.garrivel.android.tvlab.framework.instrumentation.EspressoIdlingResource;
import org.garrivel.android.tvlab.framework.instrumentation.ExoplayerProbe;
import org.garrivel.android.tvlab.framework.retrofit.RetrofitServiceBuilder;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.StreamSubtitlesTracksPresenter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.StreamSubtitlesTracksPresenter_MembersInjector;
import org.garrivel.android.tvlab.info.AccountInfoPresenter;
import org.garrivel.android.tvlab.info.AccountInfoPresenter_MembersInjector;
import org.garrivel.android.tvlab.login.LoginForTestingActivity;
import org.garrivel.android.tvlab.login.LoginForTestingActivity_MembersInjector;
import org.garrivel.android.tvlab.login.LoginImplActivity;
import org.garrivel.android.tvlab.login.LoginImplActivity_MembersInjector;
import org.garrivel.android.tvlab.mobile.appmenu.AppMenuPhoneActivity;
import org.garrivel.android.tvlab.mobile.appmenu.AppMenuPhoneActivity_MembersInjector;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutPresenter;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutPresenter_MembersInjector;
import org.garrivel.android.tvlab.mobile.tv.channels.TvPhoneChannelListAdapter;
import org.garrivel.android.tvlab.mobile.tv.channels.TvPhoneChannelListAdapter_MembersInjector;
import org.garrivel.android.tvlab.mobile.tv.channels.TvPhoneChannelListPresenter;
import org.garrivel.android.tvlab.mobile.tv.channels.TvPhoneChannelListPresenter_MembersInjector;
import org.garrivel.android.tvlab.mobile.tv.channels.TvPhoneFavoriteChannelsPresenter;
import org.garrivel.android.tvlab.mobile.tv.channels.TvPhoneFavoriteChannelsPresenter_MembersInjector;
import org.garrivel.android.tvlab.mobile.tv.playback.TvPlaybackPhonePresenter;
import org.garrivel.android.tvlab.mobile.tv.playback.TvPlaybackPhonePresenter_MembersInjector;
import org.garrivel.android.tvlab.mobile.tv.playback.TvProgramDataPhonePresenter;
import org.garrivel.android.tvlab.mobile.tv.playback.TvProgramDataPhonePresenter_MembersInjector;
import org.garrivel.android.tvlab.mobile.tv.schedule.TvProgramDataPresenter;
import org.garrivel.android.tvlab.mobile.tv.schedule.TvProgramDataPresenter_MembersInjector;
import org.garrivel.android.tvlab.mobile.tv.schedule.TvSchedulePhoneAdapter;
import org.garrivel.android.tvlab.mobile.tv.schedule.TvSchedulePhoneAdapter_MembersInjector;
import org.garrivel.android.tvlab.mobile.tv.search.TvProgramSearchResultsPhonePresenter;
import org.garrivel.android.tvlab.mobile.tv.search.TvProgramSearchResultsPhonePresenter_MembersInjector;
import org.garrivel.android.tvlab.mobile.tv.weekdays.TvWeekDaysPagerListAdapter;
import org.garrivel.android.tvlab.mobile.tv.weekdays.TvWeekDaysPagerListAdapter_MembersInjector;
import org.garrivel.android.tvlab.mobile.vod.browser.VodDirectoryPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.browser.VodDirectoryPhonePresenter_MembersInjector;
import org.garrivel.android.tvlab.mobile.vod.browser.VodListingPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.browser.VodListingPhonePresenter_MembersInjector;
import org.garrivel.android.tvlab.mobile.vod.browser.search.TvChannelSearchPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.browser.search.TvChannelSearchPhonePresenter_MembersInjector;
import org.garrivel.android.tvlab.mobile.vod.browser.search.VodSearchResultsPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.browser.search.VodSearchResultsPhonePresenter_MembersInjector;
import org.garrivel.android.tvlab.mobile.vod.player.VodCardDataPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.player.VodCardDataPhonePresenter_MembersInjector;
import org.garrivel.android.tvlab.mobile.vod.player.VodPlaybackPhoneAdapter;
import org.garrivel.android.tvlab.mobile.vod.player.VodPlaybackPhoneAdapter_MembersInjector;
import org.garrivel.android.tvlab.mobile.vod.player.VodPlaybackPhonePresenter;
import org.garrivel.android.tvlab.mobile.vod.player.VodPlaybackPhonePresenter_MembersInjector;
import org.garrivel.android.tvlab.registration.RegistrationActivity;
import org.garrivel.android.tvlab.registration.RegistrationActivity_MembersInjector;
import org.garrivel.android.tvlab.registration.RegistrationPhoneVerificationActivity;
import org.garrivel.android.tvlab.registration.RegistrationPhoneVerificationActivity_MembersInjector;
import org.garrivel.android.tvlab.service.GarnelioFirebaseMessagingService;
import org.garrivel.android.tvlab.service.GarnelioFirebaseMessagingService_MembersInjector;
import org.garrivel.android.tvlab.settings.ClientDeviceModelPreferencePresenter;
import org.garrivel.android.tvlab.settings.ClientDeviceModelPreferencePresenter_MembersInjector;
import org.garrivel.android.tvlab.settings.FontSizePreferencePresenter;
import org.garrivel.android.tvlab.settings.GeneralSettingsFragment;
import org.garrivel.android.tvlab.settings.GeneralSettingsFragment_MembersInjector;
import org.garrivel.android.tvlab.settings.LanguagePreferencePresenter;
import org.garrivel.android.tvlab.settings.LanguagePreferencePresenter_MembersInjector;
import org.garrivel.android.tvlab.settings.ServerPreferenceFragment;
import org.garrivel.android.tvlab.settings.ServerPreferenceFragment_MembersInjector;
import org.garrivel.android.tvlab.settings.ServerPreferencePresenter;
import org.garrivel.android.tvlab.settings.ServerPreferencePresenter_MembersInjector;
import org.garrivel.android.tvlab.settings.StreamBitratePreferencePresenter;
import org.garrivel.android.tvlab.settings.StreamBitratePreferencePresenter_MembersInjector;
import org.garrivel.android.tvlab.settings.StreamCacheSizePreferencePresenter;
import org.garrivel.android.tvlab.settings.StreamCacheSizePreferencePresenter_MembersInjector;
import org.garrivel.android.tvlab.settings.StreamingPreferencesPresenter;
import org.garrivel.android.tvlab.settings.StreamingPreferencesPresenter_MembersInjector;
import org.garrivel.android.tvlab.settings.TimeShiftPreferencePresenter;
import org.garrivel.android.tvlab.settings.TimeShiftPreferencePresenter_MembersInjector;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationHandler;
import org.garrivel.android.tvlab.sync.ChannelListSynchronizationHandler_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.TvGuideConfiguration;
import org.garrivel.android.tvlab.tv.guide.TvGuidePresenter;
import org.garrivel.android.tvlab.tv.guide.TvGuidePresenter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.categories.TvCategoriesAdapter;
import org.garrivel.android.tvlab.tv.guide.categories.TvCategoriesAdapter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.categories.TvCategoriesPresenter;
import org.garrivel.android.tvlab.tv.guide.categories.TvCategoriesPresenter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelListAdapter;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelListAdapter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelListPresenter;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelListPresenter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelPresenter;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelPresenter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuide;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackControlsLeanbackExomedia;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackControlsLeanbackExomedia_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackPresenter;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackPresenter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.playback.views.TvPlaybackBottomSheetPresenter;
import org.garrivel.android.tvlab.tv.guide.playback.views.TvPlaybackBottomSheetPresenter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.program.TvProgramPresenter;
import org.garrivel.android.tvlab.tv.guide.program.TvProgramPresenter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.schedule.TvScheduleAdapter;
import org.garrivel.android.tvlab.tv.guide.schedule.TvScheduleAdapter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.schedule.TvScheduleFragment;
import org.garrivel.android.tvlab.tv.guide.schedule.TvScheduleFragment_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.schedule.TvSchedulePresenter;
import org.garrivel.android.tvlab.tv.guide.schedule.TvSchedulePresenter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.search.TvProgramSearchPresenter;
import org.garrivel.android.tvlab.tv.guide.search.TvProgramSearchPresenter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.search.TvProgramSearchResultsAdapter;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaysAdapter;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaysAdapter_MembersInjector;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaysPresenter;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaysPresenter_MembersInjector;
import org.garrivel.android.tvlab.vod.exoplayer.ExoVodVideoControlsLeanback;
import org.garrivel.android.tvlab.vod.exoplayer.ExoVodVideoControlsLeanback_MembersInjector;
import org.garrivel.android.tvlab.vod.guide.VodGuideActivity;
import org.garrivel.android.tvlab.vod.guide.VodGuideActivity_MembersInjector;
import org.garrivel.android.tvlab.vod.guide.VodGuidePresenter;
import org.garrivel.android.tvlab.vod.guide.VodGuidePresenter_MembersInjector;
import org.garrivel.android.tvlab.vod.guide.digest.VodGuideDigestPresenter;
import org.garrivel.android.tvlab.vod.guide.digest.VodGuideDigestPresenter_MembersInjector;
import org.garrivel.android.tvlab.vod.guide.directory.VodGuideDirectoryAdapter;
import org.garrivel.android.tvlab.vod.guide.directory.VodGuideDirectoryAdapter_MembersInjector;
import org.garrivel.android.tvlab.vod.guide.directory.VodGuideDirectoryPresenter;
import org.garrivel.android.tvlab.vod.guide.directory.VodGuideDirectoryPresenter_MembersInjector;
import org.garrivel.android.tvlab.vod.guide.listing.VodGuideListingPresenter;
import org.garrivel.android.tvlab.vod.guide.listing.VodGuideListingPresenter_MembersInjector;
import org.garrivel.android.tvlab.vod.guide.playback.VodGuidePlaybackPresenter;
import org.garrivel.android.tvlab.vod.guide.playback.VodGuidePlaybackPresenter_MembersInjector;
import org.garrivel.android.tvlab.vod.guide.series.VodItemContentPresenter;
import org.garrivel.android.tvlab.vod.guide.series.VodItemContentPresenter_MembersInjector;

/**
 * Holds no state of its own. All shared objects live in the AppComponentImpl that the nested
 * Builder creates, so the graph's lifetime is the lifetime of that returned AppComponent
 * reference.
 */
@SuppressWarnings("unused")
public final class DaggerAppComponent {

    /**
     * Private so that builder() is the only way in; nothing can create an outer instance and skip
     * the AppModule requirement enforced in Builder.build().
     */
    private DaggerAppComponent() {
    }

    /**
     * Each call returns a new, empty Builder. Two builds give two unrelated graphs: for example,
     * getTvGuideContext() on the first component and on the second return different objects,
     * though each component returns its own object on every call.
     */
    public static DaggerAppComponent.Builder builder() {
        return new DaggerAppComponent.Builder();
    }

    /**
     * Implements every AppComponent accessor and inject overload over one set of provider fields.
     * All provider fields are assigned once in initialize(), called from the constructor, and
     * never reassigned afterwards, so any accessor or inject call sees fully built providers.
     */
    private static final class AppComponentImpl implements AppComponent {

        private final DaggerAppComponent.AppComponentImpl appComponentImpl = this;

        /**
         * Supplies the application Context. It is passed into most of the other factories in
         * initialize(): the REST builder, guide context, the three data sources, TvGuide,
         * PlaybackHistory and both billing providers. It must therefore be assigned before any of
         * them.
         */
        private Provider<Context> provideContextProvider;

        /**
         * Kept after initialize() because two accessors, getAppMenuIntent() and
         * getSubscriptionsRestApi(), are not cached and call into the module again on every
         * request.
         */
        private final org.garrivel.android.tvlab.app.dependencies.AppModule appModule;

        /**
         * Shared Gson instance. Besides getGson(), it is fed to the REST service builder factory
         * and to the TV, Garnelio and Megogo data source factories, so all of them receive the
         * same object once it is first created.
         */
        private Provider<Gson> provideGsonProvider;

        /**
         * Built from the context and Gson providers. Besides getRestServiceMoiDomBuilder(), its
         * instance is also pushed into a DataSourceMoiDomTv by injectDataSourceMoiDomTv().
         */
        private Provider<RetrofitServiceBuilder<RestServiceMoiDom>> getRestServiceMoiDomBuilderProvider;

        /**
         * The most widely shared object in this graph. Activities, fragments, presenters and
         * adapters all read it through this one provider, so they all hold the same TvGuideContext
         * instance for the component's lifetime.
         */
        private Provider<TvGuideContext> tvGuideContextProvider;

        /**
         * Typed as TvDataContract although its factory is the module's MoiDom TV data source
         * method. It is injected into nearly every screen here and into the VOD data sources, so
         * replacing the factory changes what all of them talk to.
         */
        private Provider<TvDataContract> dataSourceMoiDomTvProvider;

        /**
         * Exposed both directly through getDataSourceGarnelioVod() and indirectly as one of the
         * two inputs of vodDataSourceProvider.
         */
        private Provider<VodDataContract> dataSourceGarnelioVodProvider;

        /**
         * Exposed both directly through getDataSourceMegogoVod() and indirectly as the second
         * input of vodDataSourceProvider.
         */
        private Provider<VodDataContract> dataSourceMegogoVodProvider;

        /**
         * Handed to screens that browse or play VOD content and to the login and menu screens.
         * None of the shown injectors receive the Garnelio or Megogo sources directly; they get
         * them only through this provider's instance.
         */
        private Provider<VodDataSourceProvider> vodDataSourceProvider;

        /**
         * Read by tvGuide() and by injectDataSourceMoiDomTv(); no other shown injector receives
         * it.
         */
        private Provider<TvGuide> tvGuideProvider;

        /**
         * Shared history object, injected into login, guide, TV playback and VOD playback
         * presenters. A PlaybackHistory passed to inject(PlaybackHistory) itself receives the TV
         * data source and guide context.
         */
        private Provider<PlaybackHistory> playbackHistoryProvider;

        /**
         * The session and the two settings providers below are built from the module alone,
         * without the context. They are read mainly by the data-source injectors and by the
         * accessors.
         */
        private Provider<TvGuideSession> tvGuideSessionProvider;

        private Provider<TvGuideSettingsSystem> tvGuideSettingsSystemProvider;

        private Provider<TvGuideSettingsUser> tvGuideSettingsUserProvider;

        /**
         * Same idling-resource instance for the guide presenter, both TV playback presenters and
         * the TV data source, so all of them report into a single resource.
         */
        private Provider<EspressoIdlingResource> getEspressoIdlingResourceProvider;

        /**
         * Backs getExoplayerProbe(), despite the field name, and the probe given to
         * TvPlaybackPresenter.
         */
        private Provider<ExoplayerProbe> getExoplayerAnalyticsProvider;

        /**
         * Shared layout configuration given to TvGuideActivity, the channel presenter, schedule
         * adapter and schedule fragment.
         */
        private Provider<TvGuideConfiguration> tvGuidePanesConfigurationProvider;

        /**
         * Only reachable through getBillingClientBuilder(); no inject method in this component
         * sets a billing field.
         */
        private Provider<BillingClientBuilder> getBillingClientBuilderProvider;

        /**
         * Only reachable through getBillingDataSource(), built from the module and context like
         * the builder above.
         */
        private Provider<IBillingDataSource> getBillingDataSourceProvider;

        /**
         * Stores the module before calling initialize(), so that the uncached accessors can use
         * it. initialize() must finish before the object is handed out, and the only caller is
         * Builder.build(), so no accessor can run against a null provider field.
         */
        private AppComponentImpl(org.garrivel.android.tvlab.app.dependencies.AppModule appModuleParam) {
            this.appModule = appModuleParam;
            initialize(appModuleParam);

        }

        /**
         * Each private inject helper reads its providers at call time and passes the values to
         * static setters, returning the same instance. The first injection that touches a provider
         * creates that object; later injections reuse it. This one sets only the TV data source.
         */
        private RegistrationPhoneVerificationActivity injectRegistrationPhoneVerificationActivity(
                RegistrationPhoneVerificationActivity instance) {
            RegistrationPhoneVerificationActivity_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        /**
         * Order of the three setters does not matter for the result, since each get() returns the
         * cached instance. It only decides which object is created first when this is the first
         * user of a provider.
         */
        private LoginForTestingActivity injectLoginForTestingActivity(
                LoginForTestingActivity instance) {
            LoginForTestingActivity_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            LoginForTestingActivity_MembersInjector.injectTvGuideSession(instance, tvGuideSessionProvider.get());
            LoginForTestingActivity_MembersInjector.injectTvGuideContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        /**
         * The login activity receives the TV data source, guide context, VOD source provider and
         * playback history. The VOD get() here creates the Garnelio and Megogo sources too, if
         * vodDataSourceProvider's factory asks for them.
         */
        private LoginImplActivity injectLoginImplActivity(LoginImplActivity instance) {
            LoginImplActivity_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            LoginImplActivity_MembersInjector.injectTvGuideContext(instance, tvGuideContextProvider.get());
            LoginImplActivity_MembersInjector.injectVodDataSourceProvider(instance, vodDataSourceProvider.get());
            LoginImplActivity_MembersInjector.injectPlaybackHistory(instance, playbackHistoryProvider.get());
            return instance;
        }

        /**
         * The menu intent is not cached: every TvGuideActivity injected gets its own Intent object
         * built by the module from the shared context, unlike the guide context and configuration,
         * which are shared.
         */
        private TvGuideActivity injectTvGuideActivity(TvGuideActivity instance) {
            TvGuideActivity_MembersInjector.injectMTvContext(instance, tvGuideContextProvider.get());
            TvGuideActivity_MembersInjector.injectMMenuIntent(instance, getAppMenuIntent());
            TvGuideActivity_MembersInjector.injectMConfiguration(instance, tvGuidePanesConfigurationProvider.get());
            return instance;
        }

        /**
         * Like the TV guide activity, it receives a fresh menu Intent per injection, plus the
         * shared VOD source provider.
         */
        private VodGuideActivity injectVodGuideActivity(VodGuideActivity instance) {
            VodGuideActivity_MembersInjector.injectMMenuIntent(instance, getAppMenuIntent());
            VodGuideActivity_MembersInjector.injectProvider(instance, vodDataSourceProvider.get());
            return instance;
        }

        /**
         * The three menu screens (phone-less activity, leanback fragment and Garnelio activity)
         * receive the same trio of guide context, TV data source and VOD source provider, through
         * differently named setters.
         */
        private AppMenuActivity injectAppMenuActivity(AppMenuActivity instance) {
            AppMenuActivity_MembersInjector.injectMGuideContext(instance, tvGuideContextProvider.get());
            AppMenuActivity_MembersInjector.injectMMainDataSource(instance, dataSourceMoiDomTvProvider.get());
            AppMenuActivity_MembersInjector.injectVodDataSourceProvider(instance, vodDataSourceProvider.get());
            return instance;
        }

        private AppMenuLeanbackFragment injectAppMenuLeanbackFragment(
                AppMenuLeanbackFragment instance) {
            AppMenuLeanbackFragment_MembersInjector.injectGuideContext(instance, tvGuideContextProvider.get());
            AppMenuLeanbackFragment_MembersInjector.injectMainDataSource(instance, dataSourceMoiDomTvProvider.get());
            AppMenuLeanbackFragment_MembersInjector.injectVodDataSourceProvider(instance, vodDataSourceProvider.get());
            return instance;
        }

        private GarnelioAppMenuActivity injectGarnelioAppMenuActivity(
                GarnelioAppMenuActivity instance) {
            GarnelioAppMenuActivity_MembersInjector.injectGuideContext(instance, tvGuideContextProvider.get());
            GarnelioAppMenuActivity_MembersInjector.injectMainDataSource(instance, dataSourceMoiDomTvProvider.get());
            GarnelioAppMenuActivity_MembersInjector.injectVodDataSourceProvider(instance, vodDataSourceProvider.get());
            return instance;
        }

        /**
         * The phone menu differs from the other menus: it receives only the TV data source, not
         * the guide context or the VOD provider.
         */
        private AppMenuPhoneActivity injectAppMenuPhoneActivity(AppMenuPhoneActivity instance) {
            AppMenuPhoneActivity_MembersInjector.injectMMainDataSource(instance, dataSourceMoiDomTvProvider.get());
            return instance;
        }

        /**
         * The broadest screen-level injection here: five shared objects, including the idling
         * resource. A change to any of those providers' scopes would affect this presenter and
         * every other holder at once.
         */
        private TvGuidePresenter injectTvGuidePresenter(TvGuidePresenter instance) {
            TvGuidePresenter_MembersInjector.injectTvContext(instance, tvGuideContextProvider.get());
            TvGuidePresenter_MembersInjector.injectDataSource(instance, dataSourceMoiDomTvProvider.get());
            TvGuidePresenter_MembersInjector.injectVodDataSourceProvider(instance, vodDataSourceProvider.get());
            TvGuidePresenter_MembersInjector.injectPlaybackHistory(instance, playbackHistoryProvider.get());
            TvGuidePresenter_MembersInjector.injectIdlingResource(instance, getEspressoIdlingResourceProvider.get());
            return instance;
        }

        /**
         * Category and channel-list screens pair the TV data source with the guide context. The
         * adapters below take the context only.
         */
        private TvCategoriesPresenter injectTvCategoriesPresenter(TvCategoriesPresenter instance) {
            TvCategoriesPresenter_MembersInjector.injectMDS(instance, dataSourceMoiDomTvProvider.get());
            TvCategoriesPresenter_MembersInjector.injectMTvGuideContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        private TvCategoriesAdapter injectTvCategoriesAdapter(TvCategoriesAdapter instance) {
            TvCategoriesAdapter_MembersInjector.injectMTvGuideContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        private TvChannelListPresenter injectTvChannelListPresenter(TvChannelListPresenter instance) {
            TvChannelListPresenter_MembersInjector.injectMDS(instance, dataSourceMoiDomTvProvider.get());
            TvChannelListPresenter_MembersInjector.injectMTvContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        private TvChannelListAdapter injectTvChannelListAdapter(TvChannelListAdapter instance) {
            TvChannelListAdapter_MembersInjector.injectMTvGuideContext(instance,
                    tvGuideContextProvider.get());
            return instance;
        }

        /**
         * The channel presenter gets the panes configuration instead of the guide context.
         */
        private TvChannelPresenter injectTvChannelPresenter(TvChannelPresenter instance) {
            TvChannelPresenter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            TvChannelPresenter_MembersInjector.injectMConfiguration(instance,
                    tvGuidePanesConfigurationProvider.get());
            return instance;
        }

        /**
         * Reads the same two shared objects as the channel-list presenter, so channel changes it
         * makes through them are seen by screens holding the same instances.
         */
        private ChannelListSynchronizationHandler injectChannelListSynchronizationHandler(
                ChannelListSynchronizationHandler instance) {
            ChannelListSynchronizationHandler_MembersInjector.injectMTvContext(instance, tvGuideContextProvider.get());
            ChannelListSynchronizationHandler_MembersInjector.injectMDS(instance, dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private TvChannelSearchPhonePresenter injectTvChannelSearchPhonePresenter(
                TvChannelSearchPhonePresenter instance) {
            TvChannelSearchPhonePresenter_MembersInjector.injectDataSource(instance, dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private TvSchedulePresenter injectTvSchedulePresenter(TvSchedulePresenter instance) {
            TvSchedulePresenter_MembersInjector.injectMDS(instance, dataSourceMoiDomTvProvider.get());
            TvSchedulePresenter_MembersInjector.injectMTvContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        /**
         * The TV schedule adapter is the one adapter that also gets the data source and panes
         * configuration, not just the context.
         */
        private TvScheduleAdapter injectTvScheduleAdapter(TvScheduleAdapter instance) {
            TvScheduleAdapter_MembersInjector.injectMTvContext(instance,
                    tvGuideContextProvider.get());
            TvScheduleAdapter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            TvScheduleAdapter_MembersInjector.injectMConfiguration(instance,
                    tvGuidePanesConfigurationProvider.get());
            return instance;
        }

        private TvWeekDaysAdapter injectTvWeekDaysAdapter(TvWeekDaysAdapter instance) {
            TvWeekDaysAdapter_MembersInjector.injectMTvGuideContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        private TvProgramPresenter injectTvProgramPresenter(TvProgramPresenter instance) {
            TvProgramPresenter_MembersInjector.injectMTvContext(instance,
                    tvGuideContextProvider.get());
            TvProgramPresenter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private TvProgramDataPresenter injectTvProgramDataPresenter(
                TvProgramDataPresenter instance) {
            TvProgramDataPresenter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private TvProgramPresentationHelper injectTvProgramPresentationHelper(
                TvProgramPresentationHelper instance) {
            TvProgramPresentationHelper_MembersInjector.injectMTvContext(instance,
                    tvGuideContextProvider.get());
            return instance;
        }

        private TvProgramSearchPresenter injectTvProgramSearchPresenter(
                TvProgramSearchPresenter instance) {
            TvProgramSearchPresenter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            TvProgramSearchPresenter_MembersInjector.injectMTvContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        /**
         * Gets five dependencies, including both the idling resource and the ExoplayerProbe; the
         * probe is the instance held in getExoplayerAnalyticsProvider.
         */
        private TvPlaybackPresenter injectTvPlaybackPresenter(TvPlaybackPresenter instance) {
            TvPlaybackPresenter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            TvPlaybackPresenter_MembersInjector.injectMTvContext(instance, tvGuideContextProvider.get());
            TvPlaybackPresenter_MembersInjector.injectMPlaybackHistory(instance,
                    playbackHistoryProvider.get());
            TvPlaybackPresenter_MembersInjector.injectIdlingResource(instance,
                    getEspressoIdlingResourceProvider.get());
            TvPlaybackPresenter_MembersInjector.injectExoplayerProbe(instance,
                    getExoplayerAnalyticsProvider.get());
            return instance;
        }

        private TvPlaybackBottomSheetPresenter injectTvPlaybackBottomSheetPresenter(
                TvPlaybackBottomSheetPresenter instance) {
            TvPlaybackBottomSheetPresenter_MembersInjector.injectMTvContext(instance,
                    tvGuideContextProvider.get());
            TvPlaybackBottomSheetPresenter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        /**
         * Receives the VOD source provider, not the TV data source, even though it sits under the
         * video adapter package.
         */
        private StreamSubtitlesTracksPresenter injectStreamSubtitlesTracksPresenter(
                StreamSubtitlesTracksPresenter instance) {
            StreamSubtitlesTracksPresenter_MembersInjector.injectDataSourceProvider(instance,
                    vodDataSourceProvider.get());
            return instance;
        }

        /**
         * The upgrade helper, messaging service and registration activity below each need only the
         * TV data source.
         */
        private AppUpgradeHelper injectAppUpgradeHelper(AppUpgradeHelper instance) {
            AppUpgradeHelper_MembersInjector.injectMDS(instance, dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private GarnelioFirebaseMessagingService injectGarnelioFirebaseMessagingService(
                GarnelioFirebaseMessagingService instance) {
            GarnelioFirebaseMessagingService_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private RegistrationActivity injectRegistrationActivity(RegistrationActivity instance) {
            RegistrationActivity_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        /**
         * Phone TV screens mirror the leanback ones: presenters get data source and context, while
         * list adapters get the context alone.
         */
        private TvPhoneChannelListPresenter injectTvPhoneChannelListPresenter(
                TvPhoneChannelListPresenter instance) {
            TvPhoneChannelListPresenter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            TvPhoneChannelListPresenter_MembersInjector.injectMTvContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        private TvPhoneChannelListAdapter injectTvPhoneChannelListAdapter(
                TvPhoneChannelListAdapter instance) {
            TvPhoneChannelListAdapter_MembersInjector.injectMTvGuideContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        private TvPhoneFavoriteChannelsPresenter injectTvPhoneFavoriteChannelsPresenter(
                TvPhoneFavoriteChannelsPresenter instance) {
            TvPhoneFavoriteChannelsPresenter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private TvSchedulePhoneAdapter injectTvSchedulePhoneAdapter(
                TvSchedulePhoneAdapter instance) {
            TvSchedulePhoneAdapter_MembersInjector.injectMTvContext(instance,
                    tvGuideContextProvider.get());
            TvSchedulePhoneAdapter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private TvWeekDaysPagerListAdapter injectTvWeekDaysPagerListAdapter(
                TvWeekDaysPagerListAdapter instance) {
            TvWeekDaysPagerListAdapter_MembersInjector.injectMTvGuideContext(instance,
                    tvGuideContextProvider.get());
            return instance;
        }

        /**
         * Combines guide context, TV data source and VOD provider, the same trio the menu screens
         * receive.
         */
        private PhoneVideoLayoutPresenter injectPhoneVideoLayoutPresenter(
                PhoneVideoLayoutPresenter instance) {
            PhoneVideoLayoutPresenter_MembersInjector.injectMTvContext(instance, tvGuideContextProvider.get());
            PhoneVideoLayoutPresenter_MembersInjector.injectMMainDataSource(instance, dataSourceMoiDomTvProvider.get());
            PhoneVideoLayoutPresenter_MembersInjector.injectMVodDataSourceProvider(instance, vodDataSourceProvider.get());
            return instance;
        }

        private TvProgramDataPhonePresenter injectTvProgramDataPhonePresenter(
                TvProgramDataPhonePresenter instance) {
            TvProgramDataPhonePresenter_MembersInjector.injectMDS(instance, dataSourceMoiDomTvProvider.get());
            TvProgramDataPhonePresenter_MembersInjector.injectMTvContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        /**
         * The phone TV playback presenter shares the idling resource with the leanback playback
         * presenter, but gets no playback history or probe.
         */
        private TvPlaybackPhonePresenter injectTvPlaybackPhonePresenter(
                TvPlaybackPhonePresenter instance) {
            TvPlaybackPhonePresenter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            TvPlaybackPhonePresenter_MembersInjector.injectMTvContext(instance,
                    tvGuideContextProvider.get());
            TvPlaybackPhonePresenter_MembersInjector.injectIdlingResource(instance,
                    getEspressoIdlingResourceProvider.get());
            return instance;
        }

        private TvProgramSearchResultsPhonePresenter injectTvProgramSearchResultsPhonePresenter(
                TvProgramSearchResultsPhonePresenter instance) {
            TvProgramSearchResultsPhonePresenter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            TvProgramSearchResultsPhonePresenter_MembersInjector.injectMTvContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        /**
         * Settings screens mostly need only the TV data source. The general settings fragment and
         * the time-shift presenter also read the guide context.
         */
        private GeneralSettingsFragment injectGeneralSettingsFragment(
                GeneralSettingsFragment instance) {
            GeneralSettingsFragment_MembersInjector.injectDataSource(instance, dataSourceMoiDomTvProvider.get());
            GeneralSettingsFragment_MembersInjector.injectTvContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        private ServerPreferenceFragment injectServerPreferenceFragment(
                ServerPreferenceFragment instance) {
            ServerPreferenceFragment_MembersInjector.injectDataSource(instance, dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private ServerPreferencePresenter injectServerPreferencePresenter(
                ServerPreferencePresenter instance) {
            ServerPreferencePresenter_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private StreamBitratePreferencePresenter injectStreamBitratePreferencePresenter(
                StreamBitratePreferencePresenter instance) {
            StreamBitratePreferencePresenter_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private StreamCacheSizePreferencePresenter injectStreamCacheSizePreferencePresenter(
                StreamCacheSizePreferencePresenter instance) {
            StreamCacheSizePreferencePresenter_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private StreamingPreferencesPresenter injectStreamingPreferencesPresenter(
                StreamingPreferencesPresenter instance) {
            StreamingPreferencesPresenter_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private TimeShiftPreferencePresenter injectTimeShiftPreferencePresenter(
                TimeShiftPreferencePresenter instance) {
            TimeShiftPreferencePresenter_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            TimeShiftPreferencePresenter_MembersInjector.injectTvContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        private LanguagePreferencePresenter injectLanguagePreferencePresenter(
                LanguagePreferencePresenter instance) {
            LanguagePreferencePresenter_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private ClientDeviceModelPreferencePresenter injectClientDeviceModelPreferencePresenter(
                ClientDeviceModelPreferencePresenter instance) {
            ClientDeviceModelPreferencePresenter_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private AccountInfoFragment injectAccountInfoFragment(AccountInfoFragment instance) {
            AccountInfoFragment_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private AccountInfoPresenter injectAccountInfoPresenter(AccountInfoPresenter instance) {
            AccountInfoPresenter_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        /**
         * The schedule fragment receives only the panes configuration, the same instance its
         * adapter gets.
         */
        private TvScheduleFragment injectTvScheduleFragment(TvScheduleFragment instance) {
            TvScheduleFragment_MembersInjector.injectMConfiguration(instance, tvGuidePanesConfigurationProvider.get());
            return instance;
        }

        /**
         * The leanback TV controls and the VOD exoplayer controls each get only the TV data
         * source.
         */
        private TvPlaybackControlsLeanbackExomedia injectTvPlaybackControlsLeanbackExomedia(
                TvPlaybackControlsLeanbackExomedia instance) {
            TvPlaybackControlsLeanbackExomedia_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        private TvWeekDaysPresenter injectTvWeekDaysPresenter(TvWeekDaysPresenter instance) {
            TvWeekDaysPresenter_MembersInjector.injectMDS(instance,
                    dataSourceMoiDomTvProvider.get());
            TvWeekDaysPresenter_MembersInjector.injectMTvContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        /**
         * The VOD guide presenter takes the TV data source through a setter named for a master
         * source, alongside the VOD provider, context and history.
         */
        private VodGuidePresenter injectVodGuidePresenter(VodGuidePresenter instance) {
            VodGuidePresenter_MembersInjector.injectVodDataSourceProvider(instance,
                    vodDataSourceProvider.get());
            VodGuidePresenter_MembersInjector.injectMasterDataSource(instance, dataSourceMoiDomTvProvider.get());
            VodGuidePresenter_MembersInjector.injectTvContext(instance, tvGuideContextProvider.get());
            VodGuidePresenter_MembersInjector.injectPlaybackHistory(instance, playbackHistoryProvider.get());
            return instance;
        }

        /**
         * VOD directory, listing, digest, card and search screens receive the VOD source provider;
         * only the leanback presenters among them also get the guide context.
         */
        private VodGuideDirectoryPresenter injectVodGuideDirectoryPresenter(
                VodGuideDirectoryPresenter instance) {
            VodGuideDirectoryPresenter_MembersInjector.injectProvider(instance, vodDataSourceProvider.get());
            VodGuideDirectoryPresenter_MembersInjector.injectMainContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        private VodGuideDirectoryAdapter injectVodGuideDirectoryAdapter(
                VodGuideDirectoryAdapter instance) {
            VodGuideDirectoryAdapter_MembersInjector.injectProvider(instance,
                    vodDataSourceProvider.get());
            return instance;
        }

        private VodDirectoryPhonePresenter injectVodDirectoryPhonePresenter(
                VodDirectoryPhonePresenter instance) {
            VodDirectoryPhonePresenter_MembersInjector.injectProvider(instance,
                    vodDataSourceProvider.get());
            return instance;
        }

        private VodGuideListingPresenter injectVodGuideListingPresenter(
                VodGuideListingPresenter instance) {
            VodGuideListingPresenter_MembersInjector.injectDataSourceProvider(instance,
                    vodDataSourceProvider.get());
            VodGuideListingPresenter_MembersInjector.injectMainContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        private VodListingPhonePresenter injectVodListingPhonePresenter(
                VodListingPhonePresenter instance) {
            VodListingPhonePresenter_MembersInjector.injectDataSourceProvider(instance,
                    vodDataSourceProvider.get());
            return instance;
        }

        private VodGuideDigestPresenter injectVodGuideDigestPresenter(
                VodGuideDigestPresenter instance) {
            VodGuideDigestPresenter_MembersInjector.injectGuideContext(instance, tvGuideContextProvider.get());
            VodGuideDigestPresenter_MembersInjector.injectDataSourceProvider(instance,
                    vodDataSourceProvider.get());
            return instance;
        }

        private VodCardDataPhonePresenter injectVodCardDataPhonePresenter(
                VodCardDataPhonePresenter instance) {
            VodCardDataPhonePresenter_MembersInjector.injectDataSourceProvider(instance,
                    vodDataSourceProvider.get());
            return instance;
        }

        private VodSearchResultsPhonePresenter injectVodSearchResultsPhonePresenter(
                VodSearchResultsPhonePresenter instance) {
            VodSearchResultsPhonePresenter_MembersInjector.injectDataSourceProvider(instance,
                    vodDataSourceProvider.get());
            return instance;
        }

        /**
         * The guide context is passed twice, through the master-context and main-context setters.
         * Both calls return the same cached object, so both fields end up referring to one
         * TvGuideContext.
         */
        private VodGuidePlaybackPresenter injectVodGuidePlaybackPresenter(
                VodGuidePlaybackPresenter instance) {
            VodGuidePlaybackPresenter_MembersInjector.injectMasterContext(instance,
                    tvGuideContextProvider.get());
            VodGuidePlaybackPresenter_MembersInjector.injectMainDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            VodGuidePlaybackPresenter_MembersInjector.injectDataSourceProvider(instance,
                    vodDataSourceProvider.get());
            VodGuidePlaybackPresenter_MembersInjector.injectPlaybackHistory(instance,
                    playbackHistoryProvider.get());
            VodGuidePlaybackPresenter_MembersInjector.injectMainContext(instance,
                    tvGuideContextProvider.get());
            return instance;
        }

        /**
         * The phone VOD playback presenter gets context, TV data source and VOD provider, but not
         * the playback history the leanback presenter receives.
         */
        private VodPlaybackPhonePresenter injectVodPlaybackPhonePresenter(
                VodPlaybackPhonePresenter instance) {
            VodPlaybackPhonePresenter_MembersInjector.injectTvGuideContext(instance,
                    tvGuideContextProvider.get());
            VodPlaybackPhonePresenter_MembersInjector.injectMMainDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            VodPlaybackPhonePresenter_MembersInjector.injectDataSourceProvider(instance,
                    vodDataSourceProvider.get());
            return instance;
        }

        private VodPlaybackPhoneAdapter injectVodPlaybackPhoneAdapter(
                VodPlaybackPhoneAdapter instance) {
            VodPlaybackPhoneAdapter_MembersInjector.injectMTvGuideContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        private VodItemContentPresenter injectVodItemContentPresenter(
                VodItemContentPresenter instance) {
            VodItemContentPresenter_MembersInjector.injectGuideContext(instance, tvGuideContextProvider.get());
            VodItemContentPresenter_MembersInjector.injectDataSourceProvider(instance,
                    vodDataSourceProvider.get());
            return instance;
        }

        private ExoVodVideoControlsLeanback injectExoVodVideoControlsLeanback(
                ExoVodVideoControlsLeanback instance) {
            ExoVodVideoControlsLeanback_MembersInjector.injectDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            return instance;
        }

        /**
         * Fills an existing TV data source with the REST builder, session, both settings objects,
         * TvGuide and idling resource. Whether the instance passed in is the same one
         * dataSourceMoiDomTvProvider holds depends on the caller.
         */
        private DataSourceMoiDomTv injectDataSourceMoiDomTv(DataSourceMoiDomTv instance) {
            DataSourceMoiDomTv_MembersInjector.injectRestServiceBuilder(instance,
                    getRestServiceMoiDomBuilderProvider.get());
            DataSourceMoiDomTv_MembersInjector.injectTvGuideSession(instance, tvGuideSessionProvider.get());
            DataSourceMoiDomTv_MembersInjector.injectTvGuideSystemSettings(instance, tvGuideSettingsSystemProvider.get());
            DataSourceMoiDomTv_MembersInjector.injectTvGuideUserSettings(instance, tvGuideSettingsUserProvider.get());
            DataSourceMoiDomTv_MembersInjector.injectTvGuide(instance, tvGuideProvider.get());
            DataSourceMoiDomTv_MembersInjector.injectIdlingResource(instance,
                    getEspressoIdlingResourceProvider.get());
            return instance;
        }

        /**
         * Each VOD data source receives the session and both settings objects. The Garnelio,
         * Megogo, MoreTv and Prime sources also receive the TV data source as their main source.
         */
        private DataSourceGarnelioVod injectDataSourceGarnelioVod(DataSourceGarnelioVod instance) {
            DataSourceGarnelioVod_MembersInjector.injectMainDataSource(instance,
                    dataSourceMoiDomTvProvider.get());
            DataSourceGarnelioVod_MembersInjector.injectTvGuideSession(instance, tvGuideSessionProvider.get());
            DataSourceGarnelioVod_MembersInjector.injectTvGuideSystemSettings(instance, tvGuideSettingsSystemProvider.get());
            DataSourceGarnelioVod_MembersInjector.injectTvGuideUserSettings(instance, tvGuideSettingsUserProvider.get());
            return instance;
        }

        /**
         * The MoiDom VOD source is the only one here that gets no TV data source.
         */
        private DataSourceMoiDomVod injectDataSourceMoiDomVod(DataSourceMoiDomVod instance) {
            DataSourceMoiDomVod_MembersInjector.injectTvGuideSession(instance, tvGuideSessionProvider.get());
            DataSourceMoiDomVod_MembersInjector.injectTvGuideSystemSettings(instance, tvGuideSettingsSystemProvider.get());
            DataSourceMoiDomVod_MembersInjector.injectTvGuideUserSettings(instance, tvGuideSettingsUserProvider.get());
            return instance;
        }

        private DataSourceMegogoVod injectDataSourceMegogoVod(DataSourceMegogoVod instance) {
            DataSourceMegogoVod_MembersInjector.injectTvGuideSession(instance, tvGuideSessionProvider.get());
            DataSourceMegogoVod_MembersInjector.injectTvGuideSystemSettings(instance, tvGuideSettingsSystemProvider.get());
            DataSourceMegogoVod_MembersInjector.injectTvGuideUserSettings(instance, tvGuideSettingsUserProvider.get());
            DataSourceMegogoVod_MembersInjector.injectMainDataSource(instance, dataSourceMoiDomTvProvider.get());
            return instance;
        }

        /**
         * Same inputs as the Megogo source, but the session goes through a setter named
         * injectTvSession.
         */
        private DataSourceMoreTvVod injectDataSourceMoreTvVod(DataSourceMoreTvVod instance) {
            DataSourceMoreTvVod_MembersInjector.injectTvSession(instance, tvGuideSessionProvider.get());
            DataSourceMoreTvVod_MembersInjector.injectTvGuideSystemSettings(instance, tvGuideSettingsSystemProvider.get());
            DataSourceMoreTvVod_MembersInjector.injectTvGuideUserSettings(instance, tvGuideSettingsUserProvider.get());
            DataSourceMoreTvVod_MembersInjector.injectMainDataSource(instance, dataSourceMoiDomTvProvider.get());
            return instance;
        }

        /**
         * This component has no provider for the Prime source, so the instance must be built by
         * the caller and passed in.
         */
        private DataSourcePrimeVod injectDataSourcePrimeVod(DataSourcePrimeVod instance) {
            DataSourcePrimeVod_MembersInjector.injectMainDataSource(instance, dataSourceMoiDomTvProvider.get());
            DataSourcePrimeVod_MembersInjector.injectTvGuideSession(instance, tvGuideSessionProvider.get());
            DataSourcePrimeVod_MembersInjector.injectTvGuideSystemSettings(instance, tvGuideSettingsSystemProvider.get());
            DataSourcePrimeVod_MembersInjector.injectTvGuideUserSettings(instance, tvGuideSettingsUserProvider.get());
            return instance;
        }

        /**
         * Any PlaybackHistory passed in gets the shared TV data source and guide context. That
         * includes the cached one, only if someone passes it to inject(PlaybackHistory).
         */
        private PlaybackHistory injectPlaybackHistory(PlaybackHistory instance) {
            PlaybackHistory_MembersInjector.injectDs(instance, dataSourceMoiDomTvProvider.get());
            PlaybackHistory_MembersInjector.injectTvContext(instance, tvGuideContextProvider.get());
            return instance;
        }

        /**
         * Assigns every provider field in dependency order. Each factory's create() receives the
         * current value of the provider fields it reads, so a field must be assigned above any
         * line that uses it. Moving one below its user would hand that factory a null reference.
         * DoubleCheck.provider defers the wrapped factory until the first get(), so nothing is
         * built here. Its double-checked locking makes concurrent first calls still produce one
         * instance.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final org.garrivel.android.tvlab.app.dependencies.AppModule appModuleParam) {
            // Assigned first because the REST builder, guide context, data sources, TvGuide,
            // history and billing factories all take it.
            this.provideContextProvider = DoubleCheck.provider(org.garrivel.android.tvlab.app.dependencies.AppModule_ContextFactory.create(appModuleParam));
            // Must precede the REST builder and the three data-source factories, which take it as
            // a second argument.
            this.provideGsonProvider = DoubleCheck.provider(AppModule_GsonFactory.create(appModuleParam));
            this.getRestServiceMoiDomBuilderProvider = DoubleCheck.provider(AppModule_GetRestServiceMoiDomBuilderFactory.create(appModuleParam, this.provideContextProvider, this.provideGsonProvider));
            this.tvGuideContextProvider = DoubleCheck.provider(AppModule_TvGuideContextFactory.create(appModuleParam, this.provideContextProvider));
            this.dataSourceMoiDomTvProvider =  DoubleCheck.provider(AppModule_DataSourceMoiDomTvFactory.create(appModuleParam, this.provideContextProvider, this.provideGsonProvider));
            this.dataSourceGarnelioVodProvider = DoubleCheck.provider(AppModule_DataSourceGarnelioVodFactory.create(appModuleParam, this.provideContextProvider, this.provideGsonProvider));
            this.dataSourceMegogoVodProvider = DoubleCheck.provider(AppModule_DataSourceMegogoVodFactory.create(appModuleParam, this.provideContextProvider, this.provideGsonProvider));
            // The VOD source provider is built from the Garnelio and Megogo providers assigned on
            // the two lines above. It keeps those Provider objects, so all three share the same
            // cached Garnelio and Megogo instances. This line must stay below both of them.
            this.vodDataSourceProvider = DoubleCheck.provider(AppModule_VodDataSourceProviderFactory.create(appModuleParam, this.dataSourceGarnelioVodProvider, this.dataSourceMegogoVodProvider));
            // From here on, each factory depends only on the module and the context, so these
            // lines may be reordered among themselves as long as they stay below the context
            // provider.
            this.tvGuideProvider =  DoubleCheck.provider(AppModule_TvGuideFactory.create(appModuleParam, this.provideContextProvider));
            this.playbackHistoryProvider = DoubleCheck.provider(AppModule_PlaybackHistoryFactory.create(appModuleParam, this.provideContextProvider));
            // The session, settings, idling resource, probe and panes configuration take only the
            // module, so their position relative to the context does not matter.
            this.tvGuideSessionProvider = DoubleCheck.provider(AppModule_TvGuideSessionFactory.create(appModuleParam));
            this.tvGuideSettingsSystemProvider = DoubleCheck.provider(AppModule_TvGuideSettingsSystemFactory.create(appModuleParam));
            this.tvGuideSettingsUserProvider = DoubleCheck.provider(AppModule_TvGuideSettingsUserFactory.create(appModuleParam));
            this.getEspressoIdlingResourceProvider = DoubleCheck.provider(AppModule_GetEspressoIdlingResourceFactory.create(appModuleParam));
            this.getExoplayerAnalyticsProvider = DoubleCheck.provider(AppModule_GetExoplayerAnalyticsProviderFactory.create(appModuleParam));
            this.tvGuidePanesConfigurationProvider = DoubleCheck.provider(AppModule_TvGuidePanesConfigurationFactory.create(appModuleParam));
            // Both billing factories take the context, so they must stay below its assignment like
            // the others.
            this.getBillingClientBuilderProvider = DoubleCheck.provider(AppModule_GetBillingClientBuilderFactory.create(appModuleParam, this.provideContextProvider));
            this.getBillingDataSourceProvider = DoubleCheck.provider(AppModule_GetBillingDataSourceFactory.create(appModuleParam, this.provideContextProvider));
        }

        /**
         * Each accessor below that reads a provider field returns the component-wide cached
         * instance. Calling one twice gives the same object, and calling it before any inject
         * creates the object early.
         */
        @Override
        public Context getContext() {
            return this.provideContextProvider.get();
        }

        @Override
        public Gson getGson() {
            return this.provideGsonProvider.get();
        }

        @Override
        public RetrofitServiceBuilder<RestServiceMoiDom> getRestServiceMoiDomBuilder() {
            return this.getRestServiceMoiDomBuilderProvider.get();
        }

        @Override
        public TvGuideContext getTvGuideContext() {
            return this.tvGuideContextProvider.get();
        }

        /**
         * Returns the same object every injector passes to data-source setters, typed as
         * TvDataContract.
         */
        @Override
        public TvDataContract getTvDataSource() {
            return this.dataSourceMoiDomTvProvider.get();
        }

        /**
         * The first call also triggers creation of whatever Garnelio and Megogo sources its
         * factory requests, through their cached providers.
         */
        @Override
        public VodDataSourceProvider getDataSourceProviderVod() { return this.vodDataSourceProvider.get(); }

        /**
         * Returns the same cached instance whose provider was passed to the VOD source provider
         * factory.
         */
        @Override
        public VodDataContract getDataSourceGarnelioVod() {
            return this.dataSourceGarnelioVodProvider.get();
        }

        @Override
        public VodDataContract getDataSourceMegogoVod() {
            return this.dataSourceMegogoVodProvider.get();
        }

        /**
         * Not cached: each call runs the module's intent method with the shared context, so
         * callers get separate Intent objects and may modify their own without affecting others.
         */
        @Override
        public Intent getAppMenuIntent() {
            return AppModule_GetAppMenuIntentFactory.getAppMenuIntent(this.appModule, this.provideContextProvider.get());
        }

        /**
         * Same TvGuide instance that injectDataSourceMoiDomTv() pushes into a TV data source.
         */
        @Override
        public TvGuide tvGuide() { return this.tvGuideProvider.get(); }

        @Override
        public PlaybackHistory getPlaybackHistory() { return this.playbackHistoryProvider.get(); }

        @Override
        public TvGuideSession tvGuideSession() { return this.tvGuideSessionProvider.get(); }

        @Override
        public TvGuideSettingsSystem tvGuideSettingsSystem() { return this.tvGuideSettingsSystemProvider.get(); }

        @Override
        public TvGuideSettingsUser tvGuideSettingsUser() { return this.tvGuideSettingsUserProvider.get();}

        @Override
        public EspressoIdlingResource getEspressoIdlingResource() { return this.getEspressoIdlingResourceProvider.get(); }

        /**
         * Served from the field named for exoplayer analytics; both this accessor and
         * TvPlaybackPresenter receive that one instance.
         */
        @Override
        public ExoplayerProbe getExoplayerProbe() { return this.getExoplayerAnalyticsProvider.get(); }

        @Override
        public TvGuideConfiguration tvGuidePanesConfiguration() { return this.tvGuidePanesConfigurationProvider.get(); }

        @Override
        public BillingClientBuilder getBillingClientBuilder() { return this.getBillingClientBuilderProvider.get(); }

        /**
         * Not cached and takes no context: each call asks the module directly for the
         * subscriptions REST API string.
         */
        @Override
        public String getSubscriptionsRestApi() {
            return AppModule_GetSubscriptionsRestApiFactory.getSubscriptionsRestApi(this.appModule);
        }

        @Override
        public IBillingDataSource getBillingDataSource() { return this.getBillingDataSourceProvider.get(); }

        /**
         * Each public inject overload forwards to its private helper and discards the returned
         * instance. The caller passes an already constructed object, which is filled in place.
         * Overload resolution is by the argument's static type, so a subclass gets only the fields
         * of the overload chosen.
         */
        @Override
        public void inject(LoginImplActivity activity) {
            injectLoginImplActivity(activity);
        }

        @Override
        public void inject(LoginForTestingActivity activity) { injectLoginForTestingActivity(activity); }

        @Override
        public void inject(RegistrationPhoneVerificationActivity activity) {
            injectRegistrationPhoneVerificationActivity(activity);
        }

        @Override
        public void inject(TvGuideActivity tvGuideActivity) {
            injectTvGuideActivity(tvGuideActivity);
        }

        @Override
        public void inject(VodGuideActivity vodGuideActivity) {
            injectVodGuideActivity(vodGuideActivity);
        }

        @Override
        public void inject(AppMenuActivity appMenuActivity) {
            injectAppMenuActivity(appMenuActivity);
        }

        @Override
        public void inject(AppMenuLeanbackFragment appMenuFragment) {
            injectAppMenuLeanbackFragment(appMenuFragment);
        }

        @Override
        public void inject(GarnelioAppMenuActivity appMenuActivity) {
            injectGarnelioAppMenuActivity(appMenuActivity);
        }

        @Override
        public void inject(AppMenuPhoneActivity appMenuActivity) { injectAppMenuPhoneActivity(appMenuActivity); }

        @Override
        public void inject(TvGuidePresenter tvGuidePresenter) {
            injectTvGuidePresenter(tvGuidePresenter);
        }

        @Override
        public void inject(TvCategoriesPresenter categoriesPresenter) {
            injectTvCategoriesPresenter(categoriesPresenter);
        }

        @Override
        public void inject(TvCategoriesAdapter tvCategoriesAdapter) {
            injectTvCategoriesAdapter(tvCategoriesAdapter);
        }

        @Override
        public void inject(TvChannelListPresenter tvChannelListPresenter) {
            injectTvChannelListPresenter(tvChannelListPresenter);
        }

        @Override
        public void inject(TvChannelListAdapter tvChannelListAdapter) {
            injectTvChannelListAdapter(tvChannelListAdapter);
        }

        @Override
        public void inject(TvChannelPresenter tvChannelPresenter) { injectTvChannelPresenter(tvChannelPresenter); }

        @Override
        public void inject(ChannelListSynchronizationHandler channelListSynchronizationHandler) {
            injectChannelListSynchronizationHandler(channelListSynchronizationHandler);
        }

        @Override
        public void inject(TvChannelSearchPhonePresenter tvChannelSearchPhonePresenter) {
            injectTvChannelSearchPhonePresenter(tvChannelSearchPhonePresenter);
        }

        @Override
        public void inject(TvSchedulePresenter schedulePresenter) {
            injectTvSchedulePresenter(schedulePresenter);
        }

        @Override
        public void inject(TvScheduleAdapter scheduleAdapter) {
            injectTvScheduleAdapter(scheduleAdapter);
        }

        @Override
        public void inject(TvWeekDaysAdapter weekDaysAdapter) {
            injectTvWeekDaysAdapter(weekDaysAdapter);
        }

        @Override
        public void inject(TvProgramPresenter programPresenter) {
            injectTvProgramPresenter(programPresenter);
        }

        @Override
        public void inject(TvProgramDataPresenter programDataPresenter) {
            injectTvProgramDataPresenter(programDataPresenter);
        }

        @Override
        public void inject(TvProgramPresentationHelper helper) {
            injectTvProgramPresentationHelper(helper);
        }

        @Override
        public void inject(TvProgramSearchPresenter tvProgramSearchPresenter) {
            injectTvProgramSearchPresenter(tvProgramSearchPresenter);
        }

        @Override
        public void inject(TvPlaybackPresenter playbackPresenter) {
            injectTvPlaybackPresenter(playbackPresenter);
        }

        @Override
        public void inject(TvPlaybackBottomSheetPresenter playbackBottomSheetPresenter) {
            injectTvPlaybackBottomSheetPresenter(playbackBottomSheetPresenter);
        }

        @Override
        public void inject(StreamSubtitlesTracksPresenter streamSubtitlesTracksPresenter) {
            injectStreamSubtitlesTracksPresenter(streamSubtitlesTracksPresenter);
        }

        @Override
        public void inject(AppUpgradeHelper appUpgradeHelper) {
            injectAppUpgradeHelper(appUpgradeHelper);
        }

        @Override
        public void inject(GarnelioFirebaseMessagingService service) {
            injectGarnelioFirebaseMessagingService(service);
        }

        @Override
        public void inject(RegistrationActivity registrationActivity) {
            injectRegistrationActivity(registrationActivity);
        }

        @Override
        public void inject(TvPhoneChannelListPresenter presenter) {
            injectTvPhoneChannelListPresenter(presenter);
        }

        @Override
        public void inject(TvPhoneChannelListAdapter adapter) {
            injectTvPhoneChannelListAdapter(adapter);
        }

        @Override
        public void inject(TvPhoneFavoriteChannelsPresenter presenter) {
            injectTvPhoneFavoriteChannelsPresenter(presenter);
        }

        @Override
        public void inject(TvSchedulePhoneAdapter scheduleAdapter) {
            injectTvSchedulePhoneAdapter(scheduleAdapter);
        }

        @Override
        public void inject(TvWeekDaysPagerListAdapter adapter) {
            injectTvWeekDaysPagerListAdapter(adapter);
        }

        @Override
        public void inject(PhoneVideoLayoutPresenter presenter) {
            injectPhoneVideoLayoutPresenter(presenter);
        }

        @Override
        public void inject(TvProgramDataPhonePresenter presenter) {
            injectTvProgramDataPhonePresenter(presenter);
        }

        @Override
        public void inject(TvPlaybackPhonePresenter playbackPresenter) {
            injectTvPlaybackPhonePresenter(playbackPresenter);
        }

        /**
         * Unlike the schedule and channel adapters, this adapter receives nothing, so it must not
         * rely on the shared guide context being set by this call.
         */
        @Override
        public void inject(TvProgramSearchResultsAdapter adapter) {
            // no members to inject
        }

        @Override
        public void inject(TvProgramSearchResultsPhonePresenter presenter) {
            injectTvProgramSearchResultsPhonePresenter(presenter);
        }

        @Override
        public void inject(GeneralSettingsFragment generalSettingsFragment) {
            injectGeneralSettingsFragment(generalSettingsFragment);
        }

        @Override
        public void inject(ServerPreferenceFragment fragment) {
            injectServerPreferenceFragment(fragment);
        }

        @Override
        public void inject(ServerPreferencePresenter presenter) {
            injectServerPreferencePresenter(presenter);
        }

        /**
         * Unlike the other preference presenters, this one is given no data source by this call.
         */
        @Override
        public void inject(FontSizePreferencePresenter presenter) {
            // no members to inject
        }

        @Override
        public void inject(StreamBitratePreferencePresenter presenter) {
            injectStreamBitratePreferencePresenter(presenter);
        }

        @Override
        public void inject(StreamCacheSizePreferencePresenter presenter) {
            injectStreamCacheSizePreferencePresenter(presenter);
        }

        @Override
        public void inject(StreamingPreferencesPresenter streamingPreferencesPresenter) {
            injectStreamingPreferencesPresenter(streamingPreferencesPresenter);
        }

        @Override
        public void inject(TimeShiftPreferencePresenter presenter) {
            injectTimeShiftPreferencePresenter(presenter);
        }

        @Override
        public void inject(LanguagePreferencePresenter languagePreferencePresenter) {
            injectLanguagePreferencePresenter(languagePreferencePresenter);
        }

        @Override
        public void inject(ClientDeviceModelPreferencePresenter presenter) {
            injectClientDeviceModelPreferencePresenter(presenter);
        }

        @Override
        public void inject(AccountInfoFragment accountInfoFragment) {
            injectAccountInfoFragment(accountInfoFragment);
        }

        @Override
        public void inject(AccountInfoPresenter presenter) {
            injectAccountInfoPresenter(presenter);
        }

        @Override
        public void inject(TvScheduleFragment presenter) { injectTvScheduleFragment(presenter); }

        @Override
        public void inject(TvPlaybackControlsLeanbackExomedia controls) { injectTvPlaybackControlsLeanbackExomedia(controls); }

        @Override
        public void inject(TvWeekDaysPresenter tvWeekDaysPresenter) {
            injectTvWeekDaysPresenter(tvWeekDaysPresenter);
        }

        @Override
        public void inject(VodGuidePresenter vodGuidePresenter) { injectVodGuidePresenter(vodGuidePresenter); }

        @Override
        public void inject(VodGuideDirectoryPresenter vodGuideDirectoryPresenter) { injectVodGuideDirectoryPresenter(vodGuideDirectoryPresenter); }

        @Override
        public void inject(VodGuideDirectoryAdapter vodGuideDirectoryAdapter) { injectVodGuideDirectoryAdapter(vodGuideDirectoryAdapter); }

        @Override
        public void inject(VodDirectoryPhonePresenter vodDirectoryPhonePresenter) { injectVodDirectoryPhonePresenter(vodDirectoryPhonePresenter); }

        @Override
        public void inject(VodGuideListingPresenter vodGuideListingPresenter) { injectVodGuideListingPresenter(vodGuideListingPresenter); }

        @Override
        public void inject(VodListingPhonePresenter vodListingPhonePresenter) { injectVodListingPhonePresenter(vodListingPhonePresenter); }

        @Override
        public void inject(VodGuideDigestPresenter vodGuideDigestPresenter) { injectVodGuideDigestPresenter(vodGuideDigestPresenter); }

        @Override
        public void inject(VodCardDataPhonePresenter vodCardDataPhonePresenter) { injectVodCardDataPhonePresenter(vodCardDataPhonePresenter); }

        @Override
        public void inject(VodSearchResultsPhonePresenter vodSearchResultsPhonePresenter) { injectVodSearchResultsPhonePresenter(vodSearchResultsPhonePresenter); }

        @Override
        public void inject(VodGuidePlaybackPresenter vodGuidePlaybackPresenter) { injectVodGuidePlaybackPresenter(vodGuidePlaybackPresenter); }

        @Override
        public void inject(VodPlaybackPhonePresenter vodPlaybackPhonePresenter) { injectVodPlaybackPhonePresenter(vodPlaybackPhonePresenter); }

        @Override
        public void inject(VodPlaybackPhoneAdapter vodPlaybackPhoneAdapter) { injectVodPlaybackPhoneAdapter(vodPlaybackPhoneAdapter); }

        @Override
        public void inject(VodItemContentPresenter vodItemContentPresenter) { injectVodItemContentPresenter(vodItemContentPresenter); }

        @Override
        public void inject(ExoVodVideoControlsLeanback controls) { injectExoVodVideoControlsLeanback(controls); }

        /**
         * Fills the passed data source; this alone does not make it the instance returned by
         * getTvDataSource().
         */
        @Override
        public void inject(DataSourceMoiDomTv moiDomTv) { injectDataSourceMoiDomTv(moiDomTv); }

        @Override
        public void inject(DataSourceGarnelioVod garnelioVod) { injectDataSourceGarnelioVod(garnelioVod); }

        @Override
        public void inject(DataSourceMoiDomVod vod) { injectDataSourceMoiDomVod(vod); }

        @Override
        public void inject(DataSourceMegogoVod vod) { injectDataSourceMegogoVod(vod); }

        @Override
        public void inject(DataSourceMoreTvVod vod) { injectDataSourceMoreTvVod(vod); }

        @Override
        public void inject(DataSourcePrimeVod vod) { injectDataSourcePrimeVod(vod); }

        /**
         * Injecting a history object here reads dataSourceMoiDomTvProvider, which may create the
         * TV data source if it was not yet created.
         */
        @Override
        public void inject(PlaybackHistory history) { injectPlaybackHistory(history); }
    }

    /**
     * Collects the one required input before a component can exist. It holds no providers itself;
     * build() hands the module to the component, which does all wiring.
     */
    public static final class Builder {

        /**
         * Stays null until appModule(...) is called; build() rejects the builder in that state.
         */
        private AppModule appModule;

        private Builder() {
        }

        /**
         * Rejects a null module at once with a NullPointerException from
         * Preconditions.checkNotNull, instead of failing later at build time. Calling it twice
         * keeps the last module given, and it returns this for chaining.
         */
        public DaggerAppComponent.Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Throws IllegalStateException from checkBuilderRequirement if appModule(...) was never
         * called. Otherwise every call creates a new, independent component over the same module
         * object, each with its own cached instances.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);
            return new DaggerAppComponent.AppComponentImpl(this.appModule);
        }
    }
}
