/*
 * Mutable Gson model of a channel guide reply: a list of ChannelEpgNode entries under "epg" and
 * the server time, plus a map of extra properties added one at a time.
 */
package org.garrivel.android.tvlab.data.source.remote.model.channels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelEpgList {

    @SerializedName("epg")
    private List<ChannelEpgNode> list = new ArrayList<>();
    @SerializedName("servertime")
    private Integer servertime;
    private Map<String, Object> additionalProperties = new HashMap<>();

    @SerializedName("epg")
    public List<ChannelEpgNode> getList() {
        return list;
    }

    @SerializedName("epg")
    public void setList(List<ChannelEpgNode> list) {
        this.list = list;
    }

    @SerializedName("servertime")
    public Integer getServertime() {
        return servertime;
    }

    @SerializedName("servertime")
    public void setServertime(Integer servertime) {
        this.servertime = servertime;
    }

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    /**
     * Puts into the shared map, so a repeated name overwrites the earlier value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
