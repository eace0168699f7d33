/*
 * Mutable Gson model of one programme entry in a channel guide: a name, plus start and end as
 * boxed Integers, so an absent value stays null rather than 0.
 */
package org.garrivel.android.tvlab.data.source.remote.model.channels;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ChannelEpg {

    @SerializedName("epg_progname")
    private String epgProgname;
    @SerializedName("epg_start")
    private Integer epgStart;
    @SerializedName("epg_end")
    private Integer epgEnd;
    /**
     * Filled only from a JSON key literally named additionalProperties or through the setter. The
     * setter replaces the map object itself, so passing null makes the getter return null.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getEpgProgname() {
        return epgProgname;
    }

    public void setEpgProgname(String epgProgname) {
        this.epgProgname = epgProgname;
    }

    public Integer getEpgStart() {
        return epgStart;
    }

    public void setEpgStart(Integer epgStart) {
        this.epgStart = epgStart;
    }

    public Integer getEpgEnd() {
        return epgEnd;
    }

    public void setEpgEnd(Integer epgEnd) {
        this.epgEnd = epgEnd;
    }

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }
}
