/*
 * Holds one page of video items from Gson: the "vods" array becomes items, next to a total, the
 * server time and an error.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class GarnelioVodListResponse {

    /**
     * Read from its own key; it is not computed from items, so it need not equal items.size().
     */
    @SerializedName("total")
    private Integer total;

    @SerializedName("vods")
    private List<GarnelioVodItem> items;

    @SerializedName("servertime")
    private Long serverTime;

    @SerializedName("error")
    private MDError error;

    public Integer getTotal() {
        return total;
    }

    public List<GarnelioVodItem> getItems() {
        return items;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public MDError getError() {
        return error;
    }
}
