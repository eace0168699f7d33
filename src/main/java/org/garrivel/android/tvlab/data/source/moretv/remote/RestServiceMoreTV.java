/*
 * Declares the HTTP endpoints behind the More.TV VOD source: showcase feeds, card and promo
 * groups, item metadata, video lists, stream locators and watch reports. Relative paths resolve
 * against the Retrofit base URL. The search and watch-stats methods use absolute URLs, which
 * override that base. Each method returns an rx Observable that performs the request when
 * subscribed. Responses are typed models that ModelMapperMoreTv turns into domain objects.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote;

import okhttp3.ResponseBody;

import org.garrivel.android.tvlab.data.source.moretv.remote.cardgroup.MDCardgroupResponse;
import org.garrivel.android.tvlab.data.source.moretv.remote.feed.MDFeedResponse;
import org.garrivel.android.tvlab.data.source.moretv.remote.item.MDGetItemInfoResponse;
import org.garrivel.android.tvlab.data.source.moretv.remote.promo.MDPromoResponse;
import org.garrivel.android.tvlab.data.source.moretv.remote.report.VideoWatchingReport;
import org.garrivel.android.tvlab.data.source.moretv.remote.stream.MDGetStreamUrlResponse;
import org.garrivel.android.tvlab.data.source.moretv.remote.videos.MDGetListOfVideosResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The Retrofit-based remote endpoints API provided by More.TV. <br/>
 *
 * Remote endpoints will respond to specific queries, allowing us
 * to retrieve VOD objects data.
 */
@SuppressWarnings("SpellCheckingInspection")
public interface RestServiceMoreTV {

    String SERVICE_URL = "https://uma.media/";
    /**
     * Appended into the getInitialVideosPage path at compile time, because annotation values must
     * be constants.
     */
    int QUERY_PARAM_DEFAULT_PAGE_SIZE = 200;

    /**
     * page and quantity are boxed Integers, so passing null leaves that query parameter out of the
     * request.
     */
    @GET("api/feeds/promo/{promo_group_id}")
    Observable<MDPromoResponse> getPromoGroup(
            @Path("promo_group_id") final int promoGroupId,
            @Query("page") final Integer page,
            @Query("quantity") final Integer quantity);

    /**
     * The fixed picture_type parameter is kept, and page and quantity are appended after it. Being
     * primitive ints, they are always sent.
     */
    @GET("api/feeds/cardgroup/{card_group_id}?picture_type=card_group")
    Observable<MDCardgroupResponse> getCardGroup(
            @Path("card_group_id") int groupId,
            @Query("page") int page,
            @Query("quantity") int quantity);

    /**
     * Both search methods call the same absolute endpoint and differ only in whether the term goes
     * in the name or the description parameter.
     */
    @GET("https://vod-search.example/search")
    Observable<MDCardgroupResponse> searchVodByNameSubstring(
            @Query("name") final String searchString);

    @GET("https://vod-search.example/search")
    Observable<MDCardgroupResponse> searchVodByDescriptionSubstring(
            @Query("description") final String searchString);

    @GET("api/feeds/{feed_id}?format=json")
    Observable<MDFeedResponse> getShowCase(@Path("feed_id") int feedId);

    @GET("api/metainfo/tv/{item_id}")
    Observable<MDGetItemInfoResponse> getItemInfo(@Path("item_id") long id);

    /**
     * Fetches a first batch of up to 200 videos, with no season or page parameters.
     */
    @GET("api/metainfo/tv/{item_id}/video?show_all=1&type=6&is_active=1&limit=" + QUERY_PARAM_DEFAULT_PAGE_SIZE)
    Observable<MDGetListOfVideosResponse> getInitialVideosPage(
            @Path("item_id") long itemId);

    /**
     * Same filters as the initial page, but season, page and limit are supplied by the caller for
     * later pages.
     */
    @GET("api/metainfo/tv/{item_id}/video?show_all=1&type=6&is_active=1")
    Observable<MDGetListOfVideosResponse> getVideos(
            @Path("item_id") long itemId,
            @Query("season") int season,
            @Query("page") int page,
            @Query("limit") int limit);

    /**
     * ModelMapperMoreTv.importStreamUri reads the default balancer URL from this response, falling
     * back to a Widevine DASH stream with a license URL.
     */
    @GET("api/play/stream/{video_id}?platform=international")
    Observable<MDGetStreamUrlResponse> getStreamUrl(@Path("video_id") String videoId);

    /**
     * The payload is serialized by the configured converter. The reply is returned as a raw
     * ResponseBody without parsing.
     */
    @Headers("Content-Type: application/json")
    @POST("https://watch-stats.example/APP_ID/v1/view")
    Observable<ResponseBody> reportVideoWatchingStarted(@Body VideoWatchingReport payload);

    /**
     * Periodic follow-up report that sends the same payload type as the start-of-viewing report.
     */
    @Headers("Content-Type: application/json")
    @POST("https://watch-stats.example/APP_ID/v1/hb")
    Observable<ResponseBody> reportVideoWatchingHeartBit(@Body VideoWatchingReport payload);
}
