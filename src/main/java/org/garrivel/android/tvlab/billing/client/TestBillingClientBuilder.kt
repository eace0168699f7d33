/*
 * Builds a BillingClientMockup instead of a real billing client and attaches the given purchase
 * listener before returning it.
 */
package org.garrivel.android.tvlab.billing.client

import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener

class TestBillingClientBuilder(context: Context) : BillingClientBuilder(context) {
	override fun make(listener: PurchasesUpdatedListener): BillingClient {
		return BillingClientMockup(context).apply {
			setListener(listener)
		}
	}
}
