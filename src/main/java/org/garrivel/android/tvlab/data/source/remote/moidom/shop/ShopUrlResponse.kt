/*
 * Gson model of the shop's sign-in reply; the url property reads straight through to authUri, so
 * both always return the same string.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.shop

import com.google.gson.annotations.SerializedName

/**
 * The shop's sign-in link for an account; empty when the shop gives none.
 */
data class ShopUrlResponse(
    @SerializedName("auth_uri") val authUri: String = ""
) {
    val url: String
        get() = authUri
}
