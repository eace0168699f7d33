/*
 * Implements the TV REST service offline: every call ignores its arguments and wraps a canned
 * reply in a one-item RxJava Observable, or in a RetrofitCallStub for synchronous login. Replies
 * come from JSON assets under tv_api read through FileUtils and parsed with the injected Gson,
 * from raw asset text or "{}" wrapped as an application/json ResponseBody for callers that parse
 * the body themselves, or from default-constructed response objects. The two companion flags
 * choose between a normal example asset and an inactive-contract error asset for login, token
 * update and the channel schedule. Because the flags live in the companion, their values are
 * shared by all instances.
 */
package org.garrivel.android.tvlab.data.source.remote.mock

import android.content.Context

import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

import org.garrivel.android.tvlab.data.source.remote.model.UpdateTokenResponse
import org.garrivel.android.tvlab.data.source.remote.model.login.SliderImage
import org.garrivel.android.tvlab.data.source.remote.moidom.RestServiceMoiDom
import org.garrivel.android.tvlab.data.source.remote.moidom.channels.MDChannelListResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.group.MDGetGroupsResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDAccountStatusInfoResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDLoginResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.settings.MDGenericUpdateResponce
import org.garrivel.android.tvlab.data.source.remote.moidom.stream.MDVideoStreamUrlResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodGenresResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodInfoResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodListResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodStreamUrlResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.VodSerialListResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialInfoResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse
import org.garrivel.android.tvlab.framework.utils.FileUtils

import retrofit2.Call

import rx.Observable

/**
 * The Context is used only to reach assets, and the Gson instance turns asset text into typed
 * responses; only the asset-backed methods use either.
 */
class ApiMockGarnelioTv(private val context: Context, private val gson: Gson) : RestServiceMoiDom {

    /**
     * Emits one default-constructed SliderImage and then completes, never an error or an empty
     * stream.
     */
    override fun getSlidersImage(): Observable<SliderImage> {
        return Observable.just(SliderImage())
    }

    override fun updateFcmToken(
        sid: String?, oldToken: String?, newToken: String?
    ): Observable<UpdateTokenResponse> {
        // Picks the same asset as login(), so with TEST_CONTRACT_INACTIVE_AT_LOGIN set, the token
        // update also receives the inactive-contract error JSON.
        val response = FileUtils.loadTextAsset(
            context,
            if (TEST_CONTRACT_INACTIVE_AT_LOGIN)
                "tv_api/error_contract_inactive.json"
            else
                "tv_api/login_response_example.json",
            "UTF-8"
        )
        // The login-shaped text is parsed as UpdateTokenResponse; Gson fills only the fields whose
        // JSON names match that class and skips the rest.
        return Observable.just(gson.fromJson(response, UpdateTokenResponse::class.java))
    }

    /*
      Авторизация пользователя по логину/паролю
     */
    override fun loginSynchronously(
        login: String,
        password: String,
        settings: String,
        deviceTypeAndroid: String,
        appBuildNumber: Int,
        androidSdkNumber: Int,
        deviceSerialNumber: String,
        macAddress: String,
        deviceModel: String,
        manufacturer: String
    ): Call<MDLoginResponse> {

        // Unlike login(), this path does not read TEST_CONTRACT_INACTIVE_AT_LOGIN and always loads
        // the success example.
        val response = FileUtils.loadTextAsset(
            context, "tv_api/login_response_example.json", "UTF-8")
        val retrofitResponse = gson.fromJson(response, MDLoginResponse::class.java)
        // Wrapping the parsed object in RetrofitCallStub lets callers use execute() as with a
        // Retrofit call; it returns a successful Response holding this object.
        return RetrofitCallStub(retrofitResponse)
    }

    override fun login(
        login: String,
        password: String,
        settings: String,
        deviceTypeAndroid: String,
        appBuildNumber: Int,
        androidSdkNumber: Int,
        deviceSerialNumber: String,
        macAddress: String,
        deviceModel: String,
        manufacturer: String
    ): Observable<MDLoginResponse> {
        // With TEST_CONTRACT_INACTIVE_AT_LOGIN true, the error asset is parsed into
        // MDLoginResponse, so the caller's inactive-contract handling runs; with false it gets the
        // normal example.
        val response = FileUtils.loadTextAsset(
            context,
            if (TEST_CONTRACT_INACTIVE_AT_LOGIN)
                "tv_api/error_contract_inactive.json"
            else
                "tv_api/login_response_example.json",
            "UTF-8"
        )
        // Reading and parsing happen when login() is called, not on subscription, because
        // Observable.just receives an already built value.
        return Observable.just(gson.fromJson(response, MDLoginResponse::class.java))
    }

    /**
     * Account status is a default MDAccountStatusInfoResponse with no asset behind it.
     */
    override fun getAccountInfo(sid: String): Observable<MDAccountStatusInfoResponse> {
        return Observable.just(MDAccountStatusInfoResponse())
    }

    override fun getGroups(sid: String): Observable<MDGetGroupsResponse> {
        // Groups come from one fixed example asset regardless of sid.
        val response = FileUtils.loadTextAsset(context, "tv_api/tv_groups_example.json", "UTF-8")
        return Observable.just(gson.fromJson(response, MDGetGroupsResponse::class.java))
    }

    override fun getAllChannels(
        sid: String,
        deviceTypeAndroid: String,
        deviceModel: String,
        timeZone: String,
        selector: String?,
        accessCode: String?
    ): Observable<MDChannelListResponse> {
        // Device data, timeZone, selector and accessCode are ignored, so filtered and unfiltered
        // requests get the same channel list.
        val response = FileUtils.loadTextAsset(context, "tv_api/channel_list_response_example.json", "UTF-8")
        return Observable.just(gson.fromJson(response, MDChannelListResponse::class.java))
    }

    override fun getChannelSchedule(
        sid: String,
        timeZone: String,
        withTimeShift: Int,
        channelId: String,
        programDayDateString: String
    ): Observable<ResponseBody> {
        // The schedule is returned as raw text rather than a parsed object; when
        // TEST_CONTRACT_INACTIVE_GETTING_PROGRAM is true, the caller's own parsing receives the
        // inactive-contract error JSON instead of the program list.
        val response = FileUtils.loadTextAsset(context,
            if (TEST_CONTRACT_INACTIVE_GETTING_PROGRAM)
                "tv_api/error_contract_inactive.json"
            else
                "tv_api/tv_programs_example.json",
                "UTF-8")
        // toResponseBody encodes the string with the media type's charset, which is UTF-8 when
        // none is given, as here.
        return Observable.just(response.toResponseBody("application/json".toMediaType()))
    }

	/*
	 * Поиск информации о программе передач и актуализация её для назначенного напоминания.   
	 */
    override fun findAllProgramIssuesByIssueId(
        sid: String,
        channelId: String,
        exampleProgramId: String
    ): Observable<ResponseBody> {
        // The lookup ignores channelId and exampleProgramId and returns the whole example program
        // list, the same text the schedule returns when its error flag is off.
        val response = FileUtils.loadTextAsset(context, "tv_api/tv_programs_example.json", "UTF-8")
        return Observable.just(response.toResponseBody("application/json".toMediaType()))
    }

    override fun searchProgramByPattern(
        sid: String, channelId: String, searchPattern: String
    ): Observable<ResponseBody> {
        // searchPattern is not applied; every search yields the full example program list.
        val response = FileUtils.loadTextAsset(context, "tv_api/tv_programs_example.json", "UTF-8")
        return Observable.just(response.toResponseBody("application/json".toMediaType()))
    }

    override fun getArchiveVideoStreamUrl(
        sid: String,
        channelId: String,
        unixTimeStamp: Long,
        extendStreamToNumberOfPrograms: Int,
        streamMode: String,
        fileMode: String,
        accessCode: String
    ): Observable<MDVideoStreamUrlResponse> {
        // Archive and live stream requests both get a default MDVideoStreamUrlResponse, whatever
        // the timestamp, mode or access code.
        return Observable.just(MDVideoStreamUrlResponse())
    }

    override fun getLiveVideoStreamUrl(
        sid: String, channelId: String, streamMode: String, accessCode: String
    ): Observable<MDVideoStreamUrlResponse> {
        return Observable.just(MDVideoStreamUrlResponse())
    }

    /**
     * This and the other VOD and serial endpoints below return default-constructed responses with
     * no asset behind them, so their content is whatever those defaults hold.
     */
    override fun getVodGenres(sid: String): Observable<MDVodGenresResponse> {
        return Observable.just(
            MDVodGenresResponse()
        )
    }

    override fun getGenreVodList(
        sid: String,
        type: String,
        genreId: Int,
        pageNumber: Int,
        numberOfItemsPerPage: Int
    ): Observable<MDVodListResponse> {
        return Observable.just(
            MDVodListResponse()
        )
    }

    override fun searchGenreVodList(
        sid: String, type: String, genreId: Int, query: String
    ): Observable<MDVodListResponse> {
        return Observable.just(
            MDVodListResponse()
        )
    }

    override fun getVodInfo(
        sid: String, vodItemId: String
    ): Observable<MDVodInfoResponse> {
        return Observable.just(MDVodInfoResponse())
    }

    override fun searchVodSerialList(
        sid: String?, type: String?, genreId: Int?, query: String?
    ): Observable<VodSerialListResponse> {
        return Observable.just(
            VodSerialListResponse()
        )
    }

    override fun getVodSerialList(
        sid: String?,
        genreIdList: String?,
        pageNumber: Int?,
        numberOfItemsPerPage: Int?,
        includeDescription: Boolean?
    ): Observable<VodSerialListResponse> {
        return Observable.just(
            VodSerialListResponse()
        )
    }

    override fun getVodSerialInfo(
        sid: String?, vodItemId: Long?
    ): Observable<VodSerialInfoResponse> {
        return Observable.just(
            VodSerialInfoResponse()
        )
    }

    override fun getVodSerialUrl(
        sid: String?, vodItemId: Long?, seasonId: Int?, episodeId: Int?
    ): Observable<VodUrlsResponse> {
        return Observable.just(
            VodUrlsResponse()
        )
    }

    override fun getVodMoviesUrls(
        sid: String?, vodItemId: Long?
    ): Observable<VodUrlsResponse> {
        return Observable.just(
            VodUrlsResponse()
        )
    }

    override fun getVodStreamUrl(
        sid: String,
        vodVideoFileId: Long,
        streamMode: String,
        playlistVariant: String
    ): Observable<MDVodStreamUrlResponse> {
        return Observable.just(
            MDVodStreamUrlResponse()
        )
    }

    override fun getSetting(
        sid: String, settingName: String
    ): Observable<ResponseBody> {
        // An empty JSON object is returned for any setting name, so a parser looking for a
        // specific key finds it absent.
        return Observable.just("{}".toResponseBody("application/json".toMediaType()))
    }

    // пустой набор
    override fun setSetting(
        sid: String, settingName: String, settingValue: String
    ): Observable<MDGenericUpdateResponce> {
        return Observable.just(MDGenericUpdateResponce())
    }

    override fun setProtectionCode(
        sid: String,
        settingName: String,
        settingValue: String,
        oldCode: String,
        newCode: String,
        confirmationCode: String
    ): Observable<MDGenericUpdateResponce> {
        // Old, new and confirmation codes are never compared, so every protection-code change gets
        // the same default response.
        return Observable.just(MDGenericUpdateResponce())
    }

    /**
     * Получение версии app из сервера
     */
    override fun getApplicationVersion(
        upgradeSourceUrl: String, sid: String, appBuildNumber: Int
    ): Observable<ResponseBody> {
        // Version checks receive "{}" for any source URL and build number, so every version field
        // the caller reads is absent.
        return Observable.just("{}".toResponseBody("application/json".toMediaType()))
    }

    /**
     * Отправка статистики (фильм)
     */
    override fun reportOnVodItemRequest(
        sid: String, vodProviderName: String, vodItemId: String
    ): Observable<ResponseBody> {
        // Statistics reports have no effect; the body "{}" is all the caller gets back.
        return Observable.just("{}".toResponseBody("application/json".toMediaType()))

    }

    override fun reportOnVodItemWatched(
        sid: String, vodProviderName: String, vodItemId: String
    ): Observable<ResponseBody> {
        return Observable.just("{}".toResponseBody("application/json".toMediaType()))
    }

    companion object {
        /**
         * Defaults to false, which selects login_response_example.json in login() and
         * updateFcmToken(); loginSynchronously() ignores it.
         */
        private var TEST_CONTRACT_INACTIVE_AT_LOGIN = false // эмулировать неактивный контракт в ответе сервера при логине
        /**
         * Read only by getChannelSchedule(); when true, the error asset replaces
         * tv_programs_example.json there, while the issue lookup and search keep returning the
         * programs asset.
         */
        private var TEST_CONTRACT_INACTIVE_GETTING_PROGRAM = false // эмулировать неактивный контракт в ответе сервера при получении телепрограммы
    }
}
