/*
 * Implements the VOD data contract against a remote JSON REST service built with Retrofit and
 * Gson, reusing the TV guide session instead of logging in on its own. Most fetch methods build
 * one RxJava chain: call the service with the session id, turn a non-null error field in the
 * response into Observable.error, map the response to domain models, and hand failures, converted
 * to DataException, to RxUtils.exponentialBackoff for retries. Requests run on a new thread and
 * results are delivered on the Android main thread. Final failures reach the caller through
 * returnError. The base URL comes from Hawk storage and is seeded with a default on first use.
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

/**
 * The session, account and settings it exposes are the injected TV guide objects, so this source
 * shares state with the TV data source rather than keeping its own.
 */
public class DataSourcePrimeVod implements VodDataContract {

    public static final String TAG = "DataSourcePrimeVod";

    private final Context context;

    /**
     * One shared subscription object, returned by calls that finish synchronously, so callers get
     * a non-null Subscription there without a request having started.
     */
    private final Subscription dummySubscription = Utils.createDummySubscription();

    /**
     * Kept so resetRestServiceApiBaseUrl can rebuild the Retrofit service with the same Gson
     * configuration.
     */
    private final Gson gsonWorker;

    /**
     * Not final because resetRestServiceApiBaseUrl replaces it. Requests built after a reset use
     * the new instance.
     */
    private RestServicePrime service;

    /**
     * Injected fields are package-private so the generated members injector can assign them
     * directly. They are null until DU.with(...).inject(this) runs in the constructor.
     */
    @Inject
    TvDataContract mainDataSource;

    @Inject
    TvGuideSession tvGuideSession;

    @Inject
    TvGuideSettingsSystem tvGuideSystemSettings;

    @Inject
    TvGuideSettingsUser tvGuideUserSettings;

    /**
     * Injection runs first so the injected fields are in place before the service, and the
     * interceptor that reads mainDataSource, are built.
     */
    public DataSourcePrimeVod(Context appContext, Gson gson) {
        this.context = appContext;
        DU.with(appContext).inject(this);
        this.gsonWorker = gson;
        RetrofitServiceBuilder<RestServicePrime> restServiceBuilder = new RetrofitServiceBuilder<>(RestServicePrime.class, getRestServiceApiBaseUrl());
        restServiceBuilder
                .setGson(this.gsonWorker)
                .enableLogging(false);
        // The method reference captures this, so getNewSessionId reads mainDataSource each time
        // the interceptor calls it, not when the interceptor is built.
        restServiceBuilder.addInterceptors(new ExpiredSessionInterceptorMoiDom(this::getNewSessionId));
        this.service = restServiceBuilder.build();
    }

    /**
     * Delegates to the main TV data source, so a renewed session id comes from the same session
     * this class reads through tvGuideSession.
     */
    private String getNewSessionId() {
        return mainDataSource.getNewSessionId();
    }

    @Override
    public Subscription login(String username, String password, Action0 onSuccess, Action1<DataException> onError) {
        // No separate login here: the TV Guide session is used
        onSuccess.call();
        // onSuccess has already run on the caller's thread, so unsubscribing this return value has
        // no effect on anything.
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
    public Subscription getVodDirectory(Action1<VodGuideDirectory> onNext, Action1<DataException> onError) {
        // Fails fast without a network call. The caller gets a PROCESSING DataException and the
        // shared dummy subscription.
        if (!tvGuideSession.isInitialized()) {
            onError.call(new DataException(DataExceptionCategory.PROCESSING, "TV Guide session isn't initialized!"));
            return dummySubscription;
        }

        // Mapping a response error to Observable.error inside flatMap lets retryWhen and the error
        // subscriber see it like any transport failure. The mapper also receives context, unlike
        // the listing mappers.
        return service
                .getVodGenres(tvGuideSession.getId())
                .flatMap(r -> {
                    MDError error = r.getError();
                    return error != null ? Observable.error(toDataException(error)) :
                            Observable.just(ModelMapperPrimeVod.importVodGenres(r, context));
                })
                .retryWhen(errors -> RxUtils.exponentialBackoff(toDataExceptionObservable(errors),3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_loading_genres));
    }

    /**
     * Returns true after reporting through onError when the response carries an error, so callers
     * can stop before using the response. It wraps only the message as a REQUEST_ERROR.
     */
    private boolean checkError(MDError error, Action1<DataException> onError) {
        if (error != null) {
            onError.call(new DataException(DataExceptionCategory.API, DataApiExceptionKind.REQUEST_ERROR, error.getMessage()));
            return true;
        }
        return false;
    }

    @Override
    public Subscription getVodListingPromo(Action1<VodGuideListingPage> onNext, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getVodListingPage(int tabId, int groupId, int pageNum, int pageSize, Action1<VodGuideListingPage> onNext, Action1<DataException> onError) {
        // groupId is sent to the server as a string. pageNum goes both to the request and to the
        // mapper, which tags the returned page with it.
        return service
                .getGenreVodList(tvGuideSession.getId(), String.valueOf(groupId), pageNum, pageSize, false)
                .flatMap(r -> {
                    MDError error = r.getError();
                    return error != null ? Observable.error(toDataException(error)) :
                            Observable.just(ModelMapperPrimeVod.importVodListing(groupId, pageNum, r));
                })
                .retryWhen(errors -> RxUtils.exponentialBackoff(toDataExceptionObservable(errors),3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_loading_vod_page));
    }

    @Override
    public Subscription getVodSerialsPage(int tabId, int groupId, int pageNum, int pageSize, Action1<VodGuideListingPage> onNext, Action1<DataException> onError) {
        // Serial pages are mapped by ModelMapperGarnelioVod, not ModelMapperPrimeVod as the movie
        // listings are.
        return service
                .getVodSerialList(tvGuideSession.getId(), String.valueOf(groupId), pageNum, pageSize, false)
                .flatMap(r -> {
                    MDError error = r.getError();
                    // Serial listings wrap the error message in a generic REQUEST_ERROR, not
                    // through toDataException(), so the error kind the server reported is lost here.
                    return error != null ? Observable.error(new DataException(DataExceptionCategory.API, DataApiExceptionKind.REQUEST_ERROR, error.getMessage())) :
                            Observable.just(ModelMapperGarnelioVod.importVodSerialListing(groupId, pageNum, r));
                })
                .retryWhen(errors -> RxUtils.exponentialBackoff(toDataExceptionObservable(errors),3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_loading_vod_page));
    }

    @Override
    public Subscription searchVodListing(int tabId, int groupId, String query, Action1<VodGuideListingPage> onNext, Action1<DataException> onError) {
        // Search results come back as one page. The mapper is given page number 0 and the caller's
        // groupId, so the result is shaped like a listing page.
        return service
                .searchGenreVodList(tvGuideSession.getId(), query)
                .flatMap(r -> {
                    MDError error = r.getError();
                    return error != null ? Observable.error(toDataException(error)) :
                            Observable.just(ModelMapperPrimeVod.importVodListing(groupId, 0, r));

                })
                .retryWhen(errors -> RxUtils.exponentialBackoff(toDataExceptionObservable(errors),3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_vod_search));
    }

    @Override
    public Subscription searchVodSerial(int tabId, int groupId, String query, Action1<VodGuideListingPage> onNext, Action1<DataException> onError) {
        // Same shape as searchVodListing, but against the serial search endpoint and mapper. A
        // response error becomes a generic REQUEST_ERROR carrying the server message.
        return service
                .searchVodSerialList(tvGuideSession.getId(), query)
                .flatMap(r -> {
                    MDError error = r.getError();
                    return error != null ? Observable.error(new DataException(DataExceptionCategory.API, DataApiExceptionKind.REQUEST_ERROR, error.getMessage())) :
                            Observable.just(ModelMapperGarnelioVod.importVodSerialListing(groupId, 0, r));

                })
                .retryWhen(errors -> RxUtils.exponentialBackoff(toDataExceptionObservable(errors),3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_vod_search));
    }

    @Override
    public Subscription getVodInfo(Long vodId, Action1<VodGuideListingItem> onNext, Action1<DataException> onError) {
        // Returns a single mapped listing item. A response error becomes the DataException from
        // toDataException and goes through the same retry path.
        return service
                .getVodInfo(tvGuideSession.getId(), vodId)
                .flatMap(r -> {
                    MDError error = r.getError();
                    return error != null ? Observable.error(toDataException(error)) :
                            Observable.just(ModelMapperPrimeVod.importVodInfo(r));
                })
                .retryWhen(errors -> RxUtils.exponentialBackoff(toDataExceptionObservable(errors), 3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public Subscription getVodSerialInfo(Long vodId, Action1<VodSerialInfoResponse> onNext, Action1<DataException> onError) {
        // The raw VodSerialInfoResponse is passed to onNext unmapped once its error field is null.
        return service
                .getVodSerialInfo(tvGuideSession.getId(), vodId)
                .flatMap(r -> {
                    MDError error = r.getError();
                    return error != null ? Observable.error(new DataException(DataExceptionCategory.API, DataApiExceptionKind.REQUEST_ERROR, error.getMessage())) :
                            Observable.just(r);
                })
                .retryWhen(errors -> RxUtils.exponentialBackoff(toDataExceptionObservable(errors),3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public Subscription getVodSerialUrl(Long vodId, Integer season, Integer episode, Action1<VodUrlsResponse> onNext, Action1<DataException> onError) {
        // season and episode are passed to the request as given. The raw VodUrlsResponse reaches
        // onNext when its error field is null.
        return service
                .getVodSerialUrls(tvGuideSession.getId(), vodId, season, episode)
                .flatMap(r -> {
                    MDError error = r.getError();
                    return error != null ? Observable.error(new DataException(DataExceptionCategory.API, DataApiExceptionKind.REQUEST_ERROR, error.getMessage())) :
                            Observable.just(r);
                })
                .retryWhen(errors -> RxUtils.exponentialBackoff(toDataExceptionObservable(errors),3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public Subscription getVodMovieUrl(Long vodId, Action1<VodUrlsResponse> onNext, Action1<DataException> onError) {
        // Movie counterpart of getVodSerialUrl, returning the raw VodUrlsResponse with no season
        // or episode.
        return service
                .getVodMoviesUrls(tvGuideSession.getId(), vodId)
                .flatMap(r -> {
                    MDError error = r.getError();
                    return error != null ? Observable.error(new DataException(DataExceptionCategory.API, DataApiExceptionKind.REQUEST_ERROR, error.getMessage())) :
                            Observable.just(r);
                })
                .retryWhen(errors -> RxUtils.exponentialBackoff(toDataExceptionObservable(errors),3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    @Override
    public Subscription getVodStreamUriByVodId(Long vodId, Action1<Stream> onNext, Action1<DataException> onError) {
        // Two requests in sequence: the info response is discarded, and only the stream-URL
        // response reaches the subscriber. Its error field is checked there, after the retry
        // stage.
        return service
                .getVodInfo(tvGuideSession.getId(), vodId)
                .flatMap(r -> service.getVodStreamUrl(tvGuideSession.getId(), vodId))
                .retryWhen(errors -> RxUtils.exponentialBackoff(toDataExceptionObservable(errors),3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // A response error reported by checkError ends here, so onNext is never called
                    // with an unusable URL.
                    if (checkError(r.getError(), onError)) return;
                    onNext.call(new Stream(r.getUrl(), null, null));
                }, e -> returnError(e, onError, R.string.error_getting_vod_url));
    }

    @Override
    public Subscription getVodStreamUriByVideoId(String videoId, Action1<Stream> onNext, Action1<DataException> onError) {
        // Parsing happens before any request, so a non-numeric videoId throws
        // NumberFormatException from this call instead of reaching onError.
        Long vodId = Long.parseLong(videoId);
        return service
                .getVodInfo(tvGuideSession.getId(), vodId)
                .flatMap(r -> service.getVodStreamUrl(tvGuideSession.getId(), vodId))
                .retryWhen(errors -> RxUtils.exponentialBackoff(toDataExceptionObservable(errors),3, 3))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (checkError(r.getError(), onError)) return;
                    onNext.call(new Stream(r.getUrl(), null, null));
                }, e -> returnError(e, onError, R.string.error_getting_vod_url));
    }

    @Override
    public Subscription getStreamServerSetting(Action1<TvGuideStreamServerItem> onNext, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription setStreamServerSetting(String newServerCode, Action0 onNext, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription setStreamBitrateSetting(Integer newValue, Action0 onNext, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getDeviceModelSetting(Action1<TvGuideDeviceModelSetting> onNext, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription setDeviceModelSetting(String newModelCode, Action0 onNext, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getLanguageSetting(Action1<String> onNext, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription setLanguageSetting(String newLanguageCode, Action0 onNext, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription changeParentCode(String oldCode, String newCode, Action0 onNext, Action1<DataException> onError) {
        return null;
    }

    private String getRestServiceApiBaseUrl() {
        // First run: no stored value, so the default is written to Hawk, and later calls and
        // rebuilds read that stored value. A URL stored under the same key by other code takes
        // precedence.
        String serviceApiUrl = Hawk.get(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, null);
        if (serviceApiUrl == null) {
            serviceApiUrl = "https://api.vodservice.example/api/json/";
            Hawk.put(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, serviceApiUrl);
        }
        return serviceApiUrl;
    }

    @Override
    public void resetRestServiceApiBaseUrl() {
        // Rebuilds the service from the stored URL, with the same expired-session interceptor
        // the constructor adds, so expired sessions are still renewed on the rebuilt service.
        RetrofitServiceBuilder<RestServicePrime> restServiceBuilder = new RetrofitServiceBuilder<>(RestServicePrime.class, getRestServiceApiBaseUrl());
        restServiceBuilder
                .setGson(this.gsonWorker)
                .enableLogging(false);
        restServiceBuilder.addInterceptors(new ExpiredSessionInterceptorMoiDom(this::getNewSessionId));
        // Replaces the field in place. Only chains started after this call use the rebuilt
        // service.
        this.service = restServiceBuilder.build();
    }

    @Override
    public String getBaseServiceUrl() {
        // Returns the fixed default rather than the value stored under
        // STORE_KEY_REST_API_SERVICE_URL.
        return "https://api.vodservice.example/api/json/";
    }

    @Override
    public boolean hasFeature(VideoStreamingService.Feature feature) {
        // VOD, VOD_SEARCH and MAY_DISABLE_SOME_SUBTITLE_TRACKS are reported as supported,
        // EXTRA_VOD depends on the system settings, and every other feature falls to false.
        switch (feature) {
            case VOD:
                return true;
            case EXTRA_VOD:
                // Reads the supported-features set on each call, so it reflects the current
                // contents of the injected system settings.
                return tvGuideSystemSettings.getSupportedFeatures().contains(VideoStreamingService.Feature.EXTRA_VOD);
            case VOD_SEARCH:
            case MAY_DISABLE_SOME_SUBTITLE_TRACKS:
                return true;
            default:
                return false;
        }
    }

    // Common helper methods
    private void returnError(Throwable e, Action1<DataException> onError, int... ids) {
        // A DataException, such as one built from a response error, reaches the caller unchanged.
        // Anything else is wrapped with a localized text.
        if (e instanceof DataException)
            onError.call(((DataException) e));
        else {
            // Example: an IOException with message "timeout" and ids =
            // {R.string.error_loading_genres} gives the genre error string, a blank line, then
            // "timeout". With a null message only the string is used. With no ids the text is
            // e.getMessage() alone.
            String text = ids.length > 0 ? context.getString(ids[0])
                    + (e.getMessage() != null ? "\n\n" + e.getMessage() : "") : e.getMessage();
            onError.call(DataException.create(context, e, text));
        }
    }

    private DataException toDataException(MDError mdError) {
        // Delegates to ModelMapperMoiDom, so response errors on these endpoints are categorized
        // the same way as elsewhere in that mapper.
        return ModelMapperMoiDom.importApiLevelError(mdError);
    }

    private Observable<DataException> toDataExceptionObservable(Observable<? extends Throwable> errors) {
        // Converts each failure before it reaches RxUtils.exponentialBackoff, so the backoff
        // helper only ever sees DataException values.
        return errors.map(e -> e instanceof DataException ? ((DataException) e) :
                DataException.create(context, e, e.getMessage()));
    }

    @Override
    public boolean hasVodListingPromo() {
        // With this false, callers have no promo page to expect. lastVodListingPromo returns null
        // accordingly.
        return false;
    }

    @Override
    public VodGuideListingPage lastVodListingPromo() {
        return null;
    }

    // Film playback related methods
    @Override
    public boolean hasPlaybackBitrateOptions() {
        // Playback hooks below report no optional capabilities, and the watching-report callbacks
        // send nothing.
        return false;
    }

    @Override
    public void reportOnVideoRequest(String videoId, String streamUrl) {

    }

    @Override
    public void reportOnVideoWatchingStart(String streamId, String videoId) {

    }

    @Override
    public void reportOnVideoWatchingHeartBeat(String streamId, String videoId) {

    }

    @Override
    public boolean hasSeekWithRestartFeature() {
        return false;
    }

    @Override
    public boolean collectsWatchingStats() {
        return false;
    }

    /**
     * Returns no presenter, so callers must handle a null audio or caption tracks presenter for
     * this source.
     */
    @Override
    public TracksPresenter getAudioTracksPresenter(ExomediaVideoAdapter videoAdapter) {
        return null;
    }

    @Override
    public TracksPresenter getCaptionTracksPresenter(ExomediaVideoAdapter videoAdapter) {
        return null;
    }

    @Override
    public boolean addsMovieTitleToSeriesTitle() {
        return false;
    }
}
