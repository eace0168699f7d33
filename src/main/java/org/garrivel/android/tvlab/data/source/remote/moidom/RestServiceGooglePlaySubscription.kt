/*
 * Each call POSTs its request object to a path relative to the base URL and, as a suspend
 * function, must run inside a coroutine. The parsed reply is returned directly, and a non-2xx
 * status arrives as a thrown exception instead of a value.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom

import org.garrivel.android.tvlab.data.source.remote.moidom.googleplay.BuyerVerificationResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.googleplay.Credentials
import org.garrivel.android.tvlab.data.source.remote.moidom.googleplay.PurchaseReport
import org.garrivel.android.tvlab.data.source.remote.moidom.googleplay.PurchaseVerificationResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.shop.ShopUrlResponse

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * REST API of the subscription backend: it verifies Google Play purchases and buyers, and the shop
 * hands out its sign-in link. Requests are posted as JSON bodies.
 */
interface RestServiceGooglePlaySubscription {

    @POST("verify_purchase")
    suspend fun verifySubscriptionPurchase(@Body requestBody: PurchaseReport): PurchaseVerificationResponse

    /**
     * verifyBuyer and getAuthUri send the same Credentials type as their body.
     */
    @POST("verify_buyer")
    suspend fun verifyBuyer(@Body requestBody: Credentials): BuyerVerificationResponse

    @POST("auth_uri")
    suspend fun getAuthUri(@Body requestBody: Credentials): ShopUrlResponse
}
