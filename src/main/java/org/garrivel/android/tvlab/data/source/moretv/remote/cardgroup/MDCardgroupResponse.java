/*
 * Gson fills one page of card group results; the list keeps the reply's order and stays null when
 * its key is absent, and getResults returns it as is.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.cardgroup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of card group results.
 */
public class MDCardgroupResponse {

    @SerializedName("results")
    private List<MDCardgroupResultsItem> results;
    /**
     * 0 when the key is missing.
     */
    @SerializedName("page")
    private int page;

    public List<MDCardgroupResultsItem> getResults() {
        return results;
    }

    public int getPage() {
        return page;
    }
}
