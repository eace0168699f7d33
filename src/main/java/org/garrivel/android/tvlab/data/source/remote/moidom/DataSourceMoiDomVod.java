/*
 * Serves video-on-demand data for the MoiDom backend through a Retrofit service. Each loading
 * method takes the current session ID and calls one REST endpoint. A response carrying an MDError
 * becomes a DataException, and any other response is mapped into domain models or passed on as is.
 * Each call is retried with exponential backoff, and its result or error is delivered through the
 * given callbacks on the Android main thread. The service is built from a base URL kept in Hawk
 * storage, with an interceptor that gets a new session ID through getNewSessionId;
 * resetRestServiceApiBaseUrl rebuilds it after the stored URL changes. The session and settings
 * objects are injected first in the constructor, and errors left after the retries reach callers
 * as DataException through returnError.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.contract.VodDataContract;
import org.garrivel.android.tvlab.data.exception.DataApiExceptionKind;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.exception.DataExceptionCategory;
import org.garrivel.android.tvlab.data.source.remote.model.login.Account;
import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;
import org.garrivel.android.tvlab.domain.model.Stream;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.retrofit.RetrofitServiceBuilder;
import org.garrivel.android.tvlab.framework.rx.RxUtils;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoAdapter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TracksPresenter;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDeviceModelSetting;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServerItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideDirectory;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingPage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A {@link VodDataContract} implementation for the MoiDom service.
 */
public class DataSourceMoiDomVod implements VodDataContract {

    public static final String TAG = "DataSourceMoiDomVod";

    /**
     * Returned by methods that finish synchronously, such as login or getVodDirectory without a
     * session, so those paths still hand back a Subscription; no request stands behind it.
     */
    private final Subscription dummySubscription = Utils.createDummySubscription();

    /**
     * Used to resolve string resources for error messages and passed to the genre mapper.
     */
    private final Context context;

    /**
     * Filled by DU injection in the constructor; the session supplies the ID sent with every
     * request and the initialized flag checked before loading genres.
     */
    @Inject
    TvGuideSession tvGuideSession;

    @Inject
    TvGuideSettingsSystem tvGuideSystemSettings;

    @Inject
    TvGuideSettingsUser tvGuideUserSettings;

    /**
     * Kept so resetRestServiceApiBaseUrl can rebuild the service with the same Gson setup as the
     * constructor.
     */
    private final Gson gsonWorker;
    /**
     * Not final because resetRestServiceApiBaseUrl replaces it; getNewSessionId reads whichever
     * instance is current when it is invoked.
     */
    private RestServiceMoiDom service;

    public DataSourceMoiDomVod(Context context, Gson gsonWorker) {
        // Injection must come first: getNewSessionId and every request method read tvGuideSession
        // and the settings objects filled here.
        DU.with(context).inject(this);
        this.context = context;
        this.gsonWorker = gsonWorker;

        // The base URL comes from Hawk storage, which is seeded with the default address on first
        // use.
        RetrofitServiceBuilder<RestServiceMoiDom> builder = new RetrofitServiceBuilder<>(
                RestServiceMoiDom.class, getRestServiceApiBaseUrl());
        builder.setGson(gsonWorker)
                .enableLogging(false);
        // The interceptor gets a method reference rather than a session ID, so a new ID is looked
        // up each time it calls back; the reference is evaluated only when invoked, after service
        // has been assigned below.
        builder.addInterceptors(new ExpiredSessionInterceptorMoiDom(this::getNewSessionId));
        service = builder.build();
    }

    private String getNewSessionId() {
        // Delegates to the shared helper with the current service, the injected session and the
        // system settings.
        return DataSourceMoiDomUtils.getNewSessionId(service, tvGuideSession, tvGuideSystemSettings);
    }

    /************************************************
     *    Session and account access routines
     ************************************************/

    @Override
    public String getBaseServiceUrl() {
        // A fixed address equal to the default seeded into storage by getRestServiceApiBaseUrl; it
        // does not read the stored value, so after the stored URL is changed the two can differ.
        return "https://api.iptv-service.example/api/json/";
    }

    @Override
    public boolean collectsWatchingStats() {
        return false;
    }

    @Override
    public Subscription changeParentCode(String oldCode, String newCode,
                                         Action0 onSuccess, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getDeviceModelSetting(Action1<TvGuideDeviceModelSetting> onSuccess,
                                              Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription setDeviceModelSetting(String modelName, Action0 onSuccess,
                                              Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription login(String username, String password, Action0 onSuccess,
                              Action1<DataException> onError) {
        // No network call is made: success is reported at once on the caller's thread, and the
        // dummy subscription stands for the absent request.
        onSuccess.call();
        return dummySubscription;
    }

    @Override
    public Account getAccount() {
        return tvGuideSession.getAccount();
    }

    @Override
    public boolean isSessionInitialized() {
        return tvGuideSession.isInitialized();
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
    public Subscription getLanguageSetting(Action1<String> onSuccess, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription setLanguageSetting(String languageCode,
                                           Action0 onSuccess, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getStreamServerSetting(Action1<TvGuideStreamServerItem> onSuccess,
                                               Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription setStreamServerSetting(String server,
                                               Action0 onSuccess, Action1<DataException> onError) {
        return null;
    }

    @Override
    public boolean hasPlaybackBitrateOptions() {
        return false;
    }

    @Override
    public Subscription setStreamBitrateSetting(Integer bitrate,
                                                Action0 onSuccess, Action1<DataException> onError) {
        return null;
    }

    /************************************************
     *    VOD data load and access routines
     ************************************************/

    @Override
    public boolean hasVodListingPromo() {
        return false;
    }

    @Override
    public VodGuideListingPage lastVodListingPromo() {
        return null;
    }

    @Override
    public Subscription getVodListingPromo(Action1<VodGuideListingPage> onSuccess,
                                           Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getVodDirectory(Action1<VodGuideDirectory> onSuccess,
                                        Action1<DataException> onError) {
        // Checked up front because the genre request needs a valid session ID; without one the
        // error is reported synchronously on the caller's thread and no request starts.
        if (!tvGuideSession.isInitialized()) {
            onError.call(new DataException(DataExceptionCategory.API, DataApiExceptionKind.REQUEST_ERROR,
                    context.getString(R.string.error_loading_genres)));
            return dummySubscription;
        }
        // The chain runs the request on a new thread, checks for an API error, maps the genres,
        // retries with backoff on errors converted to DataException, and delivers on the main
        // thread; an error left after the retries goes to returnError with the genres message.
        return service.getVodGenres(tvGuideSession.getId())
                .flatMap(r -> {
                    MDError error = r.getError();
                    // The API error becomes an Observable error before retryWhen, so it is retried
                    // like a network failure; an empty server message falls back to the genres
                    // resource string, unlike the other loaders, which pass the message as it is.
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, TextUtils.isEmpty(error.getMessage()) ?
                                context.getString(R.string.error_loading_genres) : error.getMessage()));
                    }
                    return Observable.just(ModelMapperMoiDom.importVodGenres(r, context));
                })
                .retryWhen(o -> RxUtils.exponentialBackoff(toDataExceptionObservable(o), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_genres));
    }

    /**
     * Reports a non-null error through onError and returns true so the caller stops; the stream
     * URL methods call it in the subscriber, after retryWhen, so such API errors are reported once
     * without being retried.
     */
    private boolean checkError(MDError error, Action1<DataException> onError) {
        if (error != null) {
            onError.call(new DataException(DataExceptionCategory.API,
                    DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
            return true;
        }
        return false;
    }

    @Override
    public Subscription getVodListingPage(int pageNumber, int genreId, int scheduleHours,
                                          int pageSize, Action1<VodGuideListingPage> onSuccess,
                                          Action1<DataException> onError) {
        // Exactly one of gId and uType is set and the other stays null: genreId -1001 sends uType
        // "best" with no genre, while genreId 12 sends gId 12 with no type.
        Integer gId = null;
        String uType = null;
        // special genre IDs select the "best" and "last" listings
        if (genreId == -1001) {
            uType = "best";
        } else if (genreId == -1002) {
            uType = "last";
        } else {
            gId = genreId;
        }
        // pageNumber is not sent to the server; it goes to the mapper with the original genreId,
        // so the page keeps a special ID such as -1001.
        return service.getGenreVodList(tvGuideSession.getId(), uType, gId, scheduleHours, pageSize)
                .flatMap(r -> {
                    MDError error = r.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }
                    return Observable.just(ModelMapperMoiDom.importVodListing(pageNumber, genreId, r));
                })
                .retryWhen(o -> RxUtils.exponentialBackoff(toDataExceptionObservable(o), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_page));
    }

    @Override
    public Subscription getVodSerialsPage(int pageNumber, int genreId, int offset, int pageSize,
                                          Action1<VodGuideListingPage> onSuccess,
                                          Action1<DataException> onError) {
        // genreId is sent as text, while the mapper receives it as an int together with the offset
        // used for paging.
        return service.getVodSerialList(
                tvGuideSession.getId(),String.valueOf(genreId),offset,pageSize,false)
                .flatMap(r -> {
                    MDError error = r.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }
                    // The response is mapped by ModelMapperGarnelioVod, not ModelMapperMoiDom,
                    // unlike the movie listings.
                    return Observable.just(ModelMapperGarnelioVod
                            .importVodSerialListing(genreId, offset, r));
                })
                .retryWhen(o -> RxUtils.exponentialBackoff(toDataExceptionObservable(o), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_page));

    }

    @Override
    public Subscription searchVodListing(int pageNumber, int genreId, String text,
                                         Action1<VodGuideListingPage> onSuccess,
                                         Action1<DataException> onError) {
        // Here pageNumber is sent to the server, while genreId only goes to the mapper; the search
        // type is fixed to "text".
        return service.searchGenreVodList(tvGuideSession.getId(), "text", pageNumber, text)
                .flatMap(r -> {
                    MDError error = r.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }
                    return Observable.just(ModelMapperMoiDom.importVodListing(pageNumber, genreId, r));
                })
                .retryWhen(o -> RxUtils.exponentialBackoff(toDataExceptionObservable(o), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_vod_search));
    }

    @Override
    public Subscription searchVodSerial(int pageNumber, int genreId, String text,
                                               Action1<VodGuideListingPage> onSuccess,
                                               Action1<DataException> onError){
        return service.searchVodSerialList(tvGuideSession.getId(), "text", pageNumber, text)
                .flatMap(r -> {
                    MDError error = r.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }
                    // Unlike getVodSerialsPage, the mapper gets offset 0 here, because paging goes
                    // through pageNumber in the request.
                    return Observable.just(ModelMapperGarnelioVod.importVodSerialListing(genreId, 0, r));
                })
                .retryWhen(o -> RxUtils.exponentialBackoff(toDataExceptionObservable(o), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_vod_search));
    }

    @Override
    public Subscription getVodInfo(Long vodId, Action1<VodGuideListingItem> onSuccess,
                                   Action1<DataException> onError) {
        // The ID is sent as its decimal string, and the response is mapped to a single listing
        // item.
        return service.getVodInfo(tvGuideSession.getId(), String.valueOf(vodId))
                .flatMap(r -> {
                    MDError error = r.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }
                    return Observable.just(ModelMapperMoiDom.importVodInfo(r));
                })
                .retryWhen(o -> RxUtils.exponentialBackoff(toDataExceptionObservable(o), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public Subscription getVodSerialInfo(Long serialId, Action1<VodSerialInfoResponse> onSuccess,
                                         Action1<DataException> onError) {
        return service.getVodSerialInfo(tvGuideSession.getId(), serialId)
                .flatMap(r -> {
                    MDError error = r.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }
                    // Unlike the listing methods, the serial info, serial URL and movie URL
                    // methods pass the raw response to onSuccess once its error field is null.
                    return Observable.just(r);
                })
                .retryWhen(o -> RxUtils.exponentialBackoff(toDataExceptionObservable(o), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public Subscription getVodSerialUrl(Long serialId, Integer sN, Integer eN,
                                        Action1<VodUrlsResponse> onSuccess,
                                        Action1<DataException> onError) {
        return service.getVodSerialUrl(tvGuideSession.getId(), serialId, sN, eN)
                .flatMap(r -> {
                    MDError error = r.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }
                    return Observable.just(r);
                })
                .retryWhen(o -> RxUtils.exponentialBackoff(toDataExceptionObservable(o), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public Subscription getVodMovieUrl(Long vodId, Action1<VodUrlsResponse> onSuccess,
                                       Action1<DataException> onError) {
        return service.getVodMoviesUrls(tvGuideSession.getId(), vodId)
                .flatMap(r -> {
                    MDError error = r.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }
                    return Observable.just(r);
                })
                .retryWhen(o -> RxUtils.exponentialBackoff(toDataExceptionObservable(o), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public boolean addsMovieTitleToSeriesTitle() {
        return false;
    }

    @Override
    public Subscription getVodStreamUriByVodId(Long vodId, Action1<Stream> onSuccess,
                                               Action1<DataException> onError) {
        // Two requests run in sequence: the film info supplies the ID of its first video, which is
        // then used to ask for the stream URL. An empty video list throws inside flatMap; that
        // error is retried and then reported through returnError with the stream URL message.
        return service.getVodInfo(tvGuideSession.getId(), String.valueOf(vodId))
                .flatMap(r -> service.getVodStreamUrl(tvGuideSession.getId(),
                        r.getFilm().getVideos().get(0).getId(), "hls", "index"))
                .retryWhen(o -> RxUtils.exponentialBackoff(toDataExceptionObservable(o), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // API errors in the stream response are checked here, after retryWhen, so they
                    // are not retried; on success only the URL is wrapped in a Stream, with its
                    // other two values null.
                    if (checkError(r.getError(), onError)) {
                        return;
                    }
                    onSuccess.call(new Stream(r.getUrl(), null, null));
                }, e -> returnError(e, onError, R.string.error_getting_vod_url));
    }

    @Override
    public Subscription getVodStreamUriByVideoId(String videoId, Action1<Stream> onSuccess,
                                                 Action1<DataException> onError) {
        // Long.valueOf runs before the Observable is built, so a non-numeric videoId throws
        // NumberFormatException to the caller instead of reaching onError.
        return service.getVodStreamUrl(tvGuideSession.getId(), Long.valueOf(videoId), "hls", "index")
                .retryWhen(o -> RxUtils.exponentialBackoff(toDataExceptionObservable(o), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (checkError(r.getError(), onError)) {
                        return;
                    }
                    onSuccess.call(new Stream(r.getUrl(), null, null));
                }, e -> returnError(e, onError, R.string.error_getting_vod_url));
    }

    @Override
    public void reportOnVideoWatchingStart(String sVideoId, String streamType) {

    }

    @Override
    public void reportOnVideoRequest(String sVideoId, String streamType) {

    }

    @Override
    public void reportOnVideoWatchingHeartBeat(String sVideoId, String streamType) {

    }

    /************************************************
     *    Utility routines
     ************************************************/

    /**
     * Returns the stored base address of the REST API service, storing the default one
     * when none is stored yet.
     * @return base url for REST API service
     */
    private String getRestServiceApiBaseUrl() {
        String result = Hawk.get(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, null);
        // Hawk returns the null default when the key is absent, and only then is the default
        // address written; later calls and rebuilds read the stored value, which other code may
        // replace.
        if (result == null) {
            result = "https://api.iptv-service.example/api/json/";
            Hawk.put(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, result);
        }
        return result;
    }

    /**
     * Rebuilds the service against the currently stored address. The expired-session interceptor
     * is added here too, so after a reset, expired sessions are still refreshed automatically.
     */
    @Override
    public void resetRestServiceApiBaseUrl() {
        // Must match the constructor's setup, since the new instance replaces the old one
        // entirely; a Gson or interceptor option set only in the constructor would be lost after a
        // reset.
        RetrofitServiceBuilder<RestServiceMoiDom> builder = new RetrofitServiceBuilder<>(
                RestServiceMoiDom.class, getRestServiceApiBaseUrl());
        builder.setGson(gsonWorker).enableLogging(false);
        builder.addInterceptors(new ExpiredSessionInterceptorMoiDom(this::getNewSessionId));
        // Only requests started after this line use the new instance; chains already subscribed
        // keep the service call they were built from.
        service = builder.build();
    }

    @Override
    public boolean hasFeature(VideoStreamingService.Feature feature) {
        // Time shift, archive, VOD, VOD search and disabling some subtitle tracks are always
        // reported as supported; EXTRA_VOD is supported only when the system settings list it, and
        // every other feature is not.
        switch (feature) {
            case TV_TIME_SHIFT:   return true;
            case TV_ARCHIVE:      return true;
            case VOD:             return true;
            case VOD_SEARCH:      return true;
            case EXTRA_VOD:       return tvGuideSystemSettings.getSupportedFeatures()
                                      .contains(VideoStreamingService.Feature.EXTRA_VOD);
            case MAY_DISABLE_SOME_SUBTITLE_TRACKS:       return true;
            default:              return false;
        }
    }

    @Override
    public TracksPresenter getAudioTracksPresenter(ExomediaVideoAdapter player) {
        return null;
    }

    @Override
    public TracksPresenter getCaptionTracksPresenter(ExomediaVideoAdapter player) {
        return null;
    }

    @Override
    public boolean hasSeekWithRestartFeature() {
        return false;
    }

    /**
     * Utility method to return error as DataException. A DataException is passed as is,
     * any other error is wrapped with the message of the first given string resource,
     * or with its own message if no resource is given.
     * @param e source error
     * @param onError result error callback method
     * @param resIds resource IDs for fall-back messages (the first one is used)
     */
    private void returnError(Throwable e, Action1<DataException> onError, int... resIds) {
        // A DataException, including one built from an MDError inside a flatMap, reaches the
        // caller unchanged and keeps the server's message.
        if (e instanceof DataException) {
            onError.call((DataException) e);
        } else {
            // Every caller in this class passes one resource ID, so any other error, such as a
            // network failure left after the retries, carries that resource text rather than its
            // own message; with no IDs the exception's message is used.
            String message = resIds.length > 0 ? context.getString(resIds[0]) : e.getMessage();
            onError.call(DataException.create(context, e, message));
        }
    }

    /**
     * Just an utility method to reduce the boilerplate of Rx retry-when with a delay.
     * It maps any error in the Observable parameter to a DataException.
     * @param observable the Error objects to notify
     * @return Observable of DataException to be sent to the notification handler callback
     */
    private Observable<DataException> toDataExceptionObservable(Observable<? extends Throwable> observable) {
        // Lets the backoff helper work on DataException values: errors already of that type pass
        // through, and others are wrapped with their own message.
        return observable
                .map(e -> e instanceof DataException ?
                        (DataException) e : DataException.create(context, e, e.getMessage()));
    }
}
