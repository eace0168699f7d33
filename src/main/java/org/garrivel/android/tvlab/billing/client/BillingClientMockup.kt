/*
 * Implements BillingClient with an in-memory list of purchases and a connection state, and answers
 * every supported call synchronously through the listener it is given. A caller connects with
 * startConnection, which always succeeds, and then queries products and purchases. Purchases enter
 * only through recordPurchase, which also notifies the listener set with setListener.
 * acknowledgePurchase rewrites a stored purchase in place. All other calls throw
 * UnsupportedOperationException.
 */
package org.garrivel.android.tvlab.billing.client

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import org.json.JSONObject

/**
 * Stands in for the Google Play billing service when no Play Store is at hand. It offers the
 * product details of the app's assets and holds no purchase, so the user is unpaid, until a test
 * records one with [recordPurchase]. Answers come at once on the calling thread.
 */
class BillingClientMockup(val context: Context) : BillingClient() {

    /**
     * Set by setListener. Until then, recorded purchases are kept, but no listener is told about
     * them.
     */
    private var purchasesUpdatedListener: PurchasesUpdatedListener? = null

    /**
     * Starts as DISCONNECTED. startConnection moves it to CONNECTED and endConnection to CLOSED,
     * and isReady is true only while it is CONNECTED.
     */
    private var connectionState = BillingClient.ConnectionState.DISCONNECTED

    /**
     * Every purchase recorded so far, in recording order. Queries get a copy, while
     * acknowledgePurchase replaces entries in place.
     */
    private val purchases = mutableListOf<Purchase>()

    fun setListener(listener: PurchasesUpdatedListener) {
        purchasesUpdatedListener = listener
    }

    /**
     * Takes the place of the user finishing the Play purchase dialog: the purchase is kept and
     * reported to the listener, as the billing flow would report it.
     */
    fun recordPurchase(purchase: Purchase) {
        purchases.add(purchase)
        // The listener gets a new list that holds just this purchase, not the whole stored list.
        purchasesUpdatedListener?.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase))
    }

    override fun startConnection(listener: BillingClientStateListener) {
        connectionState = BillingClient.ConnectionState.CONNECTED
        // The state is CONNECTED before the listener runs, so a listener that checks isReady sees
        // true.
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun endConnection() {
        // CLOSED differs from DISCONNECTED, but isReady is false for both. startConnection does
        // not check the state, so it connects again either way.
        connectionState = BillingClient.ConnectionState.CLOSED
    }

    override fun isReady(): Boolean = connectionState == BillingClient.ConnectionState.CONNECTED

    /**
     * connectionState holds one of the BillingClient.ConnectionState int constants and is returned
     * as it is.
     */
    override fun getConnectionState(): Int = connectionState

    /**
     * The asset holds the app's one subscription product, which is the answer to any query.
     */
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // A new BillingTestUtil loads the details on every query, and the product ids requested in
        // params are never read.
        listener.onProductDetailsResponse(
            result(BillingResponseCode.OK),
            mutableListOf(BillingTestUtil(context).loadTestProductDetails())
        )
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        // toMutableList copies the list. A caller that changes the result leaves the stored
        // purchases untouched, and later recordings do not show up in an earlier answer.
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases.toMutableList())
    }

    /**
     * The Play purchase dialog would open here; nothing is bought until a test records a purchase.
     */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult =
        result(BillingResponseCode.OK)

    /**
     * Works on the stored entry whose token matches and reports the outcome through the listener
     * before returning.
     */
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // Purchases are matched by token. If two share a token, only the first one is
        // acknowledged.
        val index = purchases.indexOfFirst { it.purchaseToken == params.purchaseToken }
        // An unknown token gets ITEM_NOT_OWNED, and the list stays as it was.
        if (index < 0) {
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED))
            return
        }
        val purchase = purchases[index]
        // The flag is set in a copy of the purchase's JSON, and a new Purchase is built from that
        // copy with the old signature, so isAcknowledged on the stored entry then reads true.
        val json = JSONObject(purchase.originalJson).put("acknowledged", true)
        purchases[index] = Purchase(json.toString(), purchase.signature)
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))
    }

    /**
     * Only the response code is set on the result.
     */
    private fun result(responseCode: Int): BillingResult =
        BillingResult.newBuilder().setResponseCode(responseCode).build()

    // The app calls none of the services below, so the stand-in offers none of them.

    private fun unsupported(): Nothing = throw UnsupportedOperationException("Not offered by the billing stand-in")

    /**
     * unsupported returns Nothing, so it fits any return type, and every override below ends in
     * the exception.
     */
    override fun isFeatureSupported(feature: String): BillingResult = unsupported()

    override fun showAlternativeBillingOnlyInformationDialog(
        activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener
    ): BillingResult = unsupported()

    override fun showExternalOfferInformationDialog(
        activity: Activity, listener: ExternalOfferInformationDialogListener
    ): BillingResult = unsupported()

    override fun showInAppMessages(
        activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener
    ): BillingResult = unsupported()

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) = unsupported()

    override fun createAlternativeBillingOnlyReportingDetailsAsync(
        listener: AlternativeBillingOnlyReportingDetailsListener
    ) = unsupported()

    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) =
        unsupported()

    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) =
        unsupported()

    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) =
        unsupported()

    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) = unsupported()

    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) =
        unsupported()

    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) =
        unsupported()

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) = unsupported()

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        unsupported()
}
