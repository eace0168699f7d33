/*
 * Gson reads the block into these two fields by reflection; a reply without "result" or "data"
 * leaves the matching getter returning null, so callers check before use.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.login;

import com.google.gson.annotations.SerializedName;

/**
 * The "sms_verification" block of a phone change reply: a result string and the verification data.
 */
public class MDSmsVerification {
    @SerializedName("result") private String result;
    @SerializedName("data") private MDRequestPhoneChangeData data;


    public String getResult() {
        return result;
    }

    public MDRequestPhoneChangeData getData() {
        return data;
    }
}
