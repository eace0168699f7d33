package org.garrivel.android.tvlab.framework.retrofit;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Downloads a file; the endpoint is resolved against the service's root path.
 */
public interface RetrofitFileService {

    /**
     * The body is streamed, so large files are not held in memory before they are saved.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String endpoint);
}
