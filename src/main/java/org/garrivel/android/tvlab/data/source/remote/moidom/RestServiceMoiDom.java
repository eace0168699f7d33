/*
 * Retrofit generates the implementation: each method is a GET on a path relative to the base URL,
 * except getApplicationVersion, whose @Url argument replaces the address. login's reply supplies
 * the session id later calls send back; only sliders and the two logins go without one.
 * loginSynchronously keeps login's parameters but returns a Call whose execute blocks, so it must
 * stay off the main thread. The Observables send nothing until subscribed. Primitive int and long
 * arguments are always sent, and raw ResponseBody replies must be read and closed. In
 * getAllChannels, selector and accessCode go out as program_id and program_duration.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import okhttp3.ResponseBody;

import org.garrivel.android.tvlab.data.source.remote.model.UpdateTokenResponse;
import org.garrivel.android.tvlab.data.source.remote.model.login.SliderImage;
import org.garrivel.android.tvlab.data.source.remote.moidom.channels.MDChannelListResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.group.MDGetGroupsResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDAccountStatusInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDLoginResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDGenericUpdateResponce;
import org.garrivel.android.tvlab.data.source.remote.moidom.stream.MDVideoStreamUrlResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodGenresResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodListResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodStreamUrlResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.VodSerialListResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * REST API of the TV service: login, channels, schedules, stream URLs, settings and its own VOD.
 * Every call after login sends the session id as PATKER_SSID, the query parameter that
 * ExpiredSessionInterceptorMoiDom replaces when it renews an expired session. A null argument
 * leaves its parameter out of the request.
 */
public interface RestServiceMoiDom {

    /**
     * Sends no session id or other parameter, so it can run before login; the reply is parsed into
     * one SliderImage.
     */
    @GET("sliders")
    Observable<SliderImage> getSlidersImage();

    /** The callers pass the token stored before and the new one, in this order. */
    @GET("update_token")
    Observable<UpdateTokenResponse> updateFcmToken(@Query("PATKER_SSID") String sid,
                                                   @Query("old_fcm_token") String oldToken,
                                                   @Query("fcm_token") String newToken);

    /** Log in with login and password; the reply carries the session id, account and settings. */
    @GET("login")
    Observable<MDLoginResponse> login(@Query("login") String login,
                                      @Query("password") String password,
                                      @Query("packages") String settings,
                                      @Query("client_os") String deviceTypeAndroid,
                                      @Query("version_code") int appBuildNumber,
                                      @Query("os_version") int androidSdkNumber,
                                      @Query("serial") String deviceSerialNumber,
                                      @Query("mac") String macAddress,
                                      @Query("device_name") String deviceModel,
                                      @Query("device_vendor") String manufacturer);

    /** The same login, run on the calling thread to renew an expired session. */
    @GET("login")
    Call<MDLoginResponse> loginSynchronously(@Query("login") String login,
                                             @Query("password") String password,
                                             @Query("packages") String settings,
                                             @Query("client_os") String deviceTypeAndroid,
                                             @Query("version_code") int appBuildNumber,
                                             @Query("os_version") int androidSdkNumber,
                                             @Query("serial") String deviceSerialNumber,
                                             @Query("mac") String macAddress,
                                             @Query("device_name") String deviceModel,
                                             @Query("device_vendor") String manufacturer);

    /**
     * Needs only the session id; a null sid leaves PATKER_SSID out, so the request goes out
     * without a session instead of failing locally.
     */
    @GET("account")
    Observable<MDAccountStatusInfoResponse> getAccountInfo(@Query("PATKER_SSID") String sid);

    /**
     * Sends the session id alone, with no paging or filter parameter, and parses the reply into
     * one MDGetGroupsResponse.
     */
    @GET("groups")
    Observable<MDGetGroupsResponse> getGroups(@Query("PATKER_SSID") String sid);

    /**
     * All channel groups with their channels and the programs on air now.
     *
     * @param timeZone Offset from GMT, e.g. "+0300"
     */
    @GET("channel_list")
    Observable<MDChannelListResponse> getAllChannels(@Query("PATKER_SSID") String sid,
                                                     @Query("device_type") String deviceTypeAndroid,
                                                     @Query("device_model") String deviceModel,
                                                     @Query("tz") String timeZone,
                                                     @Query("program_id") String selector,
                                                     @Query("program_duration") String accessCode);

    /**
     * The programs of one channel on one day; the reply is an EPG response the caller parses.
     *
     * @param programDayDateString The day as "ddMMyy"
     */
    @GET("epg")
    Observable<ResponseBody> getChannelSchedule(@Query("PATKER_SSID") String sid,
                                                @Query("tz") String timeZone,
                                                @Query("timeshift") int withTimeShift,
                                                @Query("cid") String channelId,
                                                @Query("day") String programDayDateString);

    /** Every issue of the program the example belongs to, as an EPG response. */
    @GET("epg_issues")
    Observable<ResponseBody> findAllProgramIssuesByIssueId(@Query("PATKER_SSID") String sid,
                                                           @Query("cid") String channelId,
                                                           @Query("program_id") String exampleProgramId);

    /** The programs of a channel whose title contains the pattern, as an EPG response. */
    @GET("epg_search")
    Observable<ResponseBody> searchProgramByPattern(@Query("PATKER_SSID") String sid,
                                                    @Query("cid") String channelId,
                                                    @Query("pattern") String searchPattern);

    /**
     * Stream URL of a recorded program.
     *
     * @param unixTimeStamp Start of the program in Unix seconds, which is also its id
     * @param extendStreamToNumberOfPrograms How many programs the stream runs on for
     * @param accessCode Parental code for a protected channel
     */
    @GET("archive_url")
    Observable<MDVideoStreamUrlResponse> getArchiveVideoStreamUrl(@Query("PATKER_SSID") String sid,
                                                                  @Query("cid") String channelId,
                                                                  @Query("ut_start") long unixTimeStamp,
                                                                  @Query("extend_programs") int extendStreamToNumberOfPrograms,
                                                                  @Query("stream_mode") String streamMode,
                                                                  @Query("file_mode") String fileMode,
                                                                  @Query("protect_code") String accessCode);

    /** Stream URL of a channel's live broadcast. */
    @GET("live_url")
    Observable<MDVideoStreamUrlResponse> getLiveVideoStreamUrl(@Query("PATKER_SSID") String sid,
                                                               @Query("cid") String channelId,
                                                               @Query("stream_mode") String streamMode,
                                                               @Query("protect_code") String accessCode);

    /**
     * Takes only the session id and returns this service's own VOD genres as MDVodGenresResponse,
     * a different type from the Garnelio catalogue's genre reply.
     */
    @GET("vod_genres")
    Observable<MDVodGenresResponse> getVodGenres(@Query("PATKER_SSID") String sid);

    /**
     * A page of VOD items, either of a genre or of a listing type ("best", "last").
     */
    @GET("vod_list")
    Observable<MDVodListResponse> getGenreVodList(@Query("PATKER_SSID") String sid,
                                                  @Query("type") String type,
                                                  @Query("genre") Integer genreId,
                                                  @Query("page") int pageNumber,
                                                  @Query("nums") int numberOfItemsPerPage);

    /**
     * Unlike getGenreVodList there is no genre or page size here; page is a primitive int and so
     * always sent, while a null type or query is left out. The reply shares MDVodListResponse with
     * the genre listing, so both are read the same way.
     */
    @GET("vod_search")
    Observable<MDVodListResponse> searchGenreVodList(@Query("PATKER_SSID") String sid,
                                                     @Query("type") String type,
                                                     @Query("page") int pageNumber,
                                                     @Query("query") String query);

    /**
     * The id is a String here, while the series calls below take a Long; a null id leaves out the
     * id parameter.
     */
    @GET("vod_info")
    Observable<MDVodInfoResponse> getVodInfo(@Query("PATKER_SSID") String sid,
                                             @Query("id") String vodItemId);

    /**
     * page is a boxed Integer, so null leaves it out, unlike searchGenreVodList whose int page is
     * always sent; the reply has the same type as getVodSerialList.
     */
    @GET("vod_serial_search")
    Observable<VodSerialListResponse> searchVodSerialList(@Query("PATKER_SSID") String sid,
                                                          @Query("type") String type,
                                                          @Query("page") Integer pageNumber,
                                                          @Query("query") String query);

    /**
     * A page of series of the genres listed.
     *
     * @param pageNumber Offset of the page in items
     */
    @GET("vod_serial_list")
    Observable<VodSerialListResponse> getVodSerialList(@Query("PATKER_SSID") String sid,
                                                       @Query("genre") String genreIdList,
                                                       @Query("offset") Integer pageNumber,
                                                       @Query("nums") Integer numberOfItemsPerPage,
                                                       @Query("description") Boolean includeDescription);

    /**
     * Takes a Long id like getVodSerialUrl and getVodMoviesUrls; a null id leaves the parameter
     * out.
     */
    @GET("vod_serial_info")
    Observable<VodSerialInfoResponse> getVodSerialInfo(@Query("PATKER_SSID") String sid,
                                                       @Query("id") Long vodItemId);

    /**
     * Season and episode are boxed, so either can be left out with null; season 2 with a null
     * episode sends season=2 and no episode parameter. Though named seasonId and episodeId here,
     * they go out under the same query names, season and episode, as the Garnelio serial_url call.
     */
    @GET("vod_serial_url")
    Observable<VodUrlsResponse> getVodSerialUrl(@Query("PATKER_SSID") String sid,
                                                @Query("id") Long vodItemId,
                                                @Query("season") Integer seasonId,
                                                @Query("episode") Integer episodeId);

    /**
     * Shares VodUrlsResponse with getVodSerialUrl but takes only the item id, with no season or
     * episode to choose.
     */
    @GET("vod_movie_urls")
    Observable<VodUrlsResponse> getVodMoviesUrls(@Query("PATKER_SSID") String sid,
                                                 @Query("id") Long vodItemId);

    /** Stream URL of one video file of a VOD item. */
    @GET("vod_url")
    Observable<MDVodStreamUrlResponse> getVodStreamUrl(@Query("PATKER_SSID") String sid,
                                                       @Query("fileid") long vodVideoFileId,
                                                       @Query("stream_mode") String streamMode,
                                                       @Query("playlist") String playlistVariant);

    /** One setting with its options; the reply's shape depends on the setting, so it is raw. */
    @GET("settings")
    Observable<ResponseBody> getSetting(@Query("PATKER_SSID") String sid,
                                        @Query("var") String settingName);

    /**
     * Shares the settings_set path with setProtectionCode, which adds the old, new and
     * confirmation codes; a plain setting sends only var and val. Both parse into
     * MDGenericUpdateResponce, while reading a setting through getSetting returns a raw body.
     */
    @GET("settings_set")
    Observable<MDGenericUpdateResponce> setSetting(@Query("PATKER_SSID") String sid,
                                                   @Query("var") String settingName,
                                                   @Query("val") String settingValue);

    /** Changes the parental code; the old code must match. */
    @GET("settings_set")
    Observable<MDGenericUpdateResponce> setProtectionCode(@Query("PATKER_SSID") String sid,
                                                          @Query("var") String settingName,
                                                          @Query("val") String settingValue,
                                                          @Query("old_code") String oldCode,
                                                          @Query("new_code") String newCode,
                                                          @Query("confirm_code") String confirmationCode);

    /**
     * Upgrade information of the application.
     *
     * @param upgradeSourceUrl Full URL of the upgrade endpoint
     */
    @GET
    Observable<ResponseBody> getApplicationVersion(@Url String upgradeSourceUrl,
                                                   @Query("PATKER_SSID") String sid,
                                                   @Query("build") int appBuildNumber);

    /** Statistics: a VOD item was requested. */
    @GET("vod_stats/request")
    Observable<ResponseBody> reportOnVodItemRequest(@Query("PATKER_SSID") String sid,
                                                    @Query("vod_id") String vodItemId,
                                                    @Query("provider") String vodProviderName);

    /** Statistics: watching of a VOD item started. */
    @GET("vod_stats/watched")
    Observable<ResponseBody> reportOnVodItemWatched(@Query("PATKER_SSID") String sid,
                                                    @Query("vod_id") String vodItemId,
                                                    @Query("provider") String vodProviderName);
}
