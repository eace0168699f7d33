/*
 * Retrofit turns each method into a GET on a garnelio_vod path relative to the base URL, sending
 * its arguments as the query parameters named in the annotations; a null Integer or Long, such as
 * an absent season or episode, leaves its parameter out. Each call returns an RxJava Observable
 * that sends its request only when subscribed. The genre, list and search replies are the types
 * ModelMapperGarnelioVod maps in importVodGenres, importVodListing and importVodSerialListing, and
 * the info reply is the one importVodInfo maps, whose single video is keyed by the item id the URL
 * calls take.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod.GarnelioVodGenresResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod.GarnelioVodInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod.GarnelioVodListResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod.MDVodStreamUrlResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.VodSerialListResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialInfoResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * REST API of the Garnelio VOD catalogue, served beside the TV API on the same base URL. Calls send the
 * TV session id as PATKER_SSID, the parameter ExpiredSessionInterceptorMoiDom renews.
 */
public interface RestServiceGarnelio {

    /**
     * Only the session id is sent; importVodGenres turns the reply into a one-section directory
     * and needs its genre list present.
     */
    @GET("garnelio_vod/genres")
    Observable<GarnelioVodGenresResponse> getVodGenres(@Query("PATKER_SSID") String sid);

    /** A page of movies of a genre. */
    @GET("garnelio_vod/list")
    Observable<GarnelioVodListResponse> getGenreVodList(@Query("PATKER_SSID") String sid,
                                   @Query("genre") String genreId,
                                   @Query("page") int pageNumber,
                                   @Query("nums") int numberOfItemsPerPage,
                                   @Query("description") boolean includeDescription);

    /** A page of series of a genre. */
    @GET("garnelio_vod/serial_list")
    Observable<VodSerialListResponse> getVodSerialList(@Query("PATKER_SSID") String sid,
                                                       @Query("genre") String genreId,
                                                       @Query("page") int pageNumber,
                                                       @Query("nums") int numberOfItemsPerPage,
                                                       @Query("description") boolean includeDescription);

    /** Movies whose title contains the query. */
    @GET("garnelio_vod/search")
    Observable<GarnelioVodListResponse> searchGenreVodList(@Query("PATKER_SSID") String sid,
                                      @Query("query") String query);

    /** Series whose title contains the query. */
    @GET("garnelio_vod/serial_search")
    Observable<VodSerialListResponse> searchVodSerialList(@Query("PATKER_SSID") String sid,
                                                          @Query("query") String query);

    /**
     * The id is a boxed Long, so a null id leaves out the id parameter instead of failing while
     * the request is built.
     */
    @GET("garnelio_vod/info")
    Observable<GarnelioVodInfoResponse> getVodInfo(@Query("PATKER_SSID") String sid,
                              @Query("id") Long vodItemId);

    /**
     * Series details come back as their own reply type, separate from the movie info reply that
     * importVodInfo maps.
     */
    @GET("garnelio_vod/serial_info")
    Observable<VodSerialInfoResponse> getVodSerialInfo(@Query("PATKER_SSID") String sid,
                                                       @Query("id") Long vodItemId);

    /** Stream URLs of a series, narrowed to a season and an episode when they are given. */
    @GET("garnelio_vod/serial_url")
    Observable<VodUrlsResponse> getVodSerialUrl(@Query("PATKER_SSID") String sid,
                                   @Query("id") Long vodItemId,
                                   @Query("season") Integer seasonNumber,
                                   @Query("episode") Integer episodeNumber);

    /**
     * Returns the same reply type as the series URL call but takes only the item id, with no
     * season or episode to narrow it.
     */
    @GET("garnelio_vod/movie_urls")
    Observable<VodUrlsResponse> getVodMoviesUrls(@Query("PATKER_SSID") String sid,
                                                 @Query("id") Long vodItemId);

    /**
     * Unlike movie_urls this returns a MDVodStreamUrlResponse; the id is the one importVodInfo
     * stores, as text, as the key of its only video.
     */
    @GET("garnelio_vod/url")
    Observable<MDVodStreamUrlResponse> getVodStreamUrl(@Query("PATKER_SSID") String sid,
                                                       @Query("id") Long vodItemId);
}
