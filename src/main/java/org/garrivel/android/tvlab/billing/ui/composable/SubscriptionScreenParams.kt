/*
 * Holds a subscription screen's logo, title, description, plan models keyed by string, and
 * string-taking action.
 */
package org.garrivel.android.tvlab.billing.ui.composable

import androidx.annotation.DrawableRes

data class SubscriptionScreenParams(
    @DrawableRes val logoRes: Int,
    val title: String,
    val description: String,
    val planModels: Map<String, SubscriptionPlanModel>,
    val action: (String) -> Unit
)
