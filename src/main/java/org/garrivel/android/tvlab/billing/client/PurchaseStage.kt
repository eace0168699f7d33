/*
 * Purchase flow stages. PurchaseFlowState.isLoaded compares by declaration order, so every stage
 * after INITIAL counts as loaded.
 */
package org.garrivel.android.tvlab.billing.client

enum class PurchaseStage {
    INITIAL,
    READY_TO_PURCHASE,
    PURCHASE_FAILED,
    PURCHASE_PENDING,
    PURCHASE_PAID,
    PURCHASE_VERIFICATION,
    PURCHASE_ACCESS_DENIED,
    PURCHASE_ACKNOWLEDGEMENT,
    PURCHASE_COMPLETED,
    PURCHASED_EARLIER,
    BUYER_VERIFICATION,
    BUYER_LEGAL,
    PURCHASE_PAUSED
}
