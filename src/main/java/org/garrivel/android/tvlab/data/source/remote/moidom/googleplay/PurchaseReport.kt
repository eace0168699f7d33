package org.garrivel.android.tvlab.data.source.remote.moidom.googleplay

import com.google.gson.annotations.SerializedName

/**
 * A Google Play purchase sent to the backend for verification, with the account it is made for.
 * purchase holds the fields of the purchase's original JSON.
 */
data class PurchaseReport(
    @SerializedName("session_id") val sessionId: String?,
    @SerializedName("user_id") val userId: Long,
    @SerializedName("user_login") val userLogin: String?,
    @SerializedName("base_plan_tag") val basePlanTag: String?,
    @SerializedName("purchase") val purchase: Map<String, Any?>
)
