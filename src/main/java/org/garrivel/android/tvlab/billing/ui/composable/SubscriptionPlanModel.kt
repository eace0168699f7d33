/*
 * Builds display strings for one subscription offer, a localized period label and a price, using
 * only the offer's first pricing phase. The period goes through BillingPeriod, and the price goes
 * through fixFormattedPrice.
 */
package org.garrivel.android.tvlab.billing.ui.composable

import android.content.Context
import com.android.billingclient.api.ProductDetails
import org.garrivel.android.tvlab.billing.ui.BillingPeriod
import org.garrivel.android.tvlab.framework.utils.CurrencyUtil

data class SubscriptionPlanModel(val period: String, val price: String) {

    constructor(context: Context, offer: ProductDetails.SubscriptionOfferDetails) : this(
        // An unknown billing period falls back to "?"
        try {
            val billingPeriodString = offer.pricingPhases.pricingPhaseList[0].billingPeriod
            // The raw period string must exactly match a BillingPeriod constant name, or valueOf
            // throws.
            BillingPeriod.valueOf(billingPeriodString).selectLabel(context)
        } catch (ex: IllegalArgumentException) {
            "?"
        },
        fixFormattedPrice(offer.pricingPhases.pricingPhaseList[0])
    )

    companion object {

        // Replaces a multi-character currency marker in the formatted price with the currency symbol
        private fun fixFormattedPrice(pricingPhase: ProductDetails.PricingPhase): String {
            val formattedPrice = pricingPhase.formattedPrice
            // Removing digits, separators and whitespace leaves the currency marker. For example,
            // "US$4.99" leaves "US$", which has length 3 and gets replaced, while "$4.99" leaves
            // "$" and stays unchanged.
            val unformattedPrice = formattedPrice.replace("[0-9.,\\s]".toRegex(), "")
            return if (unformattedPrice.length > 1) {
                formattedPrice.replace(
                    unformattedPrice,
                    CurrencyUtil.symbol(pricingPhase.priceCurrencyCode) ?: ""
                )
            } else {
                formattedPrice
            }
        }

    }

}
