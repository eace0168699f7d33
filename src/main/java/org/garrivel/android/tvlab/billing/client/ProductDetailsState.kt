/*
 * Wraps an optional map from product id to details. initial() gives a null map while isLoaded
 * stays true.
 */
package org.garrivel.android.tvlab.billing.client

import com.android.billingclient.api.ProductDetails

data class ProductDetailsState(
    val map: Map<String, ProductDetails?>? = null,
    val isLoaded: Boolean = true
){
    companion object {
        fun initial() = ProductDetailsState()
    }
}
