/*
 * Gson envelope for a page of items: the server time, a total count, the item list under the
 * "vods" key, and an error object.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.primevod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class PrimeVodListResponse {
    @SerializedName("servertime") private Long serverTime;
    /**
     * Read straight from the "total" key, not counted from items, so nothing here ties it to the
     * list size.
     */
    @SerializedName("total") private Integer total;
    @SerializedName("vods") private List<PrimeVodItem> items;
    @SerializedName("error") private MDError error;


    public Integer getTotal() {
        return total;
    }

    public List<PrimeVodItem> getItems() {
        return items;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public MDError getError() {
        return error;
    }
}
