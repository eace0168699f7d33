/*
 * Each country object carries just a name, which Gson copies into mName and getName returns as
 * sent.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.epg;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a program's "countries" list.
 */
public class MDEpgCountry {

    @SerializedName("name")
    private String mName;


    public String getName() {
        return mName;
    }

}
