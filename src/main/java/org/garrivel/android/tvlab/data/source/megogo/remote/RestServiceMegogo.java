package org.garrivel.android.tvlab.data.source.megogo.remote;

import org.garrivel.android.tvlab.data.source.megogo.remote.auth.MegogoAuthResponse;
import org.garrivel.android.tvlab.data.source.megogo.remote.configuration.MegogoConfigurationResponse;
import org.garrivel.android.tvlab.data.source.megogo.remote.search.MegogoSearchResponse;
import org.garrivel.android.tvlab.data.source.megogo.remote.streamurl.MegogoStreamUrlResponse;
import org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.MegogoVideoInfoResponse;
import org.garrivel.android.tvlab.data.source.megogo.remote.videos.MegogoVideoResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * REST API for the service.
 */
public interface RestServiceMegogo {


    /** IDs of content categories that should be excluded from results.
     *  For available IDs:
     *  {@link org.garrivel.android.tvlab.data.source.megogo.remote.configuration.CategoriesItem} */
    int[] EXCLUDE_CATEGORIES_BY_ID = {23};


    // Authentication configuration for the service
    String QUERY_PARAM_PARTNER_KEY_DEFAULT = "YOUR_PARTNER_KEY";
    /**
     * Placeholder partner id; the partner key and salt beside it are also placeholders that must
     * be replaced before authentication can succeed.
     */
    String QUERY_PARAM_PARTNER_ID_DEFAULT = "YOUR_PARTNER_ID";
    String QUERY_PARAM_AUTH_SALT_DEFAULT = "YOUR_AUTH_SALT";
    /**
     * Fixed token for test runs; it is passed as the token argument of authenticate.
     */
    String QUERY_PARAM_AUTH_TOKEN_TEST = "YOUR_TEST_AUTH_TOKEN";

    /** RESTful API service URL. */
    String SERVICE_URL = "https://api.megogo.net/v1/";


    /** Default category ID on the service. */
    int QUERY_PARAM_CATEGORY_ID_DEFAULT = 16;

    /** Default size of a data set page for search/video requests. */
    int QUERY_PARAM_SEARCH_PAGE_SIZE_DEFAULT = 100;

    /** Keys for signing requests to the service. */
    String QUERY_SIGNING_PRIVATE_KEY_STANDARD = "YOUR_PRIVATE_KEY_STANDARD";
    /**
     * Signing keys come in standard, smart and mobile variants, so one private key exists per
     * variant.
     */
    String QUERY_SIGNING_PRIVATE_KEY_SMART = "YOUR_PRIVATE_KEY_SMART";
    String QUERY_SIGNING_PRIVATE_KEY_MOBILE = "YOUR_PRIVATE_KEY_MOBILE";
    /**
     * Public signing keys pair one-to-one with the private keys above, in the same variant order.
     */
    String QUERY_SIGNING_PUBLIC_KEY_STANDARD = "YOUR_PUBLIC_KEY_STANDARD";
    String QUERY_SIGNING_PUBLIC_KEY_SMART = "YOUR_PUBLIC_KEY_SMART";
    String QUERY_SIGNING_PUBLIC_KEY_MOBILE = "YOUR_PUBLIC_KEY_MOBILE";


    /** Get main configuration settings from the service (video categories, genres,
     *  age limits, etc.)
     *
     * @param language Optional parameter to set language preferences of the call
     * @return The configuration object (video categories, genres, age restrictions, etc.)
     */
    @GET("configuration")
    Observable<MegogoConfigurationResponse> getConfiguration(@Query("lang") String language);


    /** Get a page of videos available to the current client.
     *
     * @param categoryId (int) Required
     *      Filter: ID of the category of the returned items.
     * @param genre (String) Optional
     *      Filter: genre of the returned items.
     * @param limit (Integer) Optional
     *      Results paging: size of a data set page.
     * @param offset (Integer) Optional
     *      Results paging: offset from the 0th element of the data set to the current page.
     * @param language (String) Optional
     *      Set language preferences
     * @return The page of videos
     */
    @GET("video")
    Observable<MegogoVideoResponse> getPageOfVideos(@Query("category_id") int categoryId,
                                                    @Query("genre") String genre,
                                                    @Query("limit") Integer limit,
                                                    @Query("offset") Integer offset,
                                                    @Query("lang") String language);


    /** Perform authentication with the service through a partner.
     *
     * @param isdn (String)
     *      Subscriber number
     * @param partnerKey (String)
     *      Partner key
     * @param token (String)
     *      Authentication token
     * @param lang (String)
     *      Language preferences
     * @return The object containing authentication parameters of this session
     */
    @GET("auth/by_partners?")
    Observable<MegogoAuthResponse> authenticate(@Query("isdn") String isdn,
                                                @Query("partner_key") String partnerKey,
                                                @Query("token") String token,
                                                @Query("lang") String lang);


    /** Search videos using search term and some optional filters.
     *
     * @param searchTerm (String) Required
     *      Text to search for
     * @param categoryId (Integer) Optional
     *      Filter the result by category where videos are sought
     * @param limit (Integer) Optional
     *      Results paging: size of a data set page.
     * @param offset (Integer) Optional
     *      Results paging: offset from the 0th element of the data set to the current page.
     * @return The search results
     */
    @GET("search")
    Observable<MegogoSearchResponse> search(@Query("text") String searchTerm,
                                            @Query("category_id") Integer categoryId,
                                            @Query("limit") Integer limit,
                                            @Query("offset") Integer offset);


    /** Get information on a specific video by its ID.
     *
     * @param id {long} Required
     *      Video ID.
     * @param lang {String} Optional
     *      Language of the returned entity content and metadata
     * @return Video information
     */
    @GET("video/info")
    Observable<MegogoVideoInfoResponse> getVideoInfo(@Query("id") long id, @Query("lang") String lang);


    /** Obtain a URL to the stream and other streaming-related parameters.
     *
     * @param videoId {long} Required
     *      Video ID.
     * @param language {String}
     *      Language of the returned entity content and metadata
     * @param accessToken {String}
     *      Auth token
     * @return Stream URL
     */
    @GET("stream")
    Observable<MegogoStreamUrlResponse> getVideoStreamUrl(@Query("video_id") long videoId,
                                                          @Query("lang") String language,
                                                          @Query("access_token") String accessToken);
}
