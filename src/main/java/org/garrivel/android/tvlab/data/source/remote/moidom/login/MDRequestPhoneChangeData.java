/*
 * Holds the one numeric value Gson reads from or writes to the camel-case "verificationCode" key;
 * it is null when the key is absent.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.login;

import com.google.gson.annotations.SerializedName;

public class MDRequestPhoneChangeData {
    @SerializedName("verificationCode") private Long verificationCode;


    public Long getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(Long verificationCode) {
        this.verificationCode = verificationCode;
    }
}
