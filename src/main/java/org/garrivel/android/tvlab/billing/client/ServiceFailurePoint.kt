/*
 * Tags where a billing service failure happened. Each point pairs a string resource for its
 * display title with a recoverable flag. ServiceState holds one as failurePoint and defaults to
 * UNKNOWN.
 */
package org.garrivel.android.tvlab.billing.client

import android.content.Context
import org.garrivel.android.tvlab.R

enum class ServiceFailurePoint(val nameRes : Int, val isRecoverable: Boolean) {
    /**
     * UNKNOWN and ACCESS_DENIED_BY_VERIFICATION are the only non-recoverable points.
     */
    UNKNOWN(R.string.billing_failure_point_unknown, false),
    PRODUCTS_AND_PURCHASES_REQUESTS(R.string.billing_failure_point_purchases_and_products_request, true),
    PRODUCTS_REQUEST(R.string.billing_failure_point_products_request, true),
    PURCHASES_REQUEST(R.string.billing_failure_point_purchases_request, true),
    PURCHASE_TRANSACTION(R.string.billing_failure_point_buying, true),

    /**
     * Verification concluded to deny access to the app content. Unlike [PURCHASE_VERIFICATION],
     * this failure is not recoverable.
     */
    ACCESS_DENIED_BY_VERIFICATION(R.string.billing_failure_point_purchase_verification, false),
    /**
     * Shares its title resource with ACCESS_DENIED_BY_VERIFICATION, so only isRecoverable tells
     * them apart.
     */
    PURCHASE_VERIFICATION(R.string.billing_failure_point_purchase_verification, true),
    BUYER_VERIFICATION(R.string.billing_failure_point_buyer_verification, true),
    PURCHASE_ACKNOWLEDGEMENT(R.string.billing_failure_point_purchase_acknowledgement, true);

    fun title(context: Context) = context.getString(nameRes)
}
