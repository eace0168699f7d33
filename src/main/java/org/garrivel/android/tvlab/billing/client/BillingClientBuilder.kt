/*
 * Creates a Play Billing client that reports purchase updates to the given listener; the class and
 * method are open so subclasses can override creation.
 */
package org.garrivel.android.tvlab.billing.client

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener

open class BillingClientBuilder(val context: Context) {

    /**
     * Each call builds a new client with pending purchases enabled.
     */
    open fun make(listener: PurchasesUpdatedListener): BillingClient =
        BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build()

}
