/*
 * Serves video-on-demand data for one streaming service by calling its REST API through a Retrofit
 * service, and answers the rest of the VOD contract with fixed values. Each request method chains
 * the same steps. It calls the API with the id of the injected TV guide session, turns an error
 * object in the response into a DataException, and maps the response into domain models. It then
 * retries through the backoff helper, runs the work on a new thread and delivers the result to the
 * callbacks on the Android main thread. Failures reach onError through returnError, which prefixes
 * a localized message, and the service's interceptor renews the session through the main data
 * source.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import android.content.Context;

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

public class DataSourceGarnelioVod implements VodDataContract {

    @SuppressWarnings("unused")
    public static final String TAG = "DataSourceGarnelioVod";

    private final Context context;
    /**
     * One shared no-op subscription, handed back by paths that finish at once without a request
     * (login, and the uninitialized-session case), so callers still get something they can
     * unsubscribe from.
     */
    private final Subscription dummySubscription = Utils.createDummySubscription();
    private final Gson gsonWorker;
    /**
     * Not final because resetRestServiceApiBaseUrl replaces it with a service built for the
     * currently stored base URL.
     */
    private RestServiceGarnelio service;

    @Inject
    TvDataContract mainDataSource;

    @Inject
    TvGuideSession tvGuideSession;

    @Inject
    TvGuideSettingsSystem tvGuideSystemSettings;

    @Inject
    TvGuideSettingsUser tvGuideUserSettings;


    public DataSourceGarnelioVod(Context context, Gson gson) {
        // Injection runs first, so all four injected fields are set before any request method or
        // the interceptor's renewal callback can read them.
        DU.with(context).inject(this);

        this.context = context;
        this.gsonWorker = gson;

        // The base URL comes from Hawk storage and is written there with the default on first use,
        // so later resets read the same value unless the stored key changes.
        RetrofitServiceBuilder<RestServiceGarnelio> serviceBuilder = new RetrofitServiceBuilder<>(
                RestServiceGarnelio.class, getRestServiceApiBaseUrl());
        serviceBuilder.setGson(gsonWorker)
                .enableLogging(false);
        // The method reference is evaluated lazily, so the main data source is asked for a new
        // session id only when a response carries the authentication error code.
        serviceBuilder.addInterceptors(new ExpiredSessionInterceptorMoiDom(this::getNewSessionId));
        service = serviceBuilder.build();
    }

    private String getNewSessionId() {
        return mainDataSource.getNewSessionId();
    }

    @Override
    public boolean addsMovieTitleToSeriesTitle() {
        return false;
    }

    @Override
    public boolean collectsWatchingStats() {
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
     * No request is made and the credentials are ignored: onSuccess runs synchronously on the
     * caller's thread and the shared no-op subscription is returned.
     */
    @Override
    public Subscription login(String userName, String password,
                              Action0 onSuccess, Action1<DataException> onError) {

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
    public Subscription getVodDirectory(Action1<VodGuideDirectory> onSuccess, Action1<DataException> onError) {
        // Without an initialized session there is no id to send, so this reports a request error
        // through onError right away and skips the network call entirely.
        if (!tvGuideSession.isInitialized()) {
            onError.call(new DataException(DataExceptionCategory.API,
                    DataApiExceptionKind.REQUEST_ERROR, "TV Guide session isn't initialized"));
            return dummySubscription;
        }

        // An error object inside an otherwise successful response becomes Observable.error, so it
        // travels through retryWhen like a network failure and is retried too.
        return service.getVodGenres(tvGuideSession.getId())
                .flatMap(response -> {
                    MDError error = response.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }

                    return Observable.just(ModelMapperGarnelioVod.importVodGenres(response, context));
                })
                .retryWhen(e -> RxUtils.exponentialBackoff(toDataExceptionObservable(e), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_genres));
    }

    /**
     * Reports a non-null error through onError and returns true so the caller can stop; returns
     * false and calls nothing when error is null.
     */
    private boolean checkError (MDError error, Action1<DataException> onError) {
        if (error != null) {
            onError.call(new DataException(DataExceptionCategory.API,
                    DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
            return true;
        }

        return false;
    }

    @Override
    public Subscription getVodListingPage(int pageNumber, int genreId, int groupId, int vodListCategoryId,
                                          Action1<VodGuideListingPage> onSuccess, Action1<DataException> onError) {

        // The genre id is sent as a string; genreId and groupId are also handed to the mapper so
        // the resulting page records which listing it belongs to.
        return service.getGenreVodList(tvGuideSession.getId(), String.valueOf(genreId),
                groupId, vodListCategoryId, false)
                .flatMap(response -> {
                    MDError error = response.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }
                    return Observable.just(ModelMapperGarnelioVod.importVodListing(genreId, groupId, response));
                })
                .retryWhen(e -> RxUtils.exponentialBackoff(toDataExceptionObservable(e), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_page));
    }

    @Override
    public Subscription getVodSerialsPage(int pageNumber, int genreId, int groupId, int vodListCategoryId,
                                          Action1<VodGuideListingPage> onSuccess, Action1<DataException> onError) {
        // Same pipeline as getVodListingPage, but against the serial endpoint and with the serial
        // mapper.
        return service.getVodSerialList(tvGuideSession.getId(), String.valueOf(genreId),
                groupId, vodListCategoryId, false)
                .flatMap(response -> {
                    MDError error = response.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }
                    return Observable.just(ModelMapperGarnelioVod.importVodSerialListing(genreId, groupId, response));
                })
                .retryWhen(e -> RxUtils.exponentialBackoff(toDataExceptionObservable(e), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_page));
    }

    @Override
    public Subscription searchVodListing(int pageNumber, int genreId, String searchQuery,
                                         Action1<VodGuideListingPage> onSuccess, Action1<DataException> onError) {


        // Only the session id and the query go to the API; the mapper gets group id 0 because
        // search results belong to no group.
        return service.searchGenreVodList(tvGuideSession.getId(), searchQuery)
                .flatMap(response -> {
                    MDError error = response.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }

                    return Observable.just(ModelMapperGarnelioVod.importVodListing(genreId, 0, response));
                })
                .retryWhen(e -> RxUtils.exponentialBackoff(toDataExceptionObservable(e), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_vod_search));
    }

    @Override
    public Subscription searchVodSerial(int pageNumber, int genreId, String searchQuery, Action1<VodGuideListingPage> onSuccess, Action1<DataException> onError) {
        // Serial counterpart of searchVodListing, again tagging the page with group id 0.
        return service.searchVodSerialList(tvGuideSession.getId(), searchQuery)
                .flatMap(response -> {
                    MDError error = response.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }
                    return Observable.just(ModelMapperGarnelioVod.importVodSerialListing(genreId, 0, response));
                })
                .retryWhen(e -> RxUtils.exponentialBackoff(toDataExceptionObservable(e), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_vod_search));
    }

    @Override
    public Subscription getVodInfo(Long vodId, Action1<VodGuideListingItem> onSuccess, Action1<DataException> onError) {

        // The single info response is mapped into one listing item for onSuccess.
        return service.getVodInfo(tvGuideSession.getId(), vodId)
                .flatMap(response -> {
                    MDError error = response.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }

                    return Observable.just(ModelMapperGarnelioVod.importVodInfo(response));
                })
                .retryWhen(e -> RxUtils.exponentialBackoff(toDataExceptionObservable(e), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public Subscription getVodSerialInfo(Long vodId, Action1<VodSerialInfoResponse> onSuccess, Action1<DataException> onError) {
        // The response object itself is delivered unmapped once its error field has been checked.
        return service.getVodSerialInfo(tvGuideSession.getId(), vodId)
                .flatMap(response -> {
                    MDError error = response.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }

                    return Observable.just(response);
                })
                .retryWhen(e -> RxUtils.exponentialBackoff(toDataExceptionObservable(e), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public Subscription getVodSerialUrl(Long vodId, Integer seasonFilter, Integer episodeFilter, Action1<VodUrlsResponse> onSuccess, Action1<DataException> onError) {
        // Season and episode filters are forwarded to the API as given; the response is delivered
        // unmapped after the error check.
        return service.getVodSerialUrl(tvGuideSession.getId(), vodId, seasonFilter, episodeFilter)
                .flatMap(response -> {
                    MDError error = response.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
                    }
                    return Observable.just(response);
                })
                .retryWhen(e -> RxUtils.exponentialBackoff(toDataExceptionObservable(e), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public Subscription getVodMovieUrl(Long vodId, Action1<VodUrlsResponse> onSuccess, Action1<DataException> onError) {
        // Movie counterpart of getVodSerialUrl, without season or episode filters.
        return service.getVodMoviesUrls(tvGuideSession.getId(), vodId)
                .flatMap(response -> {
                    MDError error = response.getError();
                    if (error != null) {
                        return Observable.error(new DataException(DataExceptionCategory.API,
                                DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));

                    }
                    return Observable.just(response);
                })
                .retryWhen(e -> RxUtils.exponentialBackoff(toDataExceptionObservable(e), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public Subscription getVodStreamUriByVodId(Long vodId,
                                               Action1<Stream> onSuccess, Action1<DataException> onError) {

        // The info request runs first and its result is discarded; the stream URL request is
        // issued only after info has emitted, and any failure of either call goes into the same
        // retry.
        return service.getVodInfo(tvGuideSession.getId(), vodId)
                .flatMap(response -> service.getVodStreamUrl(tvGuideSession.getId(), vodId))
                .retryWhen(e -> RxUtils.exponentialBackoff(toDataExceptionObservable(e), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Unlike the flatMap pipelines, an error object in the URL response is checked
                    // here after retrying, so it reaches onError at once and is never retried.
                    if (checkError(response.getError(), onError)) {
                        return;
                    }

                    // Only the URL is filled in; the other two Stream fields are null.
                    onSuccess.call(new Stream(response.getUrl(), null, null));
                }, e -> returnError(e, onError, R.string.error_getting_vod_url));
    }

    @Override
    public Subscription getVodStreamUriByVideoId(String videoId,
                                                 Action1<Stream> onSuccess, Action1<DataException> onError) {

        // A non-numeric videoId makes parseLong throw NumberFormatException to the caller here,
        // before any pipeline exists, so onError is not called.
        Long vodId = Long.parseLong(videoId);

        return service.getVodInfo(tvGuideSession.getId(), vodId)
                .flatMap(response -> service.getVodStreamUrl(tvGuideSession.getId(), vodId))
                .retryWhen(e -> RxUtils.exponentialBackoff(toDataExceptionObservable(e), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (checkError(response.getError(), onError)) {
                        return;
                    }

                    onSuccess.call(new Stream(response.getUrl(), null, null));
                }, e -> returnError(e, onError, R.string.error_getting_vod_url));
    }

    /**
     * From here through getDeviceModelSetting nothing calls the API: boolean queries answer false,
     * and the others return null without calling either callback, so callers must null-check the
     * returned subscription.
     */
    @Override
    public VodGuideListingPage lastVodListingPromo() {
        return null;
    }

    @Override
    public Subscription getVodListingPromo(Action1<VodGuideListingPage> onSuccess, Action1<DataException> onError) {
        return null;
    }

    @Override
    public boolean hasVodListingPromo() {
        return false;
    }

    @Override
    public Subscription changeParentCode(String oldParentCode, String newParentCode,
                                         Action0 onSuccess, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription setStreamServerSetting(String server, Action0 onSuccess, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getStreamServerSetting(Action1<TvGuideStreamServerItem> onSuccess, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription setLanguageSetting(String language, Action0 onSuccess, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getLanguageSetting(Action1<String> onSuccess, Action1<DataException> onError) {
        return null;
    }

    @Override
    public boolean hasSeekWithRestartFeature() {
        return false;
    }

    @Override
    public Subscription setDeviceModelSetting(String model, Action0 onSuccess, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getDeviceModelSetting(Action1<TvGuideDeviceModelSetting> onSuccess, Action1<DataException> onError) {
        return null;
    }

    /**
     * Reads the stored API URL; when none is stored yet, it saves the default under the same key
     * and returns the default.
     */
    private String getRestServiceApiBaseUrl() {

        String apiUrl = Hawk.get(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, null);
        if (apiUrl == null) {
            apiUrl = "https://api.vod-service.example/api/json/";
            Hawk.put(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, "https://api.vod-service.example/api/json/");
        }

        return apiUrl;
    }

    /**
     * Rebuilds the Retrofit service with the same Gson, logging setting and interceptor as the
     * constructor, picking up whatever base URL is stored now; requests already subscribed keep
     * the old service.
     */
    @Override
    public void resetRestServiceApiBaseUrl() {
        RetrofitServiceBuilder<RestServiceGarnelio> serviceBuilder = new RetrofitServiceBuilder<>(
                RestServiceGarnelio.class, getRestServiceApiBaseUrl());
        serviceBuilder.setGson(gsonWorker)
                .enableLogging(false);
        serviceBuilder.addInterceptors(new ExpiredSessionInterceptorMoiDom(this::getNewSessionId));
        service = serviceBuilder.build();
    }

    @Override
    public String getBaseServiceUrl() {
        // Returns the built-in default, not the Hawk-stored URL the service was actually built
        // with.
        return "https://api.vod-service.example/api/json/";
    }

    @Override
    public boolean hasPlaybackBitrateOptions() {
        // No bitrate choice is offered, and setStreamBitrateSetting below returns null without
        // calling either callback.
        return false;
    }

    @Override
    public Subscription setStreamBitrateSetting(Integer maxBitrate, Action0 onSuccess, Action1<DataException> onError) {
        return null;
    }

    /**
     * VOD, VOD search and disabling some subtitle tracks are always on, EXTRA_VOD is decided by
     * the system settings, and every other feature is off.
     */
    @Override
    public boolean hasFeature(VideoStreamingService.Feature feature) {
        switch(feature) {
            case VOD:
                return true;

            case EXTRA_VOD:
                // For example, if the system settings list only VOD, this returns false and the
                // extra VOD feature stays hidden.
                return tvGuideSystemSettings.getSupportedFeatures().contains(VideoStreamingService.Feature.EXTRA_VOD);

            case VOD_SEARCH:
            case MAY_DISABLE_SOME_SUBTITLE_TRACKS:
                return true;

            default:
                return false;
        }
    }

    @Override
    public TracksPresenter getAudioTracksPresenter(ExomediaVideoAdapter adapter) {
        return null;
    }

    @Override
    public TracksPresenter getCaptionTracksPresenter(ExomediaVideoAdapter adapter) {
        return null;
    }

    /**
     * Passes DataException through untouched and wraps anything else with its own message, so an
     * IOException with message timeout becomes a DataException whose message is timeout.
     */
    private Observable<DataException> toDataExceptionObservable(Observable<? extends Throwable> e) {

        return e.map(ee -> ee instanceof DataException ?
                (DataException) ee : DataException.create(context, ee, ee.getMessage()));
    }

    /**
     * Only the first resource id is used. With R.string.error_loading_genres and an exception
     * message timeout, the text is that string, two newlines, then timeout; with a null message it
     * is the string alone; with no resource id it is just the message.
     */
    private void returnError(Throwable e, Action1<DataException> onError, int... resId) {
        // A DataException already carries its category and message, so it is passed on without the
        // localized prefix.
        if (e instanceof DataException) {
            onError.call((DataException)e);
        }
        else {
            String message = resId.length > 0 ?
                    context.getString(resId[0]) + (e.getMessage() != null ? "\n\n" + e.getMessage() : "")
                    :
                    e.getMessage();

            onError.call(DataException.create(context, e, message));
        }
    }
}
