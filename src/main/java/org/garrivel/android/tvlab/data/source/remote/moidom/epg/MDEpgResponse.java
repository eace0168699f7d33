/*
 * Gson fills the reply's three top-level keys. The poster descriptors give the formats that
 * complete the poster paths of the programs in the epg list.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.epg;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

/**
 * The programs of a schedule or search reply, or an error instead.
 */
public class MDEpgResponse {

    @SerializedName("epg")
    private List<MDEpg> mEpg;
    @SerializedName("poster_descriptors")
    private List<MDPoster> mPosterDescriptors;
    /**
     * Stays null on a reply without an error key.
     */
    @SerializedName("error")
    private MDError mError;


    public List<MDEpg> getEpg() {
        return mEpg;
    }

    public List<MDPoster> getPosterDescriptors() {
        return mPosterDescriptors;
    }

    public MDError getError() {
        return mError;
    }

}
