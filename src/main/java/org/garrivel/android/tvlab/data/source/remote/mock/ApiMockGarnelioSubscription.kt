/*
 * Stands in for the Google Play subscription REST service with fixed replies and makes no network
 * call. Each suspend method ignores its request body and returns a constant object, so callers see
 * both verification steps fail and get a placeholder shop address.
 */
package org.garrivel.android.tvlab.data.source.remote.mock

import org.garrivel.android.tvlab.data.source.remote.moidom.RestServiceGooglePlaySubscription
import org.garrivel.android.tvlab.data.source.remote.moidom.googleplay.BuyerVerificationResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.googleplay.Credentials
import org.garrivel.android.tvlab.data.source.remote.moidom.googleplay.PurchaseReport
import org.garrivel.android.tvlab.data.source.remote.moidom.googleplay.PurchaseVerificationResponse
import org.garrivel.android.tvlab.data.source.remote.moidom.shop.ShopUrlResponse

/**
 * Mock версия интерфейса, отправляющего данные о покупке Google Play Billing на сервер.
 */
class ApiMockGarnelioSubscription : RestServiceGooglePlaySubscription {

    /**
     * Whatever PurchaseReport is passed, the reply carries status "error", so the caller's
     * failed-verification path runs.
     */
    override suspend fun verifySubscriptionPurchase(
        requestBody: PurchaseReport
    ): PurchaseVerificationResponse =
        PurchaseVerificationResponse(status = "error", message = "Login not found")

    /**
     * Same error status as purchase verification; the "(2)" suffix tells this message apart from
     * the one above.
     */
    override suspend fun verifyBuyer(requestBody: Credentials): BuyerVerificationResponse =
        BuyerVerificationResponse(status = "error", message = "Login not found (2)")

    /**
     * Returns the literal "testurl" as authUri for any credentials.
     */
    override suspend fun getAuthUri(requestBody: Credentials): ShopUrlResponse =
        ShopUrlResponse(authUri = "testurl")

    companion object {
        private const val TEST_PURCHASE_LOGIN_NOT_FOUND = true // логин покупателя не найден (проверка на сервере)
        private const val TEST_BUYER_LOGIN_NOT_FOUND = true // логин покупателя не найден (проверка на сервере)
    }
}
