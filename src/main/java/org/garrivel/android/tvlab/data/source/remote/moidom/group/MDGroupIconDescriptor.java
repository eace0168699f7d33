/*
 * Holds one "groups_icons" entry as Gson reads it: a base URL, a list of format strings and a size
 * string. Each value can be read and replaced through its getter and setter pair.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.group;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDGroupIconDescriptor {

    @SerializedName("base_url")
    private String mBaseUrl;
    /**
     * Null, not an empty list, when the JSON omits "formats".
     */
    @SerializedName("formats")
    private List<String> mFormats;
    @SerializedName("size")
    private String mSize;


    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.mBaseUrl = baseUrl;
    }

    public List<String> getFormats() {
        return mFormats;
    }

    public void setFormats(List<String> formats) {
        this.mFormats = formats;
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        this.mSize = size;
    }

}
