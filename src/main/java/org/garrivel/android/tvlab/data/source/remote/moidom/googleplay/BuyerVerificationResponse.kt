package org.garrivel.android.tvlab.data.source.remote.moidom.googleplay

import com.google.gson.annotations.SerializedName

/**
 * The backend's answer to a buyer check: the login the earlier purchase belongs to, if any.
 */
data class BuyerVerificationResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("actual_buyer_login") val actualBuyerLogin: String? = null
)
