/*
 * Gson model of a token update reply: a success flag, the server time, a hash string, and an
 * MDError object that is null unless the reply carries an "error" key.
 */
package org.garrivel.android.tvlab.data.source.remote.model;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class UpdateTokenResponse {

    @SerializedName("result")
    private boolean result;
    /**
     * Stored as a long, so it fits any JSON integer up to 64 bits; it is 0 when the key is absent.
     */
    @SerializedName("servertime")
    private long serverTime;
    @SerializedName("cids_hash")
    private String cidsHash;
    @SerializedName("error")
    private MDError mError;

    public MDError getError() {
        return mError;
    }

    public String getCidsHash() {
        return cidsHash;
    }

    public void setCidsHash(String cidsHash) {
        this.cidsHash = cidsHash;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

}
