/*
 * One page of promo results as Gson reads it: the results list plus the paging values page,
 * per_page, has_next, next and previous.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.promo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDPromoResponse {

    /**
     * next and previous are Object-typed, so a number arrives as a Double and a JSON null as null.
     */
    @SerializedName("previous")
    private Object previous;

    @SerializedName("results")
    private List<MDPromoResultsItem> results;

    @SerializedName("per_page")
    private int perPage;

    @SerializedName("next")
    private Object next;

    @SerializedName("has_next")
    private boolean hasNext;

    @SerializedName("page")
    private int page;

    public Object getNext() {
        return next;
    }

    public int getPerPage() {
        return perPage;
    }

    public Object getPrevious() {
        return previous;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public int getPage() {
        return page;
    }

    public List<MDPromoResultsItem> getResults() {
        return results;
    }
}
