/*
 * Gson fills both fields from a JSON body's "error" and "servertime" keys, and the getters return
 * them, or null when a key is absent.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.error;

import com.google.gson.annotations.SerializedName;

public class MDErrorResponse {

    @SerializedName("error")
    private MDError mError;
    @SerializedName("servertime")
    private Long mServertime;


    public MDError getError() {
        return mError;
    }

    public Long getServertime() {
        return mServertime;
    }

}
