/*
 * Holds the values sent back after a registration. The "verificationCode" key is camelCase while
 * the other keys use snake_case, and each must match the JSON exactly.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.trial.request.response;

import com.google.gson.annotations.SerializedName;

public class MDRegistrationVerificationData {

    @SerializedName("entity_id")
    private Long mEntityId;

    @SerializedName("login")
    private Long mLogin;

    @SerializedName("password")
    private String mPassword;

    @SerializedName("verificationCode")
    private Integer mVerificationCode;


    /**
     * Boxed Integer, so a code with leading zeros in the JSON loses them.
     */
    public Integer getVerificationCode() {
        return mVerificationCode;
    }

    public Long getEntityId() {
        return mEntityId;
    }

    public Long getLogin() {
        return mLogin;
    }

    public String getPassword() {
        return mPassword;
    }

}
