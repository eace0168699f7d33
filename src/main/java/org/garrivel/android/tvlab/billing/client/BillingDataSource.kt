/*
 * Wraps a Play Billing client for a subscription-only catalogue and publishes its progress through
 * four state flows: connection, service (loading, ready or failed), purchases and product details.
 * Callers start the connection first. Once setup reports OK, the class queries existing
 * subscription purchases and, only after they arrive, the product details, so purchases are always
 * published first. Results of a launched billing flow come back through onPurchasesUpdated.
 * Acknowledgement is offered both as a callback method that writes the purchases flow and as a
 * suspend method that returns a new state. Every failure path goes through reportFailure or
 * reportException, which log and set the service flow to failed; the last flow params and the last
 * purchase sent for acknowledgement are kept so either step can be retried.
 */
package org.garrivel.android.tvlab.billing.client

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.garrivel.android.tvlab.framework.app.DU
import org.garrivel.android.tvlab.framework.timber.LogTopic
import timber.log.Timber

/**
 * Implements both listener interfaces itself: this object is passed to make when the billing
 * client is built, and it is handed to queryProductDetailsAsync as the product details listener.
 */
class BillingDataSource (context: Context)
    : IBillingDataSource,
      PurchasesUpdatedListener,
      ProductDetailsResponseListener {

    companion object {
        // IMPORTANT:: Only subscription products are feasible for the app
        //  Product list to be set in the Play Market
        private val LIST_OF_PRODUCTS = listOf("garnelio_basic_subscription")
    }

    /**
     * Public read-only views; only the private mutable flows below are ever written, and init
     * links each view to its backing flow.
     */
    override val productDetailsFlow: StateFlow<ProductDetailsState>
    private val _productDetailsFlow: MutableStateFlow<ProductDetailsState> =
            MutableStateFlow(ProductDetailsState.initial())

    override val purchasesFlow: StateFlow<PurchaseFlowState>
    private val _purchasesFlow: MutableStateFlow<PurchaseFlowState> =
            MutableStateFlow(PurchaseFlowState.initial())

    /**
     * Unlike the other three, this exposes the mutable flow itself, so holders of the interface
     * can also set the service state.
     */
    override val serviceStateFlow: MutableStateFlow<ServiceState>
    private val _serviceFlow: MutableStateFlow<ServiceState> =
            MutableStateFlow(ServiceState())

    override val connectionFlow: StateFlow<ConnectionState>
    private val _connectionFlow: MutableStateFlow<ConnectionState> =
            MutableStateFlow(ConnectionState())

    /**
     * The backing flows must stay declared above this block, because Kotlin runs property
     * initializers and init blocks in textual order.
     */
    init {
        _productDetailsFlow.let { state -> productDetailsFlow = state.asStateFlow() }
        _purchasesFlow.let      { state -> purchasesFlow      = state.asStateFlow() }

        _serviceFlow.let        { state -> serviceStateFlow   = state            }
        _connectionFlow.let     { state -> connectionFlow     = state.asStateFlow() }
    }

    /**
     * Created once at construction; every later call in this class goes through this single
     * client.
     */
    private val billingClient: BillingClient =
        DU.with(context).billingClientBuilder.make(this)

    // Kept to relaunch the billing flow
    private var lastBillingFlowParams: BillingFlowParams? = null

    // Kept to repeat purchase acknowledgement
    private var lastPurchaseAcknowledged: Purchase? = null


    /**
     * Sets CONNECTING before startConnection so observers see progress even if setup fails at
     * once; on OK it marks CONNECTED and immediately starts the purchases-then-products queries,
     * otherwise FAILED with a message shaped as "[code] debugMessage".
     */
    override fun startBillingConnection() {
        _connectionFlow.value = ConnectionState(ConnectionStateKind.CONNECTING,
                "Connecting billing service ...")

        try {
            billingClient.startConnection(object : BillingClientStateListener {

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    when(billingResult.responseCode) {
                        BillingResponseCode.OK ->
                        {
                            _connectionFlow.value = ConnectionState(ConnectionStateKind.CONNECTED)
                            queryPurchasesAndProductDetails()
                        }
                        else -> {
                            _connectionFlow.value = ConnectionState(ConnectionStateKind.FAILED,
                                "[${billingResult.responseCode}] ${billingResult.debugMessage}")
                        }
                    }
                }

                // Resets to INITIAL and reconnects at once, with no delay or attempt limit, so
                // each disconnect starts a new CONNECTING cycle and, if setup succeeds, a new
                // query round.
                override fun onBillingServiceDisconnected() {
                    _connectionFlow.value = ConnectionState(ConnectionStateKind.INITIAL) // Re-initialise
                    startBillingConnection()
                }
            })
        }
        catch (x: Throwable) {
            // Reached only when startConnection itself throws, in which case the listener is never
            // called.
            _connectionFlow.value = ConnectionState(ConnectionStateKind.FAILED, x.localizedMessage)
        }
    }

    /**
     * Ends in INITIAL so a later startBillingConnection begins from the same state as a fresh
     * instance.
     */
    override fun terminateBillingConnection() {
        Timber.i("Terminating connection")
        billingClient.endConnection()

        _connectionFlow.value = ConnectionState(ConnectionStateKind.INITIAL) // Re-initialise
    }

    /**
     * onSuccess runs only on an OK response and must end the loading state itself; the default
     * does so through onPurchasesQuerySuccess. Non-OK responses and exceptions leave the service
     * flow failed instead.
     */
    private fun queryPurchases(onSuccess: ((List<Purchase>) -> Unit) = ::onPurchasesQuerySuccess) {
        onAsyncQueryStarted()

        try {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS).build()


            ) { billingResult, purchaseList ->

                when (billingResult.responseCode) {
                    BillingResponseCode.OK ->
                    {
                        onSuccess(purchaseList)
                    }
                    else -> {
                        reportFailure("queryPurchases", billingResult, ServiceFailurePoint.PURCHASES_REQUEST)
                    }
                }
            }
        }
        catch (x:Throwable) {
            reportException(x, "queryPurchases", ServiceFailurePoint.PURCHASES_REQUEST)
        }
    }

    /**
     * Marks the service READY, then publishes the whole list, even when empty, as a new purchases
     * state.
     */
    private fun onPurchasesQuerySuccess(purchaseList: List<Purchase>) {
        onAsyncQueryFinished()

        _purchasesFlow.value = PurchaseFlowState.from(purchaseList)
    }

    /**
     * Builds one SUBS product entry per id in LIST_OF_PRODUCTS; the answer arrives asynchronously
     * in onProductDetailsResponse because this object is passed as the listener.
     */
    private fun queryProductDetails() {
        onAsyncQueryStarted()

        try {
            val params = QueryProductDetailsParams.newBuilder()

            val productList = ArrayList<QueryProductDetailsParams.Product>()
            for (p in LIST_OF_PRODUCTS) {
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(p)
                        .setProductType(BillingClient.ProductType.SUBS) // SUBS is chosen
                        .build())

                params.setProductList(productList).let { result ->
                    billingClient.queryProductDetailsAsync(result.build(), this)
                }
            }
        }
        catch (x:Throwable) {
            reportException(x, "queryProductDetails", ServiceFailurePoint.PRODUCTS_REQUEST)
        }
    }

    /**
     * @see ProductDetailsResponseListener.onProductDetailsResponse()
     */
    override fun onProductDetailsResponse(
        billingResult:       BillingResult,
        productDetailsList:  MutableList<ProductDetails>
    ) {
        // The service turns READY only on an OK response carrying at least one product; an empty
        // OK response is reported as a failure instead.
        when (billingResult.responseCode) {

            BillingResponseCode.OK ->
            {
                if (productDetailsList.isNotEmpty()) {

                    // associateBy keys the map by productId, keeping the later entry when two
                    // share an id; with the one configured id the map holds one entry.
                    onAsyncQueryFinished()

                    // Create a map from the detailed products information
                    _productDetailsFlow.value = ProductDetailsState(productDetailsList.associateBy { detailsItem -> detailsItem.productId })
                }
                else
                {
                    // App-specific code: no product details returned
                    reportFailure("onProductDetailsResponse", BillingResult.newBuilder()
                            .setResponseCode(101)
                            .build(), ServiceFailurePoint.PRODUCTS_REQUEST)
                }
            }
            else ->
            {
                reportFailure("onProductDetailsResponse", billingResult, ServiceFailurePoint.PRODUCTS_REQUEST)
            }
        }
    }


    /**
     * The lambda publishes purchases and only then starts the product query. It never calls
     * onAsyncQueryFinished, so the service flow stays LOADING from the purchases query until
     * product details succeed or a failure is reported.
     */
    fun queryPurchasesAndProductDetails() {
        queryPurchases { purchaseList ->
            _purchasesFlow.value = PurchaseFlowState.from(purchaseList)  // First send Purchases then -- ProductDetails

            // Then request product details
            queryProductDetails()
        }
    }

    /**
     * Can be called in onResume()
     */
    override fun reQueryPurchasesAndProductDetails() {
        // Repeats the same purchases-then-products sequence that runs after a successful
        // connection.
        queryPurchasesAndProductDetails()
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {

        try {
            // Stored before launching, so reLaunchBillingFlow can repeat even a launch that threw.
            // The returned BillingResult is not inspected; the purchase outcome arrives later
            // through onPurchasesUpdated.
            lastBillingFlowParams = params // Keep params to relaunch the flow
            billingClient.launchBillingFlow(activity, params)
        }
        catch (x: Throwable) {
            reportException(x, "launchBillingFlow", ServiceFailurePoint.PURCHASE_TRANSACTION)
        }
    }


    /**
     * Does nothing until launchBillingFlow has been called at least once.
     */
    override fun reLaunchBillingFlow(activity: Activity) {
        lastBillingFlowParams?.let { billingFlowParams ->
            launchBillingFlow(activity, billingFlowParams)
        }
    }

    /**
     * Handles the result of a launched billing flow.
     * @see PurchaseFlowState
     */
    override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: MutableList<Purchase>?) {

        // A null or empty list counts as failure even when the code is OK, in which case the
        // failure is reported with the OK code and its debug message.
        if ((billingResult.responseCode == BillingResponseCode.OK) &&
                (purchases != null) &&
                (purchases.isNotEmpty())) {

            val purchase = purchases.first() // Now the first item is processed only

            // The stage is chosen from the first purchase's state, but the whole list goes into
            // the new state; for example, PURCHASED yields PURCHASE_PAID carrying every purchase
            // in the list.
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    _purchasesFlow.value = PurchaseFlowState(PurchaseStage.PURCHASE_PAID, purchases)
                }
                Purchase.PurchaseState.PENDING -> {
                    _purchasesFlow.value = PurchaseFlowState(PurchaseStage.PURCHASE_PENDING, purchases)
                }
                Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                    // App-specific code: unspecified purchase state
                    reportFailure("onPurchasesUpdated", BillingResult.newBuilder()
                            .setResponseCode(102)
                            .build(), ServiceFailurePoint.PURCHASE_TRANSACTION)
                }
                else -> {
                    // App-specific code: unknown purchase state
                    reportFailure("onPurchasesUpdated", BillingResult.newBuilder()
                            .setResponseCode(103)
                            .build(), ServiceFailurePoint.PURCHASE_TRANSACTION)
                }
            }

        }
        else {
            reportFailure("onPurchasesUpdated", billingResult, ServiceFailurePoint.PURCHASE_TRANSACTION)
        }
    }

    /**
     * Acknowledges a single purchase (if not acknowledged yet) and
     * reports the outcome through the purchases flow.
     *
     * @see PurchaseFlowState
     */
    private fun acknowledgePurchases(purchase: Purchase?) {

        // A null purchase and any failed or throwing acknowledgement set stage
        // PURCHASE_ACKNOWLEDGEMENT with isFailed true, and an OK answer sets PURCHASE_COMPLETED.
        // An already acknowledged purchase returns without touching either flow.
        if (purchase != null) {
            if (!purchase.isAcknowledged) {

                try {
                    // Stored before anything can throw, so reAcknowledgePurchase can retry this
                    // purchase even if the call fails.
                    lastPurchaseAcknowledged = purchase // Keep purchase to retry its acknowledgement

                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()

                    onAsyncQueryStarted()

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams) {

                        when (it.responseCode) {
                            BillingResponseCode.OK -> {
                                onAsyncQueryFinished()
                                // Copies the flow value current when the callback runs, so only
                                // stage and isFailed change and other fields are kept.
                                _purchasesFlow.value = _purchasesFlow.value.copy(
                                        stage   = PurchaseStage.PURCHASE_COMPLETED,
                                        isFailed = false)
                            }
                            else -> {
                                // reportFailure replaces the LOADING service state with a failed
                                // one, so this path needs no onAsyncQueryFinished.
                                reportFailure("acknowledgePurchases", it,
                                        ServiceFailurePoint.PURCHASE_ACKNOWLEDGEMENT)

                                _purchasesFlow.value = _purchasesFlow.value.copy(
                                        stage = PurchaseStage.PURCHASE_ACKNOWLEDGEMENT,
                                        isFailed = true)
                            }
                        }
                    }
                }
                catch (x:Throwable) {
                    reportException(x, "acknowledgePurchases", ServiceFailurePoint.PURCHASE_ACKNOWLEDGEMENT)

                    _purchasesFlow.value = _purchasesFlow.value.copy(
                            stage = PurchaseStage.PURCHASE_ACKNOWLEDGEMENT,
                            isFailed = true)
                }
            }
        }
        else {
            // App-specific code: no purchase to acknowledge
            reportFailure("acknowledgePurchases", BillingResult.newBuilder()
                    .setResponseCode(104)
                    .build(), ServiceFailurePoint.PURCHASE_ACKNOWLEDGEMENT)

            _purchasesFlow.value = _purchasesFlow.value.copy(
                    stage = PurchaseStage.PURCHASE_ACKNOWLEDGEMENT,
                    isFailed = true)
        }
    }

    /**
     * Launch with coroutine
     */
    override suspend fun acknowledgePurchases(purchasesState: PurchaseFlowState): PurchaseFlowState {
        // Returns the resulting state instead of writing the purchases flow; publishing it is left
        // to the caller.
        val purchase = purchasesState.purchase

        // A missing purchase is reported with a result that carries only a debug message, and the
        // input comes back unchanged, not marked failed.
        if (purchase == null) {
            reportFailure("acknowledgePurchases", BillingResult.newBuilder()
                .setDebugMessage("No purchases to acknowledge.")
                .build(), ServiceFailurePoint.PURCHASE_ACKNOWLEDGEMENT)

            return purchasesState
        }

        // Already acknowledged purchases return PURCHASED_EARLIER without any billing call and
        // without changing the service state.
        if (purchase.isAcknowledged) {
            return purchasesState.copy(
               stage   = PurchaseStage.PURCHASED_EARLIER)
        }

        // The suspend acknowledgePurchase extension suspends until the client answers; any throw
        // while building the params or calling it becomes a failed state.
        val billingResult = try {
            lastPurchaseAcknowledged = purchase // Keep purchase to retry its acknowledgement
            onAsyncQueryStarted()

            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            billingClient.acknowledgePurchase(acknowledgePurchaseParams)
        }
        catch (x: Throwable) {
            reportException(x, "acknowledgePurchases", ServiceFailurePoint.PURCHASE_ACKNOWLEDGEMENT)
            return purchasesState.copy(
               stage =   PurchaseStage.PURCHASE_ACKNOWLEDGEMENT,
               isFailed = true)
        }

        return try {
            // On OK only the stage changes, so isFailed keeps the input's value; any other code
            // sets isFailed true.
            if (billingResult.responseCode == BillingResponseCode.OK) {
                onAsyncQueryFinished()
                purchasesState.copy(
                    stage   = PurchaseStage.PURCHASE_COMPLETED)
            }
            else {
                reportFailure("acknowledgePurchases", billingResult,
                    ServiceFailurePoint.PURCHASE_ACKNOWLEDGEMENT)

                purchasesState.copy(
                   stage =   PurchaseStage.PURCHASE_ACKNOWLEDGEMENT,
                   isFailed = true)
            }
        }
        catch (x: Throwable) {
            reportException(x, "acknowledgePurchases", ServiceFailurePoint.PURCHASE_ACKNOWLEDGEMENT)
            purchasesState.copy(
                stage =   PurchaseStage.PURCHASE_ACKNOWLEDGEMENT,
                isFailed = true)
        }
    }

    /**
     * Retries through the callback variant, so the outcome shows on the purchases flow, not as a
     * return value; does nothing if no acknowledgement was ever attempted.
     */
    override fun reAcknowledgePurchase() {
        lastPurchaseAcknowledged?.let { purchase ->
            acknowledgePurchases(purchase)
        }
    }

    /**
     * Logs, then sets the service flow to failed with the result's debug message, response code
     * and failure point; the connection and purchases flows are left unchanged.
     */
    private fun reportFailure(what: String, billingResult: BillingResult, where: ServiceFailurePoint) {
        Timber.e("%s @%s [%d] %s", LogTopic.BILLING, what,
            billingResult.responseCode, billingResult.debugMessage)

        _serviceFlow.value = ServiceState.failed(
                billingResult.debugMessage, billingResult.responseCode, where)
    }

    /**
     * Like reportFailure but without a response code; the message falls back to the cause's
     * message when the exception has none.
     */
    private fun reportException(x: Throwable, what: String, where: ServiceFailurePoint) {
        Timber.e(x, "%s @%s", LogTopic.BILLING, what)

        _serviceFlow.value = ServiceState.failed(
                x.localizedMessage ?: x.cause?.message ?: "",
                where)
    }

    /**
     * Both toggles are synchronized on this instance, so a start and a finish never interleave
     * their log line and state write; whichever runs last decides whether the service shows
     * LOADING or READY.
     */
    @Synchronized
    private fun onAsyncQueryStarted() {
        Timber.d("%s onLoadingStarted", LogTopic.BILLING)

        _serviceFlow.value = ServiceState(ServiceStateKind.LOADING)
    }

    @Synchronized
    private fun onAsyncQueryFinished() {
        Timber.d("%s onLoadingFinished", LogTopic.BILLING)

        _serviceFlow.value = ServiceState(ServiceStateKind.READY)
    }
}
