/*
 * Gson model of one page of a paged video list: results holds the items, hasNext tells whether
 * another page exists, and next and previous carry the page URLs. It has no setters, so every
 * value comes from deserialization.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.videos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDGetListOfVideosResponse {
    /**
     * When its key is absent, the boolean stays false and the int page fields stay 0, while
     * missing URLs or results stay null.
     */
    @SerializedName("has_next")
    private boolean hasNext;
    @SerializedName("next")
    private String nextPageUrl;
    @SerializedName("previous")
    private String previousPageUrl;
    @SerializedName("per_page")
    private int resultsPerPage;
    @SerializedName("page")
    private int currentPageNumber;
    @SerializedName("results")
    private List<MDGetVideosListResultsItem> results;

    public List<MDGetVideosListResultsItem> getResults() {
        return results;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public String getPreviousPageUrl() {
        return previousPageUrl;
    }

    public int getResultsPerPage() {
        return resultsPerPage;
    }

    public int getCurrentPageNumber() {
        return currentPageNumber;
    }
}
