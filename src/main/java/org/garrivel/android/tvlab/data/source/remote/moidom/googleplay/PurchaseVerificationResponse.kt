package org.garrivel.android.tvlab.data.source.remote.moidom.googleplay

import com.google.gson.annotations.SerializedName

/**
 * The backend's verdict on a purchase. Access is granted only when accessGranted is true; the
 * credentials of the account the purchase was tied to may come with it.
 */
data class PurchaseVerificationResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("access_granted") val accessGranted: Boolean? = null,
    @SerializedName("error_message") val errorMessage: String? = null,
    @SerializedName("credentials") val credentials: Credentials? = null
)
