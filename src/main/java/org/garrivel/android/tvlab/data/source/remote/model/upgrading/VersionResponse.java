/*
 * Gson model of an upgrade-check reply: the JSON key "responce" fills a nested UpgradeInformation
 * holding a path, a message and a version number, alongside an integer server time. The key must
 * stay spelled as the server sends it.
 */
package org.garrivel.android.tvlab.data.source.remote.model.upgrading;

import com.google.gson.annotations.SerializedName;

public class VersionResponse {

    @SerializedName("responce")
    private UpgradeInformation response;

    @SerializedName("servertime")
    private Integer servertime;

    public UpgradeInformation getResponse() {
        return response;
    }

    public Integer getServertime() {
        return servertime;
    }

    public void setResponse(UpgradeInformation response) {
        this.response = response;
    }

    public static class UpgradeInformation {

        @SerializedName("path")
        private final String path;

        @SerializedName("message")
        private final String message;

        @SerializedName("version")
        private final Integer version;

        /**
         * The parameters come in the order path, version, message, which differs from the field
         * order, so positional calls must follow this order.
         */
        public UpgradeInformation(String path, Integer version, String message) {
            this.path = path;
            this.message = message;
            this.version = version;
        }

        public String getPath() {
            return path;
        }

        public String getMessage() {
            return message;
        }

        public Integer getVersion() {
            return version;
        }
    }
}
