/*
 * Gson fills the name, role type and photo paths of one credit. The type is kept as plain text and
 * is not checked against the known roles here.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.epg;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One person in a program's credits. The type is "actor", "director", "writer", "composer" or
 * "producer".
 */
public class MDEpgCredit {

    @SerializedName("name")
    private String mName;
    @SerializedName("type")
    private String mType;
    @SerializedName("photos")
    private List<String> mPhotoUriList;


    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public List<String> getPhotoUriList() {
        return mPhotoUriList;
    }

}
