/*
 * Serves the extra VOD screens from the service's REST API. Each request becomes an RxJava chain
 * that runs on a new thread and reports back on the main thread through the given callbacks. The
 * REST service is built from a base URL kept in Hawk and can be rebuilt on demand. Two pieces of
 * state are shared between calls: the cached directory, filled by directory loads and reused by
 * video info and stats, and the access token, set by login or by the first stream request. Every
 * chain's errors go through returnError, while settings and the parental code are left to the TV
 * data source.
 */
package org.garrivel.android.tvlab.data.source.megogo;

import android.content.Context;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.contract.VodDataContract;
import org.garrivel.android.tvlab.data.exception.DataApiExceptionKind;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.exception.DataExceptionCategory;
import org.garrivel.android.tvlab.data.source.megogo.remote.RestServiceMegogo;
import org.garrivel.android.tvlab.data.source.megogo.remote.streamurl.MegogoStreamUrlData;
import org.garrivel.android.tvlab.data.source.megogo.remote.videos.MegogoVideoListItem;
import org.garrivel.android.tvlab.data.source.remote.model.login.Account;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.SerialUrlItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.SerialUrlStudioItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;
import org.garrivel.android.tvlab.domain.model.Stream;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.retrofit.RetrofitServiceBuilder;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoAdapter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TracksPresenter;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDeviceModelSetting;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServerItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideDirectory;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideDirectoryStats;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingPage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The extra VOD service: its categories are the directory's sections and its genres the units.
 * Listings hold only the subscription ("svod") items, collected from the service's pages by
 * PageLoaderFilterController. Login authenticates with the service through the partner; the
 * access token it returns is needed for stream URLs.
 */
public class DataSourceMegogoVod implements VodDataContract {

    /**
     * Hawk key of the service's base URL; RestServiceMegogo.SERVICE_URL until another is stored.
     */
    public static final String STORE_KEY_REST_API_SERVICE_URL = DataSourceMegogoVod.class.getSimpleName() +
            ":STORE_KEY_REST_API_SERVICE_URL";

    /**
     * Returned by the calls that finish at once, so callers get a Subscription to hold even when
     * no work is pending.
     */
    private final Subscription dummySubscription = Utils.createDummySubscription();
    private final Context context;
    private final Gson gsonWorker;
    private RestServiceMegogo service;

    @Inject
    TvGuideSession tvGuideSession;
    @Inject
    TvGuideSettingsSystem tvGuideSystemSettings;
    @Inject
    TvGuideSettingsUser tvGuideUserSettings;
    @Inject
    TvDataContract mainDataSource;

    /**
     * Both presenters take the track data of the last video info or stream URL loaded, and the
     * player adapter when the player asks for them. One instance of each serves every video.
     */
    private final AudioTracksPresenterMegogoVod audioTracksPresenter;
    private final CaptionTracksPresenterMegogoVod captionTracksPresenter;

    /**
     * Null until a directory load first succeeds, and replaced by each later load.
     */
    private VodGuideDirectory vodGuideDirectory;
    /**
     * Null until a login or a stream request obtains a token.
     */
    private String accessToken;

    public DataSourceMegogoVod(Context context, Gson gson) {
        // Injection runs first, so the @Inject fields are set before anything below can use them.
        DU.with(context).inject(this);

        this.context = context;
        this.gsonWorker = gson;
        audioTracksPresenter = new AudioTracksPresenterMegogoVod(this);
        captionTracksPresenter = new CaptionTracksPresenterMegogoVod(context);
        // The service must exist before any request method runs; buildRestService reads its base
        // URL from Hawk.
        buildRestService();
    }

    private void buildRestService() {
        service = new RetrofitServiceBuilder<>(RestServiceMegogo.class, getRestServiceApiBaseUrl())
                .setGson(gsonWorker)
                .enableLogging(false)
                .build();
    }

    /**
     * A URL stored under STORE_KEY_REST_API_SERVICE_URL wins. On first use the default is stored,
     * so later calls read the same value back.
     */
    private String getRestServiceApiBaseUrl() {
        // For example, with nothing stored yet, the first call stores and returns SERVICE_URL.
        // Once another URL is stored under the key, the next rebuild uses that URL.
        String apiUrl = Hawk.get(STORE_KEY_REST_API_SERVICE_URL, null);
        if (apiUrl == null) {
            apiUrl = RestServiceMegogo.SERVICE_URL;
            Hawk.put(STORE_KEY_REST_API_SERVICE_URL, apiUrl);
        }
        return apiUrl;
    }

    @Override
    public String getBaseServiceUrl() {
        // This is always the default SERVICE_URL, whatever URL is stored in Hawk.
        return RestServiceMegogo.SERVICE_URL;
    }

    /**
     * Reads the stored URL again and replaces the service. Subscriptions already running keep the
     * old service.
     */
    @Override
    public void resetRestServiceApiBaseUrl() {
        buildRestService();
    }

    private String getLanguage() {
        // Every request is made in the language selected in the system settings, which is read
        // again on each call.
        return tvGuideSystemSettings.getLanguageSettingsSet().getSelectedLanguageCode();
    }

    /**
     * The subscriber is identified to the service by the login of the TV account.
     */
    @Override
    public Subscription login(String login, String password, Action0 onSuccess, Action1<DataException> onError) {
        // The password is not sent; only the login goes into the authentication request.
        return authenticate(login)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    // The token is stored on the main thread before onSuccess runs, so the success
                    // callback can already request streams.
                    accessToken = token;
                    onSuccess.call();
                }, e -> returnError(e, onError, R.string.error_vod_service_access_denied0));
    }

    private Observable<String> authenticate(String login) {
        return service.authenticate(login, RestServiceMegogo.QUERY_PARAM_PARTNER_KEY_DEFAULT,
                RestServiceMegogo.QUERY_PARAM_AUTH_TOKEN_TEST, getLanguage())
                .flatMap(response -> {
                    // A reply without data or without tokens becomes a DataException, which
                    // returnError passes on unchanged.
                    if (response.getData() == null || response.getData().getTokens() == null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, context.getString(R.string.error_vod_service_access_denied0)));
                    }
                    return Observable.just(response.getData().getTokens().getAccessToken());
                });
    }

    @Override
    public Account getAccount() {
        return tvGuideSession.getAccount();
    }

    @Override
    public boolean isSessionInitialized() {
        // True once any token is held, whether it came from login or from a stream request that
        // signed in on its own.
        return accessToken != null;
    }

    @Override
    public TvGuideSettingsSystem getSystemSettings() {
        return tvGuideSystemSettings;
    }

    @Override
    public TvGuideSettingsUser getUserSettings() {
        return tvGuideUserSettings;
    }

    @Override
    public Subscription getVodDirectory(Action1<VodGuideDirectory> onSuccess, Action1<DataException> onError) {
        // Each call goes to the service, even when a directory is already cached.
        return getVodDirectoryObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_genres));
    }

    /**
     * The directory is kept: listings need it to find their units and video info to name genres.
     */
    private Observable<VodGuideDirectory> getVodDirectoryObservable() {
        // The cache is assigned inside map, so it is updated on the worker thread as soon as the
        // reply arrives, before the main thread sees the result.
        return service.getConfiguration(getLanguage())
                .map(response -> vodGuideDirectory = ModelMapperMegogo.importVodConfiguration(response));
    }

    private Observable<VodGuideDirectory> getKnownVodDirectoryObservable() {
        // Uses the cached directory when there is one and fetches it only when there is none.
        return (vodGuideDirectory != null) ? Observable.just(vodGuideDirectory) : getVodDirectoryObservable();
    }

    /**
     * Collects one page of subscription items of a genre. The items are read from the service's
     * pages, forward from where the previous page ended or backward from where it started; at
     * most PageLoaderFilterController.MAX_PAGES_TO_COLLECT_ITEMS_FROM pages are read for it.
     */
    @Override
    public Subscription getVodListingPage(int sectionId, int unitId, int pageNumber, int pageSize,
                                          Action1<VodGuideListingPage> onSuccess, Action1<DataException> onError) {
        // The controller for this section, unit, page size and page number supplies the cursor and
        // the direction in which source pages are read, and it filters and finishes the page.
        PageLoaderFilterController controller = PageLoaderFilterController.getInstance(sectionId, unitId, pageSize, pageNumber);
        if (controller.hasInitializationError()) {
            onError.call(new DataException(DataExceptionCategory.API,
                    DataApiExceptionKind.REQUEST_ERROR, context.getString(R.string.error_loading_vod_page)));
            // onError has already run, so the caller gets the inert subscription instead of a
            // running chain.
            return dummySubscription;
        }
        // concatMap reads one source page at a time, in order, and defer asks the controller for
        // its cursor only when that page is due. An empty source page ends the reading through
        // takeWhile, and take stops it once pageSize items have passed the filter. For example,
        // with pageSize 20 and 12 accepted items per source page, the second page fills the page
        // and no third is read. toList emits even when fewer items were found, so finalizePage
        // also receives short and empty pages.
        return controller.pagesToCollectItemsFrom()
                .concatMap(i -> Observable.defer(() -> getSourcePage(controller, sectionId, unitId)))
                .takeWhile(items -> !items.isEmpty())
                .flatMapIterable(items -> items)
                .filter(controller::isItemAccepted)
                .take(pageSize)
                .toList()
                .flatMap(controller::finalizePage)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_page));
    }

    /**
     * The source page that starts at the cursor, or, when collecting backward, the one that ends
     * at it. Nothing is left to read backward once the cursor passes the first item.
     */
    private Observable<List<MegogoVideoListItem>> getSourcePage(PageLoaderFilterController controller, int sectionId, int unitId) {
        int cursor = controller.nextCollectionPageOffset();
        int limit = RestServiceMegogo.QUERY_PARAM_SEARCH_PAGE_SIZE_DEFAULT;
        int offset = cursor;
        if (!controller.isCollectingNextPage()) {
            if (cursor < 0) {
                // Emits no list, so this read adds no items. Unlike an empty page, it does not end
                // the collection through takeWhile.
                return Observable.empty();
            }
            // Backward, with a page size of 50, a cursor of 100 gives offset 51 and limit 50,
            // which is items 51 to 100. A cursor of 30 gives offset 0 and limit 31, which is items
            // 0 to 30.
            offset = Math.max(0, cursor - limit + 1);
            limit = cursor - offset + 1;
        }
        // The same controller that later filters the items turns each raw page into items.
        return service.getPageOfVideos(sectionId, String.valueOf(unitId), limit, offset, getLanguage())
                .map(controller::convertResponseToItemsSequence);
    }

    @Override
    public boolean hasVodListingPromo() {
        // This service has no promo listing.
        return false;
    }

    @Override
    public VodGuideListingPage lastVodListingPromo() {
        return null;
    }

    @Override
    public Subscription getVodListingPromo(Action1<VodGuideListingPage> onSuccess, Action1<DataException> onError) {
        return null;
    }

    // Series come with the video info of their items, so there are no separate series listings.
    @Override
    public Subscription getVodSerialsPage(int sectionId, int unitId, int pageNumber, int pageSize,
                                          Action1<VodGuideListingPage> onSuccess, Action1<DataException> onError) {
        return null;
    }

    /**
     * The first page of the service's search results, in all categories.
     */
    @Override
    public Subscription searchVodListing(int sectionId, int unitId, String searchQuery,
                                         Action1<VodGuideListingPage> onSuccess, Action1<DataException> onError) {
        // sectionId and unitId do not narrow the query; they are only handed to the mapper for the
        // resulting page.
        return service.search(searchQuery, null, RestServiceMegogo.QUERY_PARAM_SEARCH_PAGE_SIZE_DEFAULT, 0)
                .map(response -> ModelMapperMegogo.importVodListing(sectionId, unitId, response))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_vod_search));
    }

    @Override
    public Subscription searchVodSerial(int sectionId, int unitId, String searchQuery,
                                        Action1<VodGuideListingPage> onSuccess, Action1<DataException> onError) {
        // Series are searched as ordinary listings, so both searches give the same results.
        return searchVodListing(sectionId, unitId, searchQuery, onSuccess, onError);
    }

    /**
     * The track presenters take their titles from the video info until the stream URL brings the
     * tracks themselves.
     */
    @Override
    public Subscription getVodInfo(Long vodId, Action1<VodGuideListingItem> onSuccess, Action1<DataException> onError) {
        // The directory is loaded first because importVodInfo reads the cached vodGuideDirectory
        // field, not the value passed along the chain.
        return getKnownVodDirectoryObservable()
                .flatMap(d -> service.getVideoInfo(vodId, getLanguage()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The presenters are attached on the main thread before onSuccess, so a player
                    // opened from the callback finds the tracks of this video.
                    audioTracksPresenter.attach(response.getData());
                    captionTracksPresenter.attach(response.getData());
                    onSuccess.call(ModelMapperMegogo.importVodInfo(response, vodGuideDirectory));
                }, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public Subscription getVodSerialInfo(Long vodId, Action1<VodSerialInfoResponse> onSuccess, Action1<DataException> onError) {
        return null;
    }

    /**
     * The service streams a video from one source, with the audio track chosen in its URL: the
     * stream is given as the only URL of one studio, which the movie card plays without asking.
     */
    @Override
    public Subscription getVodMovieUrl(Long vodId, Action1<VodUrlsResponse> onSuccess, Action1<DataException> onError) {
        // The wrapping runs in the stream callback on the main thread, and any failure goes
        // straight to onError without a URL response.
        return getVodStreamUriByVodId(vodId, stream -> {
            VodUrlsResponse response = new VodUrlsResponse();
            response.setStudios(Collections.singletonList(new SerialUrlStudioItem(null,
                    Collections.singletonList(new SerialUrlItem(0, stream.getVideoUri().toString())))));
            response.setTotal(1);
            onSuccess.call(response);
        }, onError);
    }

    @Override
    public Subscription getVodSerialUrl(Long vodId, Integer seasonNumber, Integer episodeNumber,
                                        Action1<VodUrlsResponse> onSuccess, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getVodStreamUriByVodId(Long vodId, Action1<Stream> onSuccess, Action1<DataException> onError) {
        // The numeric id is passed on as text and parsed back to a long before the request.
        return getVodStreamUriByVideoId(String.valueOf(vodId), onSuccess, onError);
    }

    /**
     * A stream with restrictions is not played: the restrictions are reported instead. Otherwise
     * the stream carries the audio and subtitle tracks selected for the video.
     */
    @Override
    public Subscription getVodStreamUriByVideoId(String videoId, Action1<Stream> onSuccess, Action1<DataException> onError) {
        // A screen that never signed in (the phone's) is signed in with the TV account's login.
        Observable<String> token = (accessToken != null) ? Observable.just(accessToken)
                : authenticate(getAccount().getLogin()).doOnNext(t -> accessToken = t);
        // A failed sign-in ends the chain before the stream request, and its error reaches onError
        // like any other. A videoId that is not a number also fails inside the chain and is
        // reported through onError.
        return token.flatMap(t -> service.getVideoStreamUrl(Long.parseLong(videoId), getLanguage(), t))
                .flatMap(response -> {
                    MegogoStreamUrlData data = response.getData();
                    // The report's text is the message the user sees, since returnError passes a
                    // DataException on unchanged.
                    String restrictions = data.getRestrictionsReport();
                    if (restrictions != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, restrictions));
                    }
                    return Observable.just(data);
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    audioTracksPresenter.attach(data);
                    captionTracksPresenter.attach(data);
                    // The video URI is the URL of the audio presenter's selected track, because
                    // the audio is chosen in the URL. The caption URL comes from the caption
                    // presenter.
                    onSuccess.call(new Stream(audioTracksPresenter.getSelectedTrackUriString(), data.getWvls(),
                            captionTracksPresenter.getSelectedTrackUriString()));
                }, e -> returnError(e, onError, R.string.error_getting_vod_url));
    }

    /**
     * The number of videos in every category of the directory and in all of them together.
     */
    public Subscription getVodDirectoryStats(Action1<VodGuideDirectoryStats> onSuccess, Action1<DataException> onError) {
        // One stats object is filled by the reply of every section, in order, so the last emission
        // holds all the counts. With no sections, lastOrDefault still emits the untouched object.
        VodGuideDirectoryStats stats = new VodGuideDirectoryStats();
        return getKnownVodDirectoryObservable()
                .flatMap(d -> Observable.from(d.getSections()))
                .concatMap(section -> service.getPageOfVideos(section.getId(), null, 1, 0, getLanguage())
                        .map(response -> {
                            // A page of one item at offset 0 is enough, since only the reply's
                            // total is read. For example, sections with totals 120 and 30 give a
                            // totalVideos of 150.
                            int total = response.getData().getTotal();
                            stats.videosPerCategory.put(section.getTitle(), total);
                            stats.totalVideos += total;
                            return stats;
                        }))
                .lastOrDefault(stats)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_genres));
    }

    @Override
    public TracksPresenter getAudioTracksPresenter(ExomediaVideoAdapter adapter) {
        // The same presenter is returned each time, now bound to the given player adapter.
        audioTracksPresenter.attach(adapter);
        return audioTracksPresenter;
    }

    @Override
    public TracksPresenter getCaptionTracksPresenter(ExomediaVideoAdapter adapter) {
        captionTracksPresenter.attach(adapter);
        return captionTracksPresenter;
    }

    @Override
    public boolean hasFeature(VideoStreamingService.Feature feature) {
        // Only the features listed here are on; any other feature reads as missing.
        switch (feature) {
            case VOD:
            case EXTRA_VOD:
            case VOD_SEARCH:
            case VOD_HIERARCHY:
            case API_BASED_AUDIO_TRACK_SELECTION:
            case API_BASED_CAPTION_TRACK_SELECTION:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean hasPlaybackBitrateOptions() {
        return false;
    }

    @Override
    public boolean hasSeekWithRestartFeature() {
        return false;
    }

    @Override
    public boolean collectsWatchingStats() {
        return false;
    }

    @Override
    public boolean addsMovieTitleToSeriesTitle() {
        return false;
    }

    // not supported for this service
    @Override
    public void reportOnVideoRequest(String videoId, String sessionId) {
    }

    // not supported for this service
    @Override
    public void reportOnVideoWatchingStart(String videoId, String sessionId) {
    }

    // not supported for this service
    @Override
    public void reportOnVideoWatchingHeartBeat(String videoId, String sessionId) {
    }

    /**
     * The parental code is the TV account's, so the change goes to the main TV data source.
     */
    @Override
    public Subscription changeParentCode(String oldCode, String newCode, Action0 onSuccess, Action1<DataException> onError) {
        // The callbacks are handed over as given, so the TV source reports success and failure
        // directly.
        return mainDataSource.changeParentCode(oldCode, newCode, onSuccess, onError);
    }

    // The settings below belong to the TV service; this service has none of its own.
    @Override
    public Subscription getLanguageSetting(Action1<String> onSuccess, Action1<DataException> onError) {
        // Answers at once, on the calling thread, with the language from the system settings.
        onSuccess.call(getLanguage());
        return dummySubscription;
    }

    @Override
    public Subscription setLanguageSetting(String language, Action0 onSuccess, Action1<DataException> onError) {
        // Reports success at once and leaves the TV service's setting as it is.
        onSuccess.call();
        return dummySubscription;
    }

    @Override
    public Subscription getStreamServerSetting(Action1<TvGuideStreamServerItem> onSuccess, Action1<DataException> onError) {
        // Hands null to onSuccess, since this service offers no stream server choice.
        onSuccess.call(null);
        return dummySubscription;
    }

    @Override
    public Subscription setStreamServerSetting(String server, Action0 onSuccess, Action1<DataException> onError) {
        onSuccess.call();
        return dummySubscription;
    }

    @Override
    public Subscription setStreamBitrateSetting(Integer maxBitrate, Action0 onSuccess, Action1<DataException> onError) {
        onSuccess.call();
        return dummySubscription;
    }

    @Override
    public Subscription getDeviceModelSetting(Action1<TvGuideDeviceModelSetting> onSuccess, Action1<DataException> onError) {
        onSuccess.call(null);
        return dummySubscription;
    }

    @Override
    public Subscription setDeviceModelSetting(String model, Action0 onSuccess, Action1<DataException> onError) {
        onSuccess.call();
        return dummySubscription;
    }

    /**
     * A DataException passes through unchanged; anything else is wrapped with the first resource
     * text, followed by its own message when it has one.
     */
    private void returnError(Throwable e, Action1<DataException> onError, int... resId) {
        // A DataException already carries a user-facing message, such as a restriction report or
        // an access-denied text.
        if (e instanceof DataException) {
            onError.call((DataException) e);
        } else {
            // For example, an error with the message "timeout" and the resource text "Cannot load
            // page" gives "Cannot load page", a blank line, then "timeout". A null message leaves
            // the resource text alone.
            String message = resId.length > 0 ?
                    context.getString(resId[0]) + (e.getMessage() != null ? "\n\n" + e.getMessage() : "")
                    :
                    e.getMessage();
            onError.call(DataException.create(context, e, message));
        }
    }
}
