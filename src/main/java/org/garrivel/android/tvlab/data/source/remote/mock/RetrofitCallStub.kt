/*
 * Implements Retrofit's Call around a ready-made body, so synchronous code can call execute() and
 * get Response.success wrapping it, with no request sent.
 */
package org.garrivel.android.tvlab.data.source.remote.mock

import okhttp3.Request

import okio.Timeout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RetrofitCallStub<T>(private val responseBody: T) : Call<T> {
    override fun clone(): RetrofitCallStub<T> {
        return this
    }

    override fun isExecuted(): Boolean {
        return true
    }

    override fun cancel() {
    }

    override fun isCanceled(): Boolean = false

    override fun execute(): Response<T> {
        return Response.success(responseBody)
    }

    override fun request(): Request {
        return Request.Builder().build()
    }

    /**
     * The callback is never invoked, so only execute() delivers the body.
     */
    override fun enqueue(callback: Callback<T>) {}

    override fun timeout(): Timeout {
        return Timeout()
    }
}
