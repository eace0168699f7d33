/*
 * String constants naming the monthly, quarterly and yearly subscription plan tags.
 */
package org.garrivel.android.tvlab.billing

object SubscriptionConstants {

    const val MONTHLY_PLAN_TAG: String = "tbmonthly"

    const val QUARTERLY_PLAN_TAG: String = "tbquarterly"

    const val YEARLY_PLAN_TAG: String = "tbyearly"
}
