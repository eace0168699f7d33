/*
 * Declares the data layer for video on demand: login and account, feature checks, a paged
 * directory with listings, serials, promo and search, movie and serial URLs, stream lookup, watch
 * reporting, track presenters for the Exomedia adapter, and settings. Almost every network request
 * takes an onSuccess and an onError action and returns an RxJava Subscription that can be
 * unsubscribed. Only a few checks and lookups return directly. The settings methods use the same
 * parameter and callback types as TvDataContract.
 */
package org.garrivel.android.tvlab.data.contract;

import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.source.remote.model.login.Account;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;
import org.garrivel.android.tvlab.domain.model.Stream;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.ExomediaVideoAdapter;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TracksPresenter;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDeviceModelSetting;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServerItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideDirectory;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingPage;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public interface VodDataContract {

    String getBaseServiceUrl();

    void resetRestServiceApiBaseUrl();

    Account getAccount();

    boolean isSessionInitialized();

    /**
     * Same parameters and callbacks as TvDataContract.login.
     */
    Subscription login(String login, String password,
                       Action0 onSuccess,
                       Action1<DataException> onError);

    /***
     * Check whether the service provides some extra video-streaming feature.
     *
     * @param feature   Feature that needs to be supported.
     * @return          True if the feature is provided by the video service, False otherwise.
     */
    boolean hasFeature(VideoStreamingService.Feature feature);

    /**
     * These capability checks answer synchronously and take no callbacks.
     */
    boolean hasPlaybackBitrateOptions();

    boolean hasSeekWithRestartFeature();

    boolean collectsWatchingStats();

    /***
     * Returns interface for retrieving Vod settings
     * like account logout, parental code, etc.
     *
     * @return  Interface for retrieving Vod settings
     */
    TvGuideSettingsSystem getSystemSettings();

    /**
     * Needs the current code as well as the new one; the outcome arrives only through the actions.
     */
    Subscription changeParentCode(String oldCode, String newCode,
                                  Action0 onSuccess,
                                  Action1<DataException> onError);
    /**
     * Returns information about the VoD directory on the server.
     */
    Subscription getVodDirectory(
            Action1<VodGuideDirectory> onSuccess,
            Action1<DataException> onError);

    /**
     * Receives one single page of VoD listings
     *
     * @param categoryId    ID of the directory category
     * @param sortingId     ID of the sorting method
     */
    Subscription getVodListingPage(
            int pageIndex, int listingsPerPage,
            int categoryId, int sortingId,
            Action1<VodGuideListingPage> onSuccess,
            Action1<DataException> onError);

    /**
     * hasVodListingPromo and lastVodListingPromo answer synchronously, while getVodListingPromo
     * delivers its page through callbacks.
     */
    boolean hasVodListingPromo();

    VodGuideListingPage lastVodListingPromo();

    Subscription getVodListingPromo(
            Action1<VodGuideListingPage> onSuccess,
            Action1<DataException> onError);

    /**
     * Receives one single page of VoD tv-serials
     *
     * @param categoryId    ID of the directory category
     * @param sortingId     ID of the sorting method
     */
    Subscription getVodSerialsPage(
            int pageIndex, int listingsPerPage,
            int categoryId, int sortingId,
            Action1<VodGuideListingPage> onSuccess,
            Action1<DataException> onError);

    /**
     * Searches in VoD items by title or description.
     *
     * @param page      Page to be requested from the server.
     * @param pageSize  How many items per page to be requested from the server.
     * @param pattern   The text to be searched on the server.
     */
    Subscription searchVodListing(
            int page,
            int pageSize,
            String pattern,
            Action1<VodGuideListingPage> onSuccess,
            Action1<DataException> onError);

    /**
     * Searches in VoD serials by title or description.
     *
     * @param page      Page to be requested from the server.
     * @param pageSize  How many items per page to be requested from the server.
     * @param pattern   The text to be searched on the server.
     */
    Subscription searchVodSerial(
            int page,
            int pageSize,
            String pattern,
            Action1<VodGuideListingPage> onSuccess,
            Action1<DataException> onError);

    /**
     * Reports the VodSerialInfoResponse type itself, not a domain model.
     */
    Subscription getVodSerialInfo(
            Long vodId,
            Action1<VodSerialInfoResponse> onSuccess,
            Action1<DataException> onError);

    /**
     * Returns information about selected VoD item on the server, containing all the available
     * information.
     *
     * @param vodId     ID of the requested VoD item.
     */
    Subscription getVodInfo(
            Long vodId,
            Action1<VodGuideListingItem> onSuccess,
            Action1<DataException> onError);

    /**
     * Movies need only the VoD ID, while getVodSerialUrl also needs boxed season and episode
     * numbers.
     */
    Subscription getVodMovieUrl(Long vodId,
            Action1<VodUrlsResponse> onSuccess,
            Action1<DataException> onError);

    Subscription getVodSerialUrl(Long vodId, Integer seasonNumber, Integer episodeNumber,
                                 Action1<VodUrlsResponse> onSuccess,
                                 Action1<DataException> onError);

    /**
     * Gets the stream URI from the server for movies and returns it via the onSuccess callback.
     *
     * @param vodId     ID of the requested Vod video.
     */
    Subscription getVodStreamUriByVodId(Long vodId,
                                        Action1<Stream> onSuccess,
                                        Action1<DataException> onError);

    /**
     * Keyed by a String video ID, unlike getVodStreamUriByVodId, which takes a Long VoD ID; the
     * two IDs are different values.
     */
    Subscription getVodStreamUriByVideoId(String videoId,
                                          Action1<Stream> onSuccess,
                                          Action1<DataException> onError);

    /**
     * Reports the start of watching a video.
     *
     * @param videoId       ID of the video.
     * @param sessionId     ID of the session.
     */
    void reportOnVideoWatchingStart(String videoId, String sessionId);


    /**
     * Both reports are void with no callbacks and are keyed by the same video and session strings
     * as reportOnVideoWatchingStart.
     */
    void reportOnVideoWatchingHeartBeat(String videoId, String sessionId);
    void reportOnVideoRequest(String videoId, String sessionId);


    /**
     * This method and getCaptionTracksPresenter each take the playing ExomediaVideoAdapter and
     * return a TracksPresenter for its audio or caption tracks.
     */
    TracksPresenter getAudioTracksPresenter(ExomediaVideoAdapter adapter);

    TracksPresenter getCaptionTracksPresenter(ExomediaVideoAdapter adapter);

    /***
     * Sets the stream server.
     *
     * @param onSuccess The Action0 listener to be notified on successful achievement
     * @param onError   The Action1 listener to be notified on error
     */
    Subscription setStreamServerSetting(
            String streamServerUri,
            Action0 onSuccess,
            Action1<DataException> onError);

    /***
     * Sets the device model setting.
     *
     * @param onSuccess The Action0 listener to be notified on successful achievement
     * @param onError   The Action1 listener to be notified on error
     */
    Subscription setDeviceModelSetting(
            String categoryId,
            Action0 onSuccess,
            Action1<DataException> onError);

    /**
     * These settings calls have the same parameter and callback types as their TvDataContract
     * counterparts.
     */
    Subscription getLanguageSetting(Action1<String> onSuccess, Action1<DataException> onError);
    Subscription getDeviceModelSetting(Action1<TvGuideDeviceModelSetting> onSuccess, Action1<DataException> onError);
    Subscription setLanguageSetting(String language, Action0 onSuccess, Action1<DataException> onError);
    Subscription setStreamBitrateSetting(Integer bitrate, Action0 onSuccess, Action1<DataException> onError);
    Subscription getStreamServerSetting(Action1<TvGuideStreamServerItem> onSuccess, Action1<DataException> onError);

    /**
     * Synchronous, unlike the callback-based settings calls above.
     */
    TvGuideSettingsUser getUserSettings();

    /**
     * Returns a boolean; nothing is reported through callbacks.
     */
    boolean addsMovieTitleToSeriesTitle();
}
