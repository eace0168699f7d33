/*
 * Builds billing test objects from bundled JSON assets. One method parses a stored product details
 * file into ProductDetails. The other loads a stored purchase file, rewrites its state, token and
 * acknowledged fields, and wraps the result in a Purchase.
 */
package org.garrivel.android.tvlab.billing.client

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsFactory
import com.android.billingclient.api.Purchase
import org.garrivel.android.tvlab.framework.utils.FileUtils
import org.json.JSONException

class BillingTestUtil(val context: Context) {
    fun loadTestProductDetails(): ProductDetails {
        val assetTxtReader = FileUtils.loadTextAsset(
            context,
            "billing/product_details_basic_subscription.json",
            "UTF-8"
        )

        return ProductDetailsFactory.fromJson(assetTxtReader!!)
    }

    @Throws(JSONException::class)
    fun loadTestPurchase(purchaseState: Int, purchaseToken: String, acknowledged: Boolean): Purchase {
        val assetTxtReader = FileUtils.loadTextAsset(
            context,
            "billing/purchase_basic_subscription.json",
            "UTF-8"
        )

        // State and acknowledged are swapped only where the asset text matches exactly, such as
        // "purchaseState": 0, so other spacing leaves them unchanged. The token regex replaces any
        // quoted value. For example, (1, "abc", true) yields "purchaseState": 1, "purchaseToken":
        // "abc", "acknowledged": true.
        val modText = assetTxtReader
            .replace(
                "\"purchaseState\": 0",
                "\"purchaseState\": %d".format(purchaseState)
            )
            .replace(
                Regex("\"purchaseToken\": \"[^\"]*\""),
                "\"purchaseToken\": \"%s\"".format(purchaseToken)
            )
            .replace("\"acknowledged\": false",
                if (acknowledged) "\"acknowledged\": true" else "\"acknowledged\": false"
            )

        return Purchase(modText, "")
    }

}
