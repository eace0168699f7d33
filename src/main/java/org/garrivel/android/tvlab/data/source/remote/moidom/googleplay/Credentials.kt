package org.garrivel.android.tvlab.data.source.remote.moidom.googleplay

import com.google.gson.annotations.SerializedName

/**
 * Login and password of the account a purchase or a shop sign-in belongs to.
 */
data class Credentials(
    @SerializedName("login") val login: String,
    @SerializedName("password") val password: String
)
