package org.garrivel.android.tvlab.billing.client

import com.android.billingclient.api.Purchase

data class PurchaseFlowState(
    val stage: PurchaseStage = PurchaseStage.INITIAL,
    val list: List<Purchase>? = null,
    val isFailed: Boolean = false,
    val message: String? = null

){
    /**
     * Depends on PurchaseStage declaration order: every stage after INITIAL counts as loaded.
     */
    val isLoaded: Boolean
        get() = stage > PurchaseStage.INITIAL

    /**
     * The first purchase of the list, if there is some.
     */
    val purchase: Purchase?
        get() = list?.let { if(list.isNotEmpty()) list.first() else null }

    companion object {
        fun initial() = PurchaseFlowState(isFailed = false)

        /**
         * Builds the purchase flow state from the state of the first purchase in the list;
         * an empty list means the user is ready to purchase.
         */
        fun from(list: List<Purchase>) =
            PurchaseFlowState(
                when {
                    // Only the first purchase decides the stage; later list entries are ignored.
                    list.isEmpty() ->
                        PurchaseStage.READY_TO_PURCHASE

                    list.first().purchaseState == Purchase.PurchaseState.PENDING->
                        PurchaseStage.PURCHASE_PENDING

                    // A paid purchase still awaiting acknowledgement maps to PURCHASE_PAID, an
                    // acknowledged one to PURCHASED_EARLIER.
                    list.first().purchaseState == Purchase.PurchaseState.PURCHASED ->
                        if (list.first().isAcknowledged) PurchaseStage.PURCHASED_EARLIER
                        else PurchaseStage.PURCHASE_PAID

                    else ->
                        PurchaseStage.PURCHASE_FAILED
                },
                list,
                isFailed = false,
                null
            )
    }
}
