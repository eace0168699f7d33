/*
 * Stands in for the real billing data source by publishing canned values on four state flows:
 * connection, service progress, product offers and purchases. Offer and purchase data come from
 * JSON assets under billing/. The companion flags force chosen failure paths and are shared by
 * every instance. A successful start loads the offer and resets purchases to an empty list.
 * Launching the billing flow then publishes the asset purchase, and a re-query clears the product
 * and purchase flags before reloading.
 */
package org.garrivel.android.tvlab.billing.client

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetailsFactory
import com.android.billingclient.api.Purchase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.garrivel.android.tvlab.framework.utils.FileUtils

class TestBillingDataSource(val context: Context) : IBillingDataSource {

	//region --- Product Details Flow (Offer) ---
	private val _productDetails = MutableStateFlow(ProductDetailsState.initial())
	override val productDetailsFlow: StateFlow<ProductDetailsState> = _productDetails.asStateFlow()
	//endregion

	//region --- Purchase Flow (Current Status) ---
	private val _purchasesFlow = MutableStateFlow(PurchaseFlowState.initial())
	override val purchasesFlow: StateFlow<PurchaseFlowState> = _purchasesFlow.asStateFlow()
	//endregion

	//region --- Service Flow (User Action) ---
	private val _serviceStateFlow = MutableStateFlow(ServiceState())
	/**
	 * Handed out as the mutable flow itself rather than a read-only view, so code outside this
	 * class can also assign the service state.
	 */
	override val serviceStateFlow: MutableStateFlow<ServiceState> = _serviceStateFlow
	//endregion

	//region --- Connection Flow (Connection) ---
	private val _connectionFlow = MutableStateFlow(ConnectionState())
	override val connectionFlow: StateFlow<ConnectionState> = _connectionFlow.asStateFlow()
	//endregion

	//region ---------- DataSource public implementation ----------
	override fun startBillingConnection() {
		//연결 실패 테스트
		if (TEST_CONNECTION_FAILED) {
			// A set TEST_CONNECTION_FAILED publishes FAILED with a message and is cleared at once,
			// so only one start fails and the next call connects; nothing is loaded on that path.
			_connectionFlow.value =
				ConnectionState(ConnectionStateKind.FAILED, "Service is not available in your country")
			TEST_CONNECTION_FAILED = false //clear flag
			return
		}
		//연결시 초기화
		_connectionFlow.value = ConnectionState(ConnectionStateKind.CONNECTED)

		// Offers load before purchases, and every successful start resets the purchase list to
		// empty, dropping any purchase published earlier.
		setProductDetailsList()
		setPurchasesListEmpty()
	}

	override fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
		// The activity and params are ignored; the outcome depends only on
		// TEST_PURCHASES_REQUEST_FAILED.
		setTestPurchasesList()
	}

	/**
	 * Only clears the purchases failure flag and launches nothing, so the next launchBillingFlow
	 * call publishes the asset purchase.
	 */
	override fun reLaunchBillingFlow(activity: Activity) {
		//clear flags
		TEST_PURCHASES_REQUEST_FAILED = false
	}

	override fun reAcknowledgePurchase() {
		//acknowledgePurchase empty test case
	}

	/**
	 * Clearing both product flags first lets setProductDetailsList below load the asset offer;
	 * TEST_CONNECTION_FAILED and TEST_ACKNOWLEDGE_REQUEST_FAILED stay as they are.
	 */
	override fun reQueryPurchasesAndProductDetails() {
		//clear flags
		TEST_PRODUCT_DETAILS_EMPTY = false
		TEST_PRODUCT_DETAILS_REQUEST_FAILED = false

		TEST_PURCHASES_REQUEST_FAILED = false

		//서비스 초기화
		_serviceStateFlow.value = ServiceState(ServiceStateKind.LOADING)

		setProductDetailsList()
		setPurchasesListEmpty()

		//서비스 작업완료
		_serviceStateFlow.value = ServiceState(ServiceStateKind.READY)
	}

	override fun terminateBillingConnection() {
		// Only the connection returns to INITIAL; the product and purchase flows keep their last
		// values.
		_connectionFlow.value = ConnectionState(ConnectionStateKind.INITIAL)
	}
	//endregion

	private fun setTestPurchasesList() {
		onLoadingStarted()

		// On failure the service flow carries the message and the PURCHASES_REQUEST point, and the
		// purchase flow keeps its previous value.
		if (TEST_PURCHASES_REQUEST_FAILED) {
			_serviceStateFlow.value = ServiceState(
				ServiceStateKind.FAILED,
				"Failed to get current purchases from Google Play market. Try again later.",
				failurePoint = ServiceFailurePoint.PURCHASES_REQUEST
			)
			return
		}

		val purchaseJson = FileUtils.loadTextAsset(
			context,
			"billing/purchase_basic_subscription.json",
			"UTF-8"
		)

		onLoadingFinished()

		_purchasesFlow.value = PurchaseFlowState(
			PurchaseStage.PURCHASED_EARLIER,
			listOf(Purchase(purchaseJson, ""))
		)
	}

	/**
	 * 구매정보가 없는 경우: status READY_TO_PURCHASE
	 */
	private fun setPurchasesListEmpty() {
		onLoadingStarted()

		_purchasesFlow.value = PurchaseFlowState(
			PurchaseStage.READY_TO_PURCHASE,
			listOf()
		)

		onLoadingFinished()
	}

	private fun setProductDetailsList() {
		// The empty-offer check runs before the request-failed check, so with both flags set the
		// message reports no offer; either way the flags stay set and the product flow keeps its
		// old value.
		onLoadingStarted()
		//product details test case
		if (TEST_PRODUCT_DETAILS_EMPTY) {
			_serviceStateFlow.value = ServiceState(
				ServiceStateKind.FAILED,
				"There is no any subscription offer. Check later.",
				failurePoint = ServiceFailurePoint.PRODUCTS_REQUEST
			)
			return
		}

		if (TEST_PRODUCT_DETAILS_REQUEST_FAILED) {
			_serviceStateFlow.value = ServiceState(
				ServiceStateKind.FAILED,
				"Failed to get subscription offers available. Try again later.",
				failurePoint = ServiceFailurePoint.PRODUCTS_REQUEST
			)
			return
		}

		val productDetailsJson = FileUtils.loadTextAsset(
			context,
			"billing/product_details_basic_subscription.json",
			"UTF-8"
		)

		// The !! throws NullPointerException if the asset loader returns null, which leaves the
		// service state at LOADING.
		val productDetails = ProductDetailsFactory.fromJson(productDetailsJson!!)

		// The map holds exactly one entry keyed by productId and replaces any earlier map.
		_productDetails.value = ProductDetailsState(
			mapOf(
				Pair(productDetails.productId, productDetails)
			)
		)

		onLoadingFinished()
	}

	/**
	 * Returns a copy marked PURCHASE_COMPLETED without publishing it to any flow; the caller
	 * decides what to do with the result.
	 */
	override suspend fun acknowledgePurchases(purchasesState: PurchaseFlowState): PurchaseFlowState {
		return purchasesState.copy(stage = PurchaseStage.PURCHASE_COMPLETED)
	}

	private fun acknowledgePurchases() {
		if (TEST_ACKNOWLEDGE_REQUEST_FAILED) {
			TEST_ACKNOWLEDGE_REQUEST_FAILED = false
			_serviceStateFlow.value = ServiceState(
				ServiceStateKind.FAILED,
				"Cannot acknowledge purchase! Try again later.",
				failurePoint = ServiceFailurePoint.PURCHASE_ACKNOWLEDGEMENT
			)

			//TODO update stage transform condition PurchaseStage.PURCHASED_EARLIER >> PurchaseStage.PURCHASE_COMPLETED
			_purchasesFlow.value = _purchasesFlow.value.copy(
				stage = PurchaseStage.PURCHASE_ACKNOWLEDGEMENT,
			)
			return
		}

		//TODO update stage transform condition PurchaseStage.PURCHASED_EARLIER >> PurchaseStage.PURCHASE_COMPLETED
		_purchasesFlow.value = _purchasesFlow.value.copy(
			stage = PurchaseStage.PURCHASE_ACKNOWLEDGEMENT,
		)
	}

	//region --- Helper methods ---
	private fun onLoadingStarted() {
		// Each helper assigns a fresh ServiceState, so any message or failure point from an
		// earlier FAILED state is dropped.
		_serviceStateFlow.value = ServiceState(ServiceStateKind.LOADING)
	}

	private fun onLoadingFinished() {
		_serviceStateFlow.value = ServiceState(ServiceStateKind.READY)
	}
	//endregion

	companion object {
		//set test conditions
		/**
		 * 빌링 서비스 연결이 실패하는 경우 true
		 */
		var TEST_CONNECTION_FAILED = false

		/**
		 * 구독상품 표시 테스트
		 * 상품이 없는 경우: true
		 */
		var TEST_PRODUCT_DETAILS_EMPTY = false

		/**
		 * 구독상품 표시 테스트
		 * 구독상품쿼리 실패: true
		 */
		var TEST_PRODUCT_DETAILS_REQUEST_FAILED = true

		/**
		 * 현재 상태(가입) 표시 테스트
		 * 가입 쿼리 실패: true
		 */
		var TEST_PURCHASES_REQUEST_FAILED = false

		/**
		 * 결재완료 의사 전송(acknowledge)
		 * 실패한 경우 true
		 */
		var TEST_ACKNOWLEDGE_REQUEST_FAILED = false
	}
}
