/*
 * Exposes ProductDetails construction from a JSON string through a companion function.
 */
package com.android.billingclient.api

class ProductDetailsFactory {

    companion object {
        fun fromJson(jsonString: String): ProductDetails = ProductDetails(jsonString)
    }
}
