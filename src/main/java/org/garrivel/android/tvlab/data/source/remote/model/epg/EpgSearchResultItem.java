/*
 * Gson model of an EPG search hit with public fields; toString renders the start time and name as
 * display text.
 */
package org.garrivel.android.tvlab.data.source.remote.model.epg;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;

public class EpgSearchResultItem {
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMM   HH:mm");
    @SerializedName("id")
    public String programId;
    @SerializedName("channel_id")
    public String channelId;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("ut_start")
    public Long utStart;
    @SerializedName("ut_end")
    public Long utEnd;

    public EpgSearchResultItem() {

    }

    public EpgSearchResultItem(String programId, Long start, String name) {
        this.programId = programId;
        this.utStart = start;
        this.name = name;
    }

    @Override
    public String toString() {
        // utStart is taken as seconds and multiplied by 1000 to give the millisecond value the
        // formatter expects, using the default locale and time zone. A null start returns only the
        // name, a null name returns the time plus three spaces, and both null return an empty
        // string.
        return (utStart != null ? (dateFormatter.format(1000L * utStart) + "   ") : "") +
                (name != null ? name : "");
    }

}
