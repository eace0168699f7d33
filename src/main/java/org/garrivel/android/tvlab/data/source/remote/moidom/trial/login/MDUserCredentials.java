/*
 * Wraps a "data" object of login credentials and a "result" string. Gson fills it when parsing,
 * and the setters let code build or change one directly.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.trial.login;

import com.google.gson.annotations.SerializedName;

public class MDUserCredentials {

    @SerializedName("data")
    private MDUserCredentialsData mData;

    @SerializedName("result")
    private String mResult;


    public MDUserCredentialsData getData() {
        return mData;
    }

    public void setData(MDUserCredentialsData data) {
        mData = data;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        mResult = result;
    }

}
