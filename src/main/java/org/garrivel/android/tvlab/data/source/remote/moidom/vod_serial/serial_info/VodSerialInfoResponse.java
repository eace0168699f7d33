/*
 * Gson-mapped reply carrying an optional error, the server time, a hash string, a total count and
 * the list of seasons, each season holding its episodes. Every field is read-only after parsing,
 * and keys missing from the JSON leave the matching fields null.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class VodSerialInfoResponse {

    @SerializedName("error")
    private MDError error;

    @SerializedName("servertime")
    private Long serverTime;

    @SerializedName("cids_hash")
    private String cids_hash;

    @SerializedName("total")
    private Integer total;

    @SerializedName("seasons")
    private List<VodSerialSeasonItem> seasons;

    public MDError getError() {
        return error;
    }

    public String getCids_hash() {
        return cids_hash;
    }

    public Integer getTotal() {
        return total;
    }

    public List<VodSerialSeasonItem> getSeasons() {
        return seasons;
    }

    public Long getServerTime() {
        return serverTime;
    }
}
