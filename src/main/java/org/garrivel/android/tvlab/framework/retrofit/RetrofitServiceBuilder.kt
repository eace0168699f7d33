/*
 * Configuration collects in fields and is read only by build, which assembles a fresh OkHttpClient
 * with interceptors in a fixed order: User-Agent first, then the added ones, then logging. A
 * builder from the protected constructor has no interface or URL, so a subclass using it overrides
 * build.
 */
package org.garrivel.android.tvlab.framework.retrofit

import com.google.gson.Gson

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

/**
 * Builds a Retrofit service of the given interface on the base URL: OkHttp underneath, Gson for the
 * bodies and RxJava Observables for the replies. The setters return the builder so calls can be
 * chained; each build() makes a new service from what has been set so far.
 */
open class RetrofitServiceBuilder<T>(
    private val interfaceClass: Class<T>?,
    private var url: String?
) {

    /**
     * Null means GsonConverterFactory.create() with its default Gson.
     */
    private var gson: Gson? = null
    private var loggingEnabled = false
    private var userAgent: String? = null
    private val interceptors = mutableListOf<Interceptor>()

    /**
     * For subclasses that hand out a prepared service instead of building one.
     */
    protected constructor() : this(null, null)

    /**
     * The base URL of the services built from now on (a data source that switches its server).
     */
    fun setUrl(url: String): RetrofitServiceBuilder<T> {
        // Services already built keep their old base URL; only later build calls use this one.
        this.url = url
        return this
    }

    fun setGson(gson: Gson): RetrofitServiceBuilder<T> {
        this.gson = gson
        return this
    }

    /**
     * When enabled, every request and the status of its response are logged.
     */
    @JvmOverloads
    fun enableLogging(enabled: Boolean = true): RetrofitServiceBuilder<T> {
        loggingEnabled = enabled
        return this
    }

    /**
     * Interceptors are kept in the order they are added and run in that order for every request.
     */
    fun addInterceptors(vararg interceptors: Interceptor): RetrofitServiceBuilder<T> {
        // The list is never cleared, so adding the same interceptor twice makes it run twice.
        this.interceptors.addAll(interceptors)
        return this
    }

    /**
     * Every request is sent with this User-Agent header.
     */
    fun setUserAgentHeader(userAgent: String): RetrofitServiceBuilder<T> {
        this.userAgent = userAgent
        return this
    }

    open fun build(): T {
        val clientBuilder = OkHttpClient.Builder()
        // header() replaces any earlier value rather than adding one, and because this interceptor
        // runs first, interceptors added later can still change the User-Agent.
        userAgent?.let { agent ->
            clientBuilder.addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("User-Agent", agent).build())
            }
        }
        interceptors.forEach { clientBuilder.addInterceptor(it) }
        // Added last, so it runs innermost and logs the request as the earlier interceptors
        // rewrote it.
        if (loggingEnabled) {
            clientBuilder.addInterceptor { chain ->
                val request = chain.request()
                Timber.d("%s %s", request.method, request.url)
                // If proceed throws, only the request line gets logged and the exception
                // propagates.
                val response = chain.proceed(request)
                Timber.d("%d %s", response.code, request.url)
                response
            }
        }
        // Retrofit rejects a base URL whose path does not end in "/", and url!! throws when no URL
        // was ever set.
        return Retrofit.Builder()
            .baseUrl(url!!)
            .client(clientBuilder.build())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(gson?.let { GsonConverterFactory.create(it) } ?: GsonConverterFactory.create())
            .build()
            .create(interfaceClass!!)
    }
}
