package org.garrivel.android.tvlab.billing.client

class BillingConst {

    companion object {

        // Business logic - subscription item id
        const val SUBSCRIPTION_ID = "garnelio_basic_subscription"

        // Business logic - Play Store subscription management links
        const val PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL =
            "https://play.google.com/store/account/subscriptions" +
                    "?sku=${SUBSCRIPTION_ID}&package=com.example.tvapp"

        /**
         * Subscription list without a product filter, unlike the deeplink above which passes the
         * subscription id and package.
         */
        const val PLAY_STORE_SUBSCRIPTION_URL =
            "https://play.google.com/store/account/subscriptions"

        // Business logic - max number of current purchases per user
        const val MAX_CURRENT_PURCHASES_ALLOWED = 1



        // Technical configuration - preference keys
        const val KEY_NOT_AUTHORIZED_USER_ID = "KEY_NOT_AUTHORIZED_USER_ID"

        /**
         * Preference keys; each value equals its own name, so renaming a constant keeps the stored
         * key unless the string changes too.
         */
        const val KEY_LAST_SELECTED_BASE_PLAN_TAG = "KEY_LAST_SELECTED_BASE_PLAN_TAG"

        const val KEY_USER_ID = "KEY_USER_ID"
    }

}
