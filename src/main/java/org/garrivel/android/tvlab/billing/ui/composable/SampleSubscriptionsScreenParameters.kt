/*
 * Supplies Compose previews with one sample subscription screen. It has a logo chosen by a
 * business rule, a placeholder title and description, three plans and an empty action.
 */
package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.app.BusinessRule
import org.garrivel.android.tvlab.billing.ui.BillingPeriod

class SampleSubscriptionsScreenParameters : PreviewParameterProvider<SubscriptionScreenParams> {
    /**
     * The logo is chosen each time values is read. The plan map is keyed by the BillingPeriod
     * constant names as strings, not by the enum values.
     */
    override val values: Sequence<SubscriptionScreenParams>
        get() = sequenceOf(
            SubscriptionScreenParams(
                logoRes = if (BusinessRule.IS_COMFORT_TV.yes())
                    R.drawable.comfort_full_logo else R.drawable.garnelio_banner_long,
                title = "Basic Subscription",
                description = "Basic Subscription Description",
                planModels = mapOf(
                    BillingPeriod.P1M.name to SubscriptionPlanModel("ПОДПИСКА на 1 месяц", "14.9 €"),
                    BillingPeriod.P3M.name to SubscriptionPlanModel("Subscription 3 months", "4.9 €"),
                    BillingPeriod.P1Y.name to SubscriptionPlanModel("ПОДПИСКА на 1 год", "299.99 €")
                ),
                action = {}
            )
        )
}
