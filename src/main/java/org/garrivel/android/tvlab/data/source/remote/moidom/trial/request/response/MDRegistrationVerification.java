/*
 * Wraps the "data" object of a registration reply's verification part together with a "result"
 * string.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.trial.request.response;

import com.google.gson.annotations.SerializedName;

public class MDRegistrationVerification {

    @SerializedName("data")
    private MDRegistrationVerificationData mData;

    @SerializedName("result")
    private String mResult;

    public MDRegistrationVerificationData getData() {
        return mData;
    }

    public String getResult() {
        return mResult;
    }
}
