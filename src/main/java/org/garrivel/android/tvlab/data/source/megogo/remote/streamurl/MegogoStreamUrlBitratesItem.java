/*
 * One bitrate variant of a stream: a name, a source URL, a numeric bitrate and an index. Gson
 * fills it from the stream-URL reply.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.streamurl;

import com.google.gson.annotations.SerializedName;

public class MegogoStreamUrlBitratesItem {

    @SerializedName("name")
    private String name;

    /**
     * Declared as Object, so Gson keeps whatever JSON shape arrives. A string becomes a String and
     * an object becomes a map-like structure. Callers must check the runtime type before casting.
     */
    @SerializedName("license_server")
    private Object licenseServer;

    @SerializedName("bitrate")
    private int bitrate;

    @SerializedName("index")
    private int index;

    @SerializedName("src")
    private String src;

    public Object getLicenseServer() {
        return licenseServer;
    }

    public String getSrc() {
        return src;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public int getBitrate() {
        return bitrate;
    }
}
