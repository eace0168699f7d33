/*
 * Holds one subscription's load and failure flags, its optional product details and purchase, and
 * its purchase stage, defaulting to unloaded and INITIAL.
 */
package org.garrivel.android.tvlab.billing.client

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

data class SubscriptionState(
	val isLoaded: Boolean = false,
	val isFailed: Boolean = false,
	val productDetails: ProductDetails? = null,
	val purchase: Purchase? = null,
	val stage: PurchaseStage = PurchaseStage.INITIAL
)
