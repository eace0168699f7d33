/*
 * Serves video-on-demand directory, listings, search, item info and stream URLs from a REST
 * backend, through a Retrofit service built once in the constructor, with the shared TV session
 * and settings filled in by injection. getVodDirectory has to run first: it stores the directory
 * and, when there is one, the promo listing, and getVodListingPage, getVodListingPromo,
 * hasVodListingPromo and both searches read that stored directory. Network calls run on a
 * background scheduler, deliver on the Android main thread and pass failures through returnError,
 * while login and the settings calls answer at once on the caller's thread and return one shared
 * placeholder subscription.
 */
package org.garrivel.android.tvlab.data.source.moretv;

import android.content.Context;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.AppParameterKey;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.contract.VodDataContract;
import org.garrivel.android.tvlab.data.exception.DataApiExceptionKind;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.exception.DataExceptionCategory;
import org.garrivel.android.tvlab.data.source.moretv.remote.RestServiceMoreTV;
import org.garrivel.android.tvlab.data.source.moretv.remote.report.VideoWatchingReport;
import org.garrivel.android.tvlab.data.source.remote.model.login.Account;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialInfoResponse;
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
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingPage;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implementation of VodDataContract pointed to MoreTV's REST API.
 */
public class DataSourceMoreTvVod implements VodDataContract {

    /**
     * Single placeholder returned by every method that answers synchronously, so those paths hand
     * back a non-null Subscription; one instance is shared rather than created per call.
     */
    private final Subscription dummySubscription = Utils.createDummySubscription();
    private final Context context;
    private final RestServiceMoreTV service;

    /**
     * These four fields are filled by DU.with(context).inject(this) in the constructor, not by
     * constructor injection, so they stay null until that call returns.
     */
    @Inject protected TvDataContract mainDataSource;
    @Inject protected TvGuideSession tvSession;
    @Inject protected TvGuideSettingsUser tvGuideUserSettings;
    @Inject protected TvGuideSettingsSystem tvGuideSystemSettings;

    /**
     * Written by getVodDirectory and read by the listing, promo and search methods; null until a
     * directory load has mapped its first response.
     */
    private VodGuideDirectory vodGuideDirectory;
    /**
     * Promo listing captured during getVodDirectory and handed out by lastVodListingPromo;
     * getVodListingPromo does not write it.
     */
    private VodGuideListingPage vodListingPromo;

    public DataSourceMoreTvVod(Context context, Gson gson) {

        this.context = context;
        // Has to run before anything reads the injected fields; building the service afterwards
        // uses only the Gson argument, not those fields.
        DU.with(context).inject(this);
        // The builder is raw-typed, so the result of build() needs the cast to RestServiceMoreTV.
        RetrofitServiceBuilder builder =
                new RetrofitServiceBuilder<>(RestServiceMoreTV.class, "https://uma.media/");
        builder.setGson(gson)
                .enableLogging(false)
                .setUserAgentHeader("com.tvcomfort.net:1");
        this.service = (RestServiceMoreTV) builder.build();
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation just calls onNext action immediately
     */
    @Override
    public Subscription login(String username, String password, Action0 onNext,
                              Action1<DataException> onError) {
        // Credentials are ignored and onNext runs synchronously before this returns, so the caller
        // sees success without any network call.
        onNext.call();
        return dummySubscription;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation just gets the account information
     * held in the injected TvGuideSession object
     */
    @Override
    public Account getAccount() {
        return tvSession.getAccount();
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation gets the system-level TV guide settings
     * held in TvGuideSettingsSystem init-injected object
     */
    @Override
    public TvGuideSettingsSystem getSystemSettings() {
        return tvGuideSystemSettings;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation gets the user-level TV guide settings
     * held in TvGuideSettingsUser init-injected object
     */
    @Override
    public TvGuideSettingsUser getUserSettings() {
        return tvGuideUserSettings;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation calls the getShowCase (id=348) service method
     */
    @Override
    public Subscription getVodDirectory(Action1<VodGuideDirectory> onNext,
                                        Action1<DataException> onError) {
        // The show case response is mapped into vodGuideDirectory first; when the mapped directory
        // has a promo unit, that unit's group is then requested with offset 1 and limit 100 and
        // stored in vodListingPromo, and on success onNext receives the directory itself, not the
        // promo listing.
        return service.getShowCase(348)
                .flatMap(r -> {
                    vodGuideDirectory = ModelMapperMoreTv.importVodDirectory(r);
                    if (vodGuideDirectory.getPromoUnit() == null) {
                        // An empty stream skips the promo mapping below, and switchIfEmpty then
                        // emits the stored directory, so a directory without a promo still reaches
                        // onNext while vodListingPromo keeps whatever it held before. The fallback
                        // is deferred so that it reads the field when it is subscribed, after this
                        // step has assigned it, rather than the value the field had when the chain
                        // was assembled.
                        return Observable.empty();
                    }
                    return service.getPromoGroup(
                            vodGuideDirectory.getPromoUnit().getId(),
                            1, 100);
                })
                .flatMap(r -> {
                    // Runs only when a promo group response arrives; a failed promo request fails
                    // the whole call even though vodGuideDirectory was already assigned above.
                    vodListingPromo = ModelMapperMoreTv.importVodListing(
                            vodGuideDirectory.getPromoUnit(), r);
                    return Observable.just(vodGuideDirectory);
                })
                .switchIfEmpty(Observable.defer(() -> Observable.just(vodGuideDirectory)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_loading_genres));
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation calls for different service methods
     * depending on the listing type of the unit with given pageReqId:
     * getCardGroup - for REGULAR VodGuideUnit kind,
     * getPromoGroup - for PROMO VodGuideUnit kind
     */
    @Override
    public Subscription getVodListingPage(int sectionId, int pageReqId, int offset, int limit,
                                          Action1<VodGuideListingPage> onNext,
                                          Action1<DataException> onError) {

        // Guards against a call before getVodDirectory has stored a directory, or with an id
        // absent from it; the error goes to onError synchronously on the caller's thread and no
        // request is made.
        if (vodGuideDirectory == null || vodGuideDirectory.findUnitById(pageReqId) == null) {
            onError.call(new DataException(DataExceptionCategory.API,
                    DataApiExceptionKind.REQUEST_ERROR,
                    context.getString(R.string.error_loading_vod_page)));
            return dummySubscription;
        }

        VodGuideUnit unit = vodGuideDirectory.findUnitById(pageReqId);

        // Both request branches build the page from the unit looked up above and pass offset and
        // limit to the backend unchanged.
        switch (unit.getListingType()) {

            case PROMO:
                return service.getPromoGroup(unit.getId(), offset, limit)
                        .flatMap(card -> Observable.just(
                                ModelMapperMoreTv.importVodListing(unit, card)
                        ))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onNext,
                                error -> returnError(error, onError, R.string.error_loading_vod_page));

            case REGULAR:
                return service.getCardGroup(unit.getId(), offset, limit)
                        .flatMap(card -> Observable.just(
                                ModelMapperMoreTv.importVodListing(unit, card)
                        ))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onNext,
                                error -> returnError(error, onError, R.string.error_loading_vod_page));

            // Any listing type other than PROMO and REGULAR gets the same page loading error
            // synchronously instead of a request.
            default:
                onError.call(new DataException(DataExceptionCategory.API,
                        DataApiExceptionKind.REQUEST_ERROR,
                        context.getString(R.string.error_loading_vod_page)));
                return dummySubscription;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasVodListingPromo() {
        // False until getVodDirectory has stored a directory, so callers need no null check on the
        // directory first.
        return vodGuideDirectory != null && vodGuideDirectory.hasPromo();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VodGuideListingPage lastVodListingPromo() {
        // Null until getVodDirectory has mapped a promo listing; after that it is the listing from
        // the most recent directory load that had a promo unit.
        return vodListingPromo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Subscription getVodListingPromo(Action1<VodGuideListingPage> onNext,
                                           Action1<DataException> onError) {

        // Same precondition as getVodListingPage, a loaded directory that has a promo; otherwise a
        // synchronous error and no request.
        if (vodGuideDirectory == null || !vodGuideDirectory.hasPromo()) {
            onError.call(new DataException(DataExceptionCategory.API,
                    DataApiExceptionKind.REQUEST_ERROR,
                    context.getString(R.string.error_loading_vod_page)));
            return dummySubscription;
        }

        // Requests offset 1 and limit 100 like getVodDirectory, but the result goes only to onNext
        // and the promo listing stored by the directory load is not replaced.
        return service.getPromoGroup(vodGuideDirectory.getPromoUnit().getId(), 1, 100)
                .flatMap(card -> Observable.just(
                        ModelMapperMoreTv.importVodListing(vodGuideDirectory.getPromoUnit(), card)
                ))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext,
                        error -> returnError(error, onError, R.string.error_loading_vod_page));
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation calls the searchVodByNameSubstring service method
     */
    @Override
    public Subscription searchVodListing(int offset, int limit, String term,
                                         Action1<VodGuideListingPage> onNext,
                                         Action1<DataException> onError) {

        // The mapper receives the directory's promo unit, read when a response arrives, so results
        // are built against that unit, which is null when the directory has none; if no directory
        // was loaded, the failure thrown here reaches onError wrapped with the search error
        // message.
        return service.searchVodByNameSubstring(term)
                .flatMap(r -> Observable.just(ModelMapperMoreTv.importVodListing(vodGuideDirectory.getPromoUnit(), r)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_vod_search));
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation calls the searchVodByNameSubstring service method
     */
    @Override
    public Subscription searchVodSerial(int offset, int limit, String term,
                                        Action1<VodGuideListingPage> onNext,
                                        Action1<DataException> onError) {

        // Sends the same request and mapping as searchVodListing, so both searches return the same
        // listing for a given term.
        return service.searchVodByNameSubstring(term)
                .flatMap(r -> Observable.just(ModelMapperMoreTv.importVodListing(vodGuideDirectory.getPromoUnit(), r)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_vod_search));
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation calls for the getItemInfo and getInitialVideosPage service methods
     */
    @Override
    public Subscription getVodInfo(Long pageReqId, Action1<VodGuideListingItem> onNext,
                                   Action1<DataException> onError) {
        // zip subscribes to both requests and calls the mapper once each has emitted, passing the
        // item info first and the first videos page second; if either fails the result is an
        // error, and nothing is emitted if either completes without a value.
        return Observable.zip(
                service.getItemInfo(pageReqId),
                service.getInitialVideosPage(pageReqId),
                ModelMapperMoreTv::importVodListingItem
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_loading_vod_info));
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation calls the getStreamUrl service method
     */
    @Override
    public Subscription getVodStreamUriByVideoId(String videoId, Action1<Stream> onNext,
                                                 Action1<DataException> onError) {
        // The request is reported to the main TV source before the stream URL is fetched, so it is
        // counted even if that fetch later fails.
        mainDataSource.reportOnVodItemRequest("Premier", videoId);
        return service.getStreamUrl(videoId)
                .flatMap(str -> Observable.just(ModelMapperMoreTv.importStreamUri(str)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> returnError(e, onError, R.string.error_getting_vod_url));
    }

    @Override
    public Subscription getVodStreamUriByVodId(Long vodId, Action1<Stream> onNext, Action1<DataException> onError) {
        return null;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation just calls onNext action
     */
    @Override
    public Subscription changeParentCode(String currentCode, String newCode, Action0 onNext,
                                         Action1<DataException> onError) {
        // Both codes are ignored and success is reported at once without a request.
        onNext.call();
        return dummySubscription;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation just calls onNext action
     * with the currently selected language code
     */
    @Override
    public Subscription getLanguageSetting(Action1<String> onNext, Action1<DataException> onError) {
        // Answers synchronously from the injected system settings, with no request.
        onNext.call(tvGuideSystemSettings.getLanguageSettingsSet().getSelectedLanguageCode());
        return dummySubscription;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation just calls onNext action
     */
    @Override
    public Subscription setLanguageSetting(String languageCode,
                                           Action0 onNext, Action1<DataException> onError) {
        // The language code is ignored, so getLanguageSetting keeps returning the selection held
        // in the system settings.
        onNext.call();
        return dummySubscription;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation just calls onNext action with no server
     */
    @Override
    public Subscription getStreamServerSetting(Action1<TvGuideStreamServerItem> onNext,
                                               Action1<DataException> onError) {
        // Callers receive null as the server and have to handle it.
        onNext.call(null);
        return dummySubscription;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation just calls onNext action
     */
    @Override
    public Subscription setStreamServerSetting(String serverId,
                                               Action0 onNext, Action1<DataException> onError) {
        // serverId is ignored and nothing is stored.
        onNext.call();
        return dummySubscription;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation just calls onNext action
     */
    @Override
    public Subscription setStreamBitrateSetting(Integer bitrate,
                                                Action0 onNext, Action1<DataException> onError) {
        // The bitrate is ignored, in line with hasPlaybackBitrateOptions returning false.
        onNext.call();
        return dummySubscription;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation just calls onNext action with no device model
     */
    @Override
    public Subscription getDeviceModelSetting(Action1<TvGuideDeviceModelSetting> onNext,
                                              Action1<DataException> onError) {
        // Callers receive null as the device model setting.
        onNext.call(null);
        return dummySubscription;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation just calls onNext action
     */
    @Override
    public Subscription setDeviceModelSetting(String deviceModel,
                                              Action0 onNext, Action1<DataException> onError) {
        // deviceModel is ignored and nothing is stored.
        onNext.call();
        return dummySubscription;
    }

    @Override
    public Subscription getVodSerialInfo(Long serialId, Action1<VodSerialInfoResponse> onNext, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getVodSerialUrl(Long serialId, Integer seasonNum, Integer episodeNum, Action1<VodUrlsResponse> onNext, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getVodSerialsPage(int sectionId, int pageReqId, int offset, int limit, Action1<VodGuideListingPage> onNext, Action1<DataException> onError) {
        return null;
    }

    @Override
    public Subscription getVodMovieUrl(Long id, Action1<VodUrlsResponse> onNext, Action1<DataException> onError) {
        return null;
    }

    @Override
    public boolean isSessionInitialized() {
        return true;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation just calls corresponding method of the main TV data source
     */
    @Override
    public void reportOnVideoRequest(String pageId, String itemId) {
        // pageId is ignored; the main source gets the same fixed label as in
        // getVodStreamUriByVideoId.
        mainDataSource.reportOnVodItemRequest("Premier", itemId);
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation reports directly to the media backend
     * and then to the main TV data source
     */
    @Override
    public void reportOnVideoWatchingStart(String pageId, String itemId) {

        // The report carries the page id, the instance id read from Hawk under the INSTANCE_ID key
        // name, the item id, the stored login or null when none is stored, and a fixed platform
        // name.
        VideoWatchingReport stat = new VideoWatchingReport(
                pageId,
                (String) Hawk.get(AppParameterKey.INSTANCE_ID.name()),
                itemId,
                Hawk.get("login", null),
                "Android"
        );

        // This is fire-and-forget: a failed request is ignored, and the subscription is
        // not kept.
        service.reportVideoWatchingStarted(stat)
                .toCompletable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, e -> { });
        // Runs as soon as the backend request is subscribed, without waiting for its result, so
        // the main source is told even if that request fails.
        mainDataSource.reportOnVodItemWatchingStart("PrimeHD", itemId);
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation reports directly to the media backend
     */
    @Override
    public void reportOnVideoWatchingHeartBeat(String pageId, String itemId) {

        // Builds the same report as reportOnVideoWatchingStart from the same Hawk values.
        VideoWatchingReport stat = new VideoWatchingReport(
                pageId,
                (String) Hawk.get(AppParameterKey.INSTANCE_ID.name()),
                itemId,
                Hawk.get("login", null),
                "Android"
        );

        // Fire-and-forget like the start report: failures are ignored, the subscription is not
        // kept, and unlike the start report the main TV source is not told about heartbeats.
        service.reportVideoWatchingHeartBit(stat)
                .toCompletable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, e -> { });
    }

    /**
     * A helper to be used in request error handler blocks:
     * passes a DataException on as is, otherwise wraps the error
     * using the given message resource, if any, or the error's own message
     */
    private void returnError(Throwable t, Action1<DataException> onError, int... messageId) {

        // A DataException is passed on unchanged, so a message it already carries is never
        // replaced by the resource message.
        if (t instanceof DataException) {
            onError.call((DataException) t);
        } else {
            // Only the first message id is used; e.g. an IOException with
            // R.string.error_vod_search is wrapped with that localized text, while a call with no
            // id falls back to t.getMessage(), which may be null.
            String msg = messageId.length > 0 ? context.getString(messageId[0]) : t.getMessage();
            onError.call(DataException.create(context, t, msg));
        }
    }

    @Override
    public boolean hasFeature(VideoStreamingService.Feature feature) {
        // Six features fall through to true; any other value leaves the switch and yields false,
        // so a new feature constant stays off here until it is added to this list.
        switch (feature) {
            case VOD:
            case EXTRA_VOD:
            case VOD_SEARCH:
            case VOD_HIERARCHY:
            case API_BASED_CAPTION_TRACK_SELECTION:
            case API_BASED_AUDIO_TRACK_SELECTION:
                return true;
        }
        return false;
    }

    @Override
    public boolean hasSeekWithRestartFeature() {
        return false;
    }

    @Override
    public boolean hasPlaybackBitrateOptions() {
        return false;
    }

    @Override
    public String getBaseServiceUrl() {
        // Has to stay equal to the base URL given to the builder in the constructor; the two
        // literals are separate, so change both together.
        return "https://uma.media/";
    }

    /**
     * Nothing to reset: the service is final and built once in the constructor with a fixed base
     * URL.
     */
    @Override
    public void resetRestServiceApiBaseUrl() {
    }

    @Override
    public boolean collectsWatchingStats() {
        // Consistent with the watching start and heartbeat methods, which send reports to the
        // backend.
        return true;
    }

    @Override
    public TracksPresenter getCaptionTracksPresenter(ExomediaVideoAdapter adapter) {
        return null;
    }

    @Override
    public TracksPresenter getAudioTracksPresenter(ExomediaVideoAdapter adapter) {
        return null;
    }

    @Override
    public boolean addsMovieTitleToSeriesTitle() {
        return true;
    }
}
