/*
 * Read-only Gson model of one DRM stream entry: a stream type string, an encryption type string,
 * the balancer URL and the license URL. It has no setters, so every value comes from
 * deserialization.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.stream;

import com.google.gson.annotations.SerializedName;

public class MDStreamWithDrm {
    @SerializedName("stream_type")
    private String streamType;
    @SerializedName("encrypt_type")
    private String encryptionType;
    @SerializedName("balancer_url")
    private String balancerUrl;
    @SerializedName("license_url")
    private String licenseUrl;

    public String getStreamType() {
        return streamType;
    }

    public String getEncryptionType() {
        return encryptionType;
    }

    public String getBalancerUrl() {
        return balancerUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }
}
