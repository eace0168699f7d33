/*
 * Gson-mapped, Serializable reply listing studios with their quality-tagged stream addresses, plus
 * an optional error, the server time, a hash string and a total. Unlike the serial info reply, the
 * studios list and the total can be replaced after parsing.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class VodUrlsResponse implements Serializable {

    @SerializedName("error")
    private MDError error;

    @SerializedName("servertime")
    private Long serverTime;

    @SerializedName("cids_hash")
    private String cids_hash;

    @SerializedName("total")
    private Integer total;

    @SerializedName("studios")
    private List<SerialUrlStudioItem> studios;

    public MDError getError() {
        return error;
    }

    public String getCids_hash() {
        return cids_hash;
    }

    public Integer getTotal() {
        return total;
    }

    public List<SerialUrlStudioItem> getStudios() {
        return studios;
    }

    public Long getServerTime() {
        return serverTime;
    }


    /**
     * Replaces the list reference as given; a caller that changes the studios has to keep the
     * total in step through setTotal, because nothing here links the two.
     */
    public void setStudios(List<SerialUrlStudioItem> studios) {
        this.studios = studios;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
