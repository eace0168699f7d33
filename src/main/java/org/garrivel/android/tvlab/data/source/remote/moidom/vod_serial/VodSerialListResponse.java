/*
 * Wraps the series list reply, with its items, a total count, a server time and an error object,
 * all set by Gson with no setters.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class VodSerialListResponse {

    /**
     * Read separately from the vods array; nothing here checks that it equals items.size().
     */
    @SerializedName("total")
    private Integer total;

    @SerializedName("vods")
    private List<VodSerialItem> items;

    @SerializedName("servertime")
    private Long serverTime;

    @SerializedName("error")
    private MDError error;

    public Integer getTotal() {
        return total;
    }

    public List<VodSerialItem> getItems() {
        return items;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public MDError getError() {
        return error;
    }
}
