/*
 * Watches each response on an OkHttp client for the API's authentication error and, when it is
 * found, gets a new session id and sends the same request again. The body is read whole into a
 * string, so every path that keeps the original response rebuilds the body from that string. The
 * response to the repeated request is returned as it arrives, without this check.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;
import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDErrorDescriptor;
import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDErrorResponse;

import rx.functions.Func0;

public class ExpiredSessionInterceptorMoiDom implements Interceptor {

    private final Func0<String> getNewSessionIdFunc;

    ExpiredSessionInterceptorMoiDom(Func0<String> getNewSessionIdFunc) {
        this.getNewSessionIdFunc = getNewSessionIdFunc;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request goes out first; renewal is decided only from the response content.
        Response response = chain.proceed(chain.request());

        ResponseBody body = response.body();
        String responseString = null;
        if (body != null) {
            // string() consumes the body, which OkHttp lets a caller read only once.
            responseString = body.string();
        }

        // If there is no body, or the text does not start with "{", the response is returned
        // without parsing.
        if (body == null)
            return response;
        if (!responseString.trim().startsWith("{"))
            return response.newBuilder()
                    .body(ResponseBody.create(body.contentType(), responseString))
                    .build();

        // A fresh Gson reads only the error part; a body without an error object leaves error
        // null, which falls through to the rebuilt original response.
        MDError error = new Gson().fromJson(responseString, MDErrorResponse.class).getError();

        Long errorCode = error != null ? error.getCode() : null;
        if (errorCode != null && errorCode.longValue() == MDErrorDescriptor.AUTHENTICATION_ERROR.getCode()) {
            // Locking on this interceptor lets only one thread at a time ask for a new session id
            // and repeat its request.
            synchronized (this) {
                String newSessionId = getNewSessionIdFunc.call();

                // repeat the request with the fresh session ID in its query
                Request originalRequest = chain.request();
                HttpUrl myNewUrl = originalRequest.url().newBuilder()
                        .setQueryParameter("PATKER_SSID", newSessionId)
                        .build();

                return chain.proceed(originalRequest.newBuilder()
                        .url(myNewUrl).build());
            }
        }

        // Any other JSON response, including one with a different error code, is passed on
        // unchanged apart from its rebuilt body.
        return response.newBuilder()
                .body(ResponseBody.create(body.contentType(), responseString))
                .build();
    }
}
