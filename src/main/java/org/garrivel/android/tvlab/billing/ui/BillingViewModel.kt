/*
 * Runs the subscription screens: the init block starts the billing connection, and the connection,
 * service and subscription flows are combined into one ViewModelState that is posted to
 * billingState, with the screen picked from the connection kind, the service kind and the purchase
 * stage. On the way, a newly paid purchase is verified on the backend and then acknowledged, and
 * an earlier purchase is checked against the logged-in buyer. Both checks write progress and
 * failures into the shared service flow, which feeds back into the combined state. Buying, loading
 * the shop link and retrying by failure point are started from the UI.
 */
package org.garrivel.android.tvlab.billing.ui

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.billing.client.ConnectionState
import org.garrivel.android.tvlab.billing.client.ConnectionStateKind
import org.garrivel.android.tvlab.billing.client.IBillingDataSource
import org.garrivel.android.tvlab.billing.client.PurchaseStage
import org.garrivel.android.tvlab.billing.client.ServiceFailurePoint
import org.garrivel.android.tvlab.billing.client.ServiceState
import org.garrivel.android.tvlab.billing.client.ServiceStateKind
import org.garrivel.android.tvlab.billing.client.SubscriptionState
import org.garrivel.android.tvlab.billing.ui.BillingViewModel.DestinationScreen.CONNECTION_FAILURE_SCREEN
import org.garrivel.android.tvlab.billing.ui.BillingViewModel.DestinationScreen.PROGRESS_INDICATION_SCREEN
import org.garrivel.android.tvlab.billing.ui.BillingViewModel.DestinationScreen.SERVICE_FAILURE_SCREEN
import org.garrivel.android.tvlab.billing.ui.BillingViewModel.DestinationScreen.SUBSCRIPTION_MANAGEMENT_SCREEN
import org.garrivel.android.tvlab.billing.ui.BillingViewModel.DestinationScreen.SUBSCRIPTION_SELECTION_SCREEN
import org.garrivel.android.tvlab.data.source.remote.moidom.RestServiceGooglePlaySubscription
import org.garrivel.android.tvlab.data.source.remote.moidom.googleplay.Credentials
import org.garrivel.android.tvlab.data.source.remote.moidom.googleplay.PurchaseReport
import org.garrivel.android.tvlab.data.source.remote.moidom.googleplay.PurchaseVerificationResponse
import org.garrivel.android.tvlab.framework.app.DU
import org.garrivel.android.tvlab.framework.retrofit.RetrofitServiceBuilder
import org.garrivel.android.tvlab.framework.timber.LogTopic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import timber.log.Timber

/**
 * Converts JSON object to map.
 */
fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { key ->
    when (val value = get(key)) {
        is JSONArray -> {
            // An array becomes a JSONObject keyed by the index strings "0", "1" and so on, and its
            // converted values are taken back as a list, so objects inside arrays turn into maps
            // and nested arrays into lists through the same recursion.
            val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
            JSONObject(map).toMap().values.toList()
        }

        is JSONObject -> value.toMap()
        // The NULL sentinel is matched by equality and mapped to a Kotlin null; strings, numbers
        // and booleans are kept as they are.
        JSONObject.NULL -> null
        else -> value
    }
}

class BillingViewModel(application: Application) : AndroidViewModel(application) {
    private val context = application
    /**
     * Obtained through DU.with(application); every billing flow and billing action in this class
     * goes through this source.
     */
    private var billingDataSource : IBillingDataSource = DU.with(application).billingDataSource

    /**
     * Backend client for purchase and buyer verification, built against the subscriptionsRestApi
     * URL with a default Gson converter and request logging.
     */
    private val billingSupportService: RestServiceGooglePlaySubscription = RetrofitServiceBuilder(
        interfaceClass = RestServiceGooglePlaySubscription::class.java,
        url = DU.with(application.applicationContext).subscriptionsRestApi)
        .setGson(Gson())
        .enableLogging()
        .build()

    /**
     * Used only for the shop link. Its base URL is read from Hawk once, when the view model is
     * built, and falls back to SHOP_BASE_URL, so a newly stored URL takes effect only in a later
     * instance.
     */
    private val shopService: RestServiceGooglePlaySubscription = RetrofitServiceBuilder(
        interfaceClass = RestServiceGooglePlaySubscription::class.java,
        url = Hawk.get(STORE_KEY_SHOP_BASE_URL, SHOP_BASE_URL))
        .setGson(Gson())
        .enableLogging()
        .build()

    private val connectionFlow: StateFlow<ConnectionState> = billingDataSource.connectionFlow

    /**
     * Mutable state shared with the data source; the verification code below assigns it, and each
     * assignment re-emits the combined flow and can change the screen.
     */
    private val serviceFlow: MutableStateFlow<ServiceState> = billingDataSource.serviceStateFlow

    // Paid and earlier purchases are verified on the backend before they reach the subscription state
    private val subscriptionFlow : Flow<SubscriptionState> =
        combine(
            billingDataSource.productDetailsFlow,
            billingDataSource.purchasesFlow.map {
                // Runs once per purchase state emission. verifyPurchase and verifyBuyer suspend
                // inside map, so the combined state waits for the backend's answer. The combine
                // below marks the result loaded only when both products and purchases are loaded,
                // takes failure only from the purchase side, and picks product details by one
                // fixed product id.
                when (it.stage) {
                    PurchaseStage.PURCHASE_PAID -> {
                        // Both of these stages need a non-null purchase; a null one makes !!
                        // throw.
                        val purchase = it.purchase!!

                        val result = verifyPurchase(purchase)

                        when (result.code) {
                            // On access granted, the acknowledgement is handed to the data source
                            // with the stage advanced to PURCHASE_ACKNOWLEDGEMENT, and the value
                            // it returns becomes the emitted purchase state.
                            PurchaseVerificationCode.ACCESS_GRANTED ->
                                billingDataSource.acknowledgePurchases(
                                    it.copy(stage = PurchaseStage.PURCHASE_ACKNOWLEDGEMENT)
                                )

                            PurchaseVerificationCode.ACCESS_DENIED ->
                                it.copy(stage = PurchaseStage.PURCHASE_ACCESS_DENIED)

                            // verifyPurchase has already marked the service flow failed on these
                            // paths, so while connected the screen becomes SERVICE_FAILURE_SCREEN.
                            // The message here is the same text it put there.
                            PurchaseVerificationCode.VERIFICATION_FAILED, PurchaseVerificationCode.WRONG_PURCHASE_TOKEN ->
                                it.copy(
                                    stage = PurchaseStage.PURCHASE_VERIFICATION,
                                    isFailed = true,
                                    message = result.message
                                )
                        }
                    }

                    PurchaseStage.PURCHASED_EARLIER -> {
                        val purchase = it.purchase!!
                        val result = verifyBuyer(purchase)

                        // A failed buyer check has already set the service flow to failed at
                        // BUYER_VERIFICATION.
                        if (!result.loggedIsActualBuyer) {
                            it.copy(
                                stage = PurchaseStage.BUYER_VERIFICATION,
                                isFailed = true,
                                message = result.message
                            )
                        } else {
                            // BUYER_LEGAL is one of the stages that the screen mapping below sends
                            // to the management screen.
                            it.copy(stage = PurchaseStage.BUYER_LEGAL)
                        }
                    }

                    else -> it
                }
            }
        ) { productDetailsState, purchaseState  ->
            SubscriptionState(
                isLoaded = productDetailsState.isLoaded && purchaseState.isLoaded,
                isFailed = purchaseState.isFailed,
                productDetails = productDetailsState.map?.get("garnelio_basic_subscription"),
                purchase = purchaseState.purchase,
                stage = purchaseState.stage
            )
        }

    /**
     * Any emission from the three sources rebuilds the whole state and re-picks the screen.
     * Example: CONNECTED, READY and PURCHASE_COMPLETED give SUBSCRIPTION_MANAGEMENT_SCREEN, while
     * CONNECTED and LOADING give the progress screen whatever the stage.
     */
    private val flow: Flow<ViewModelState> =
        combine(
            connectionFlow,
            serviceFlow,
            subscriptionFlow
        ) { connection, service, subscription ->
            ViewModelState(
                connection = connection,
                service = service,
                subscription = subscription,
                screen = when (connection.value) {
                    // The connection kind is checked first, so service and purchase state only
                    // matter once the connection is CONNECTED.
                    ConnectionStateKind.INITIAL,
                    ConnectionStateKind.CONNECTING -> {
                        PROGRESS_INDICATION_SCREEN
                    }

                    ConnectionStateKind.FAILED -> {
                        CONNECTION_FAILURE_SCREEN
                    }

                    ConnectionStateKind.CONNECTED -> {
                        when (service.value) {
                            ServiceStateKind.INITIAL,
                            ServiceStateKind.LOADING -> {
                                PROGRESS_INDICATION_SCREEN
                            }

                            ServiceStateKind.FAILED -> {
                                SERVICE_FAILURE_SCREEN
                            }

                            ServiceStateKind.READY -> {
                                // Saves the stage name under STORE_KEY_BILLING_STAGE on every
                                // READY emission, as a side effect of building the state.
                                Hawk.put(STORE_KEY_BILLING_STAGE, subscription.stage.name)
                                when {
                                    subscription.stage == PurchaseStage.READY_TO_PURCHASE ->
                                        SUBSCRIPTION_SELECTION_SCREEN

                                    // A stage not listed here, such as PURCHASE_PAID or
                                    // PURCHASE_ACKNOWLEDGEMENT, falls to the progress screen.
                                    subscription.stage in listOf(
                                        PurchaseStage.PURCHASE_FAILED,
                                        PurchaseStage.PURCHASE_PENDING,
                                        PurchaseStage.PURCHASE_COMPLETED,
                                        PurchaseStage.PURCHASED_EARLIER,
                                        PurchaseStage.BUYER_LEGAL
                                    ) ->
                                        SUBSCRIPTION_MANAGEMENT_SCREEN

                                    else -> PROGRESS_INDICATION_SCREEN
                                }
                            }
                        }
                    }
                }
            )
        }

    enum class DestinationScreen {
        SUBSCRIPTION_SELECTION_SCREEN,
        MAIN_CONTENT_SCREEN,
        SUBSCRIPTION_MANAGEMENT_SCREEN,
        SERVICE_FAILURE_SCREEN,
        CONNECTION_FAILURE_SCREEN,
        PROGRESS_INDICATION_SCREEN
    }

    data class ViewModelState (
        val connection: ConnectionState,
        val service: ServiceState,
        val subscription: SubscriptionState,
        val screen: DestinationScreen
        ) {
        companion object {
            /**
             * The value shown before the first combined emission: default sub-states and the
             * progress screen.
             */
            fun initial() =
                ViewModelState(
                    connection = ConnectionState(),
                    service = ServiceState(),
                    subscription = SubscriptionState(),
                    screen = PROGRESS_INDICATION_SCREEN
                )
        }
    }

    /**
     * Must stay declared above init, because Kotlin runs property initializers and init blocks in
     * source order and the collector started there posts into this field.
     */
    private val _billingState = MutableLiveData(ViewModelState.initial())
    val billingState: LiveData<ViewModelState> = _billingState

    init {
        // The connection is started before collection begins. Collection lasts as long as
        // viewModelScope, which ends when the view model is cleared.
        billingDataSource.startBillingConnection()

            viewModelScope.launch {
                // postValue hands each state to the main thread, and if several states arrive
                // before it runs, only the latest is delivered.
                flow.collectLatest { _state ->
                    _billingState.postValue(_state)
                }
            }
    }

    /**
     * State for the shop link request: the url once received, a message on failure, and loading,
     * which is set when a request starts.
     */
    data class ShopUrlResult(
        val url: String? = null,
        val message: String? = null,
        val loading: Boolean = false
    )

    var urlState by mutableStateOf(ShopUrlResult())
        private set

    /**
     * Runs on the IO dispatcher. Each step replaces urlState with a copy, so fields a step doesn't
     * set keep their earlier values; for example, an old message stays next to a new url.
     */
    fun getShopUrl() =
        viewModelScope.launch(Dispatchers.IO) {

            urlState = urlState.copy(loading = true)

            val login = Hawk.get("login", "")
            val password = Hawk.get("password", "")

            // If either stored credential is empty, no request is made and the buyer-verification
            // text is shown instead.
            if (login?.isEmpty() == true || password?.isEmpty() == true) {
                val message = context.getString(R.string.billing_failure_point_buyer_verification)
                urlState = urlState.copy(message = message, loading = false)
                return@launch
            }

            try {
                val response = shopService.getAuthUri(Credentials(login, password))
                // An empty url counts as a failure even though the call itself succeeded.
                if (response.url.isEmpty()) {
                    urlState =
                        urlState.copy(
                            message = context.getString(R.string.something_went_wrong),
                            loading = false
                        )
                } else {
                    urlState =
                        urlState.copy(
                            url = response.url,
                            loading = true
                        )
                }
            } catch (e: Throwable) {
                val errorMessage =
                    if (e is HttpException) {
                        // The raw error body is shown only when it is not JSON
                        val message = e.response()?.errorBody()?.source().toString()
                        try {
                            JSONObject(message).getString("message")
                            ""
                        } catch (e: JSONException) {
                            message
                        }
                    } else {
                        // For non-HTTP errors, the exception message is parsed as JSON and its
                        // message field is shown. Text that isn't JSON, or that has no such field,
                        // gives the generic error.
                        try {
                            JSONObject(e.localizedMessage ?: "").getString("message")
                        } catch (e: JSONException) {
                            context.getString(R.string.something_went_wrong)
                        }
                    }
                urlState = urlState.copy(
                    message = errorMessage,
                    loading = false
                )
            }
        }

    /**
     * Keeps, in their given order, the offers whose tag list contains the tag exactly; the
     * comparison is case-sensitive, and buy passes the lowercased tag.
     */
    private fun retrieveEligibleOffers(offerDetails: List<ProductDetails.SubscriptionOfferDetails>, tag: String): List<ProductDetails.SubscriptionOfferDetails> {
        val eligibleOffers = emptyList<ProductDetails.SubscriptionOfferDetails>().toMutableList()
        offerDetails.forEach { offerDetail ->
            if (offerDetail.offerTags.contains(tag)) {
                eligibleOffers.add(offerDetail)
            }
        }
        return eligibleOffers
    }

    /**
     * Scans every pricing phase of every offer and returns the token of the offer that owns the
     * single lowest phase price; on a tie the earlier offer is kept. Example: offer A with phases
     * of 0 and 9990000 micros, and offer B with 4990000, yield A's token. An empty list returns an
     * empty string.
     */
    private fun leastPricedOfferToken(offerDetails: List<ProductDetails.SubscriptionOfferDetails>): String {
        var offerToken = String()
        if (offerDetails.isNotEmpty()) {
            var leastPricedOfferDetail: ProductDetails.SubscriptionOfferDetails
            var currentMinPrice = Int.MAX_VALUE
            offerDetails.forEach { offerDetail ->
                offerDetail.pricingPhases.pricingPhaseList.forEach {
                    if (it.priceAmountMicros < currentMinPrice) {
                        currentMinPrice = it.priceAmountMicros.toInt()
                        leastPricedOfferDetail = offerDetail
                        offerToken = leastPricedOfferDetail.offerToken
                    }
                }
            }
        }
        return offerToken
    }

    /**
     * Builds params that replace the subscription held under oldToken with the chosen offer, using
     * CHARGE_FULL_PRICE as the replacement mode.
     */
    private fun upDowngradeBillingFlowParamsBuilder(productDetails: ProductDetails,
                                                    offerToken: String,
                                                    oldToken: String): BillingFlowParams {
        return BillingFlowParams
            .newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams
                    .newBuilder()
                    .setOldPurchaseToken(oldToken)
                    .setSubscriptionReplacementMode(
                        BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE
                    )
                    .build()
            )
            .build()
    }

    /**
     * Returns the builder rather than built params; buy calls build on it right away.
     */
    private fun billingFlowParamsBuilder(productDetails: ProductDetails, offerToken: String): BillingFlowParams.Builder {
        return BillingFlowParams
            .newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
    }

    /**
     * Branches on the current purchases: exactly one purchase is replaced through an
     * upgrade/downgrade flow, null starts a first purchase, and more than one is only logged. A
     * non-null empty list matches no branch and launches nothing. On every path no flow starts if
     * the product has no offer details.
     */
    fun buy(productDetails: ProductDetails, currentPurchases: List<Purchase>?, activity: Activity, tag: String) {

        val offerDetails: List<ProductDetails.SubscriptionOfferDetails>? = productDetails.subscriptionOfferDetails
        val selectedOfferToken = offerDetails?.let {
            // Offers are matched with the lowercased tag, while the original tag is the one stored
            // below.
            val searchTag = tag.lowercase(Locale.ROOT)
            val eligibleOffers = retrieveEligibleOffers(it, searchTag)
            leastPricedOfferToken(eligibleOffers)
        }

        // The token of the single current purchase identifies the subscription being replaced.
        if (currentPurchases != null && currentPurchases.isNotEmpty() && currentPurchases.size == 1) {
            val purchaseToken = currentPurchases.first().purchaseToken

            val billingParams: BillingFlowParams? = selectedOfferToken?.let {
                upDowngradeBillingFlowParamsBuilder(productDetails, it, purchaseToken)
            }

            if (billingParams != null) {
                billingDataSource.launchBillingFlow(activity, billingParams)
            }

        } else if (currentPurchases == null) {
            val billingParams = selectedOfferToken?.let {
                billingFlowParamsBuilder(productDetails, it)
            }?.build()

            if (billingParams != null) {
                billingDataSource.launchBillingFlow(activity, billingParams)
            }

            // Stored only on the first-purchase path, even if no flow was launched; verifyPurchase
            // sends it to the backend in the purchase report.
            Hawk.put("KEY_LAST_SELECTED_BASE_PLAN_TAG", tag)
        } else if (!currentPurchases.isNullOrEmpty() && currentPurchases.size > 1) {
            Timber.d("User has more than 1 current purchase.")
        }
    }

    /**
     * Result of the backend purchase check: handlePositiveVerificationResponse fills in the login
     * and password, and the failure paths fill in only the message.
     */
    data class PurchaseVerificationResult(
        val code: PurchaseVerificationCode,
        val userLogin: String? = null,
        val loginPassword: String? = null,
        val message: String? = null
    )

    enum class PurchaseVerificationCode {
        ACCESS_GRANTED,
        ACCESS_DENIED,
        VERIFICATION_FAILED,
        WRONG_PURCHASE_TOKEN
    }

    /**
     * Called from the purchase stream for PURCHASE_PAID and from retryActionAt. It reports its
     * outcome in two ways: through serviceFlow, which drives the screen, and through the returned
     * result, which sets the purchase stage.
     */
    private suspend fun verifyPurchase(purchase: Purchase): PurchaseVerificationResult {
        val userId = Hawk.get("KEY_USER_ID", 0L)
        val userLogin = Hawk.get("login", "")

        // Fails only when the stored user id is 0 and the login is empty at the same time; either
        // one alone is enough to send the report.
        if (userId == 0L && userLogin?.isEmpty() == true) {
            val message = context.getString(R.string.billing_message_no_credentials_to_purchase)

            serviceFlow.value =
                ServiceState.failed(message, ServiceFailurePoint.PURCHASE_VERIFICATION)

            return PurchaseVerificationResult(
                PurchaseVerificationCode.VERIFICATION_FAILED,
                message = message
            )
        }

        serviceFlow.value =
            ServiceState(ServiceStateKind.LOADING)

        try {
            // The report carries the session id, user id, login, last selected base plan tag, and
            // the purchase's original JSON converted to a map by toMap.
            val purchaseReport = PurchaseReport(
                DU.with(context).tvGuideSession().sessionId,
                userId,
                userLogin,
                Hawk.get("KEY_LAST_SELECTED_BASE_PLAN_TAG", ""),
                JSONObject(purchase.originalJson).toMap()
            )

            val response = billingSupportService
                .verifySubscriptionPurchase(purchaseReport)

            if (response.accessGranted == true) {
                serviceFlow.value =
                    ServiceState(ServiceStateKind.READY)

                // handlePositiveVerificationResponse throws IllegalStateException when no
                // credentials can be found. The catch below turns that into VERIFICATION_FAILED,
                // even though the service flow was just set to READY.
                return handlePositiveVerificationResponse(response)

            } else {
                // A false or null accessGranted counts as a denial; the backend's error text, if
                // any, follows the local message after a blank line.
                val errorMessage = context.getString(R.string.billing_message_access_denied) + "\n\n" +
                        (response.errorMessage ?: "")

                serviceFlow.value =
                    ServiceState.failed(errorMessage, ServiceFailurePoint.ACCESS_DENIED_BY_VERIFICATION)

                return PurchaseVerificationResult(
                    PurchaseVerificationCode.ACCESS_DENIED,
                    message = errorMessage
                )
            }
        } catch (error: Throwable) {
            Timber.e(error, "%s @verifyPurchase", LogTopic.BILLING)

            // Non-HTTP errors add an empty tail, and for HTTP errors the error body's source is
            // appended in its string form. Example: an IOException with the message "timeout"
            // gives "timeout" followed by two newlines.
            val message = if (error is HttpException) {
                error.response()?.errorBody()?.source()
            } else ""

            val errorMessage = (error.localizedMessage
                ?: context.getString(R.string.billing_message_purchase_acknowledge_failure)) +
                    "\n" +
                    "\n" +
                    message


            serviceFlow.value =
                ServiceState.failed(errorMessage, ServiceFailurePoint.PURCHASE_VERIFICATION)

            return PurchaseVerificationResult(
                PurchaseVerificationCode.VERIFICATION_FAILED,
                message = errorMessage
            )
        }
    }

    /**
     * Reached only after accessGranted is true. If either stored credential is empty, the
     * backend's credentials are adopted and saved with remember set, and if the backend sends none
     * it throws. If both are stored and the backend sends different ones, the stored ones are kept
     * and only a warning is logged.
     */
    private fun handlePositiveVerificationResponse(response: PurchaseVerificationResponse) :
            PurchaseVerificationResult {
        var login: String? = Hawk.get("login", "")
        var password: String? = Hawk.get("password", "")

        if (login?.isEmpty() == true || password?.isEmpty() == true) {
            login = response.credentials?.login
            password = response.credentials?.password
            if (login == null || password == null) {
                throw IllegalStateException(context.getString(R.string.billing_message_no_purchase_credentials))
            }
            Hawk.put("login", login)
            Hawk.put("password", password)
            Hawk.put("remember", true)
        } else if (response.credentials?.login != null &&
            response.credentials?.password != null
            && (response.credentials?.login != login
                    || response.credentials?.password != password )) {
            Timber.w("%s handleVerificationResponse %s %s and %s %s credentials",
                LogTopic.BILLING,
                "conflicting current", login,
                "provided", response.credentials?.login)
        }

        return PurchaseVerificationResult(
            if (response.accessGranted == true)
                PurchaseVerificationCode.ACCESS_GRANTED
            else PurchaseVerificationCode.ACCESS_DENIED,
            login, password
        )
    }

    /**
     * The purchase stream reads only loggedIsActualBuyer. verifyBuyer never fills in message, so
     * the failure text travels only through serviceFlow.
     */
    data class BuyerVerificationResult(
        val loggedIsActualBuyer : Boolean,
        val message: String? = null,
    )

    /**
     * Compares the buyer login recorded by the backend with the stored login. Every failure path
     * (empty login, mismatch or exception) also marks serviceFlow failed at BUYER_VERIFICATION.
     */
    private suspend fun verifyBuyer(earlierPurchase: Purchase): BuyerVerificationResult {
        try {
                val login = Hawk.get("login", "")
                val password = Hawk.get("password", "")

                // An empty stored login fails without any network call.
                if (login.isEmpty()) {
                    val message = context.getString(R.string.billing_failure_point_buyer_verification)
                    serviceFlow.value =
                        ServiceState.failed(message, ServiceFailurePoint.BUYER_VERIFICATION)
                    return BuyerVerificationResult(false)
                }

                val credentials = Credentials(login, password)
                val response = billingSupportService
                    .verifyBuyer(credentials)

                // An exact string comparison, so a login that differs only in letter case counts
                // as a different buyer.
                val isActual = (response.actualBuyerLogin == login)

                if (!isActual) {
                    val message = context.getString(R.string.billing_failure_point_buyer_verification)
                    serviceFlow.value =
                        ServiceState.failed(message, ServiceFailurePoint.BUYER_VERIFICATION)
                }
                return BuyerVerificationResult(isActual)

            } catch (error: Throwable) {
                val message = if (error is HttpException) {
                    error.response()?.errorBody()?.source()
                } else ""

                val errorMessage = (error.localizedMessage
                    ?:
                    context.getString(R.string.billing_failure_point_buyer_verification))  +
                        "\n" +
                        "\n" +
                        message

                serviceFlow.value =
                    ServiceState.failed(errorMessage, ServiceFailurePoint.BUYER_VERIFICATION)

                return BuyerVerificationResult(false)
            }
    }

    /**
     * With DO_TERMINATE_BILLING_CONNECTION set to false, the billing connection stays open when
     * the view model is cleared.
     */
    override fun onCleared() {
        if (DO_TERMINATE_BILLING_CONNECTION) {
            billingDataSource.terminateBillingConnection()
        }
    }

    /**
     * Re-runs the step that failed: product and purchase queries are repeated, a purchase
     * transaction is relaunched, verification is run again in viewModelScope, and acknowledgement
     * is retried. Any other failure point closes the given activity.
     */
    fun retryActionAt(failurePoint: ServiceFailurePoint, activity: Activity? = null) {
        when (failurePoint) {
            ServiceFailurePoint.PRODUCTS_REQUEST,
            ServiceFailurePoint.PURCHASES_REQUEST,
            ServiceFailurePoint.PRODUCTS_AND_PURCHASES_REQUESTS -> {
                billingDataSource.reQueryPurchasesAndProductDetails()
            }
            ServiceFailurePoint.PURCHASE_TRANSACTION -> {
                // PURCHASE_TRANSACTION needs an activity; a null one makes !! throw.
                billingDataSource.reLaunchBillingFlow(activity!!)
            }
            ServiceFailurePoint.PURCHASE_VERIFICATION -> {
                viewModelScope.launch {
                    // Re-checks the purchase taken from subscriptionFlow's last value. The
                    // returned result is discarded, so only the check's serviceFlow updates reach
                    // the screen.
                    subscriptionFlow.last().purchase?.let { verifyPurchase(it) }
                }
            }
            ServiceFailurePoint.BUYER_VERIFICATION -> {
                viewModelScope.launch {
                    subscriptionFlow.last().purchase?.let { verifyBuyer(it) }
                }
            }
            ServiceFailurePoint.PURCHASE_ACKNOWLEDGEMENT -> billingDataSource.reAcknowledgePurchase()
            else -> activity?.finish()
        }
    }

    /**
     * Terminating first means the start call opens a fresh connection in place of the current one.
     */
    fun reConnect() {
        billingDataSource.terminateBillingConnection()
        billingDataSource.startBillingConnection()
    }

    companion object {
        private const val DO_TERMINATE_BILLING_CONNECTION = false

        private const val SHOP_BASE_URL: String = "https://shop.example/api/"
        /**
         * Hawk key whose stored value, if any, overrides SHOP_BASE_URL for shopService.
         */
        const val STORE_KEY_SHOP_BASE_URL = "BillingViewModel:STORE_KEY_SHOP_BASE_URL"

        /**
         * Hawk key under which the screen mapping saves the current purchase stage name.
         */
        const val STORE_KEY_BILLING_STAGE = "STORE_BILLING_STAGE"
    }
}
