/*
 * Maps numeric billing result codes to string resources and turns a code into display text, either
 * with a fallback text for unknown codes or as null.
 */
package org.garrivel.android.tvlab.billing.ui

import android.content.Context

import org.garrivel.android.tvlab.R

/*
 * List of billing result codes and corresponding messages.
 */

class BillingMessage {

    companion object {

        /**
         * The codes from -3 to 8 match the Play Billing Library's BillingResponseCode values.
         */
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        /**
         * Codes from 101 up lie outside that range and cover app-level cases: an empty product
         * list, an unspecified or unknown purchase state, and no purchase to acknowledge.
         */
        const val EMPTY_PRODUCT_LIST = 101
        const val UNSPECIFIED_PURCHASE_STATE = 102
        const val UNKNOWN_PURCHASE_STATE = 103
        const val NO_PURCHASE_TO_ACKNOWLEDGE = 104

        const val unknownErrorRes = R.string.billing_message_unknown_error

        /**
         * Billing errors.
         *
         * In the [resource] map error code is a key and value is a resource ID that points to corresponding message.
         */
        val resource: Map<Int, Int> = mapOf(
            SERVICE_TIMEOUT to R.string.billing_service_timeout,
            FEATURE_NOT_SUPPORTED to R.string.billing_message_feature_not_supported,
            SERVICE_DISCONNECTED to R.string.billing_message_service_disconnected,
            OK to R.string.billing_message_ok,
            USER_CANCELED to R.string.billing_message_user_cancelled,
            SERVICE_UNAVAILABLE to R.string.billing_message_service_unavailable,
            BILLING_UNAVAILABLE to R.string.billing_message_billing_unavailable,
            ITEM_UNAVAILABLE to R.string.billing_message_item_unavailable,
            DEVELOPER_ERROR to R.string.billing_message_developer_error,
            ERROR to R.string.billing_message_error,
            ITEM_ALREADY_OWNED to R.string.billing_message_item_already_owned,
            ITEM_NOT_OWNED to R.string.billing_message_item_not_owned,
            EMPTY_PRODUCT_LIST to R.string.billing_message_empty_product_details_list,
            UNSPECIFIED_PURCHASE_STATE to R.string.billing_message_unspecified_purchase_state,
            UNKNOWN_PURCHASE_STATE to R.string.billing_message_unknown_purchase_state,
            NO_PURCHASE_TO_ACKNOWLEDGE to R.string.billing_message_no_purchase_to_acknowledge,
        )

        /**
         * An unmapped code, for example 42, falls back to the unknown-error resource, so the
         * caller gets text rather than null.
         */
        fun safeText(context: Context, errorCode: Int): String =
            context.getText(resource[errorCode] ?: unknownErrorRes).toString()

        /**
         * The elvis return exits with null before getText runs, so code 42 gives null, while a
         * mapped code such as 7 gives the item-already-owned text.
         */
        fun text(context: Context, errorCode: Int): String? {
            return context.getText(resource[errorCode] ?: return null).toString()
        }
    }

}
