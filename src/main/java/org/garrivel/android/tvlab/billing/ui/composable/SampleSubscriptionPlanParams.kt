/*
 * Supplies Compose previews with three sample plans, each given as a title and a price string.
 */
package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class SampleSubscriptionPlanParams : PreviewParameterProvider<SubscriptionPlanModel> {
    /**
     * The getter builds a new sequence on every read.
     */
    override val values: Sequence<SubscriptionPlanModel>
        get() = sequenceOf(
            SubscriptionPlanModel("ПОДПИСКА на 1 месяц", "14.9 €"),
            SubscriptionPlanModel("ПОДПИСКА на 3 месяца", "4.9 €"),
            SubscriptionPlanModel("ПОДПИСКА на 1 год", "299.98 €")
        )
}
