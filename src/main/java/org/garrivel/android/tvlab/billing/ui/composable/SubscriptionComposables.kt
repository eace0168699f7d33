package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.android.billingclient.api.ProductDetails
import org.garrivel.android.tvlab.app.BusinessRule

// Builds the subscription screen from product details and passes the result on to the screen composable.
@Composable
fun SubscriptionScreenBuilder(
    product: ProductDetails,
    action: (String) -> Unit,
) {

    /**
     * Compose Screen for Subscription Service Buy/Sub
     */
    val context = LocalContext.current

    // The logo follows the brand flag, so each build shows its own banner.
    val logo = if (BusinessRule.IS_COMFORT_TV.yes()) org.garrivel.android.tvlab.R.drawable.comfort_full_logo
    else org.garrivel.android.tvlab.R.drawable.garnelio_banner_long

    val title = product.title
    val description = product.description

    // Plans are keyed by the billing period of each offer's first pricing phase, so offers sharing
    // a period collapse and the last one wins. The non-null assertion throws for a product without
    // subscription offers, and an empty phase list throws on index 0.
    val plans: Map<String, SubscriptionPlanModel> =
        product.subscriptionOfferDetails!!.associateBy { offer ->
            // Get billing period of current offer
            val period = offer.pricingPhases.pricingPhaseList[0].billingPeriod
            period
        }.mapValues { (period, offer) ->
            SubscriptionPlanModel(context, offer)
        }

    val params = SubscriptionScreenParams(
        logo = logo,
        subscriptionTitle = title,
        subscriptionDescription = description,
        plans = plans,
        action = action
    )

    SubscriptionScreen(params)

}
