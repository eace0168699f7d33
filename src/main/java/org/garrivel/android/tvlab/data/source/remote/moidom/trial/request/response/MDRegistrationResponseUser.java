/*
 * Holds the user returned by a registration reply. Unlike the entity ids elsewhere, "id" is parsed
 * as a String here.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.trial.request.response;

import com.google.gson.annotations.SerializedName;

public class MDRegistrationResponseUser {

    @SerializedName("id")
    private String mUserId;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("email")
    private String mEmail;

    public String getUserId() {
        return mUserId;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }
}
