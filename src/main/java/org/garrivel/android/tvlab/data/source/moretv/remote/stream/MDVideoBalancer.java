/*
 * Gson model for the URL under the JSON key "default"; that key is a Java keyword, so the field
 * has a different name.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.stream;

import com.google.gson.annotations.SerializedName;

public class MDVideoBalancer {
    @SerializedName("default")
    private String defaultUrl;

    public String getDefaultUrl() {
        return defaultUrl;
    }
}
