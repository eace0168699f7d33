/*
 * Holds an upgrade check reply. It gives build number, version, description and file. Errors come
 * as flat error_code and error_message fields instead of an MDError object.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.update;

import com.google.gson.annotations.SerializedName;

public class MDApplicationUpgradeResponse {

    @SerializedName("build")
    private Integer build;

    @SerializedName("version")
    private String version;

    @SerializedName("description")
    private String description;

    @SerializedName("file")
    private String file;

    /**
     * Null when the key is absent, so callers must check for null before unboxing to test for an
     * error.
     */
    @SerializedName("error_code")
    private Integer errorCode;

    @SerializedName("error_message")
    private String errorMessage;

    public Integer getBuild() {
        return build;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getFile() {
        return file;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
