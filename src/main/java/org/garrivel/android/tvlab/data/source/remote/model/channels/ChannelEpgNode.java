/*
 * Gson fills a program's name and its ut_start value; since the start is an Integer, a missing key
 * reads as null rather than 0.
 */
package org.garrivel.android.tvlab.data.source.remote.model.channels;

import com.google.gson.annotations.SerializedName;

/**
 * One program of an "epg" list. With no getters, these fields are reachable only by reflection,
 * as Gson does.
 */
public class ChannelEpgNode {
    @SerializedName("progname")
    private String progname;
    @SerializedName("ut_start")
    private Integer utStart;
}
