package org.garrivel.android.tvlab.billing.client

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The BillingDataSource implements the "service connection manager" part of Google Play's Billing
 * Library. Responsible for connecting to Google Play and providing user purchases info as well as
 * product details.
 */
interface IBillingDataSource {

    /**
     * Maps product ids to their respective [ProductDetails].
     */
    val productDetailsFlow: StateFlow<ProductDetailsState>

    /**
     * Purchases of the user together with the stage of the purchase flow.
     */
    val purchasesFlow: StateFlow<PurchaseFlowState>
    /**
     * Mutable in the interface, so callers can push states such as failures into it as well as
     * read it.
     */
    val serviceStateFlow: MutableStateFlow<ServiceState>

    val connectionFlow: StateFlow<ConnectionState>

    /**
     * Start connection to Google Play billing service. Billing Response Code will be set in case of failure.
     */
    fun startBillingConnection()

    /**
     * Terminate the connection to the billing service.
     */
    fun terminateBillingConnection()

    /**
     * Launch the billing flow. This will launch an external Activity for a result, so it requires
     * a reference to the Activity used to call startActivityForResult. The Google Play Billing Library's
     * client connection must be set and currently active.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams)

    /**
     * Returns the flow state that results from acknowledging the given purchases; suspends until
     * it is known.
     */
    suspend fun acknowledgePurchases(purchasesState: PurchaseFlowState) : PurchaseFlowState

    /**
     * The re-prefixed methods repeat an earlier step, e.g. after a recoverable
     * ServiceFailurePoint.
     */
    fun reLaunchBillingFlow(activity: Activity)

    fun reAcknowledgePurchase()

    fun reQueryPurchasesAndProductDetails()
}
