/*
 * A nested item type Gson reads: an id, two title strings and a serial_content flag.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.item;

import com.google.gson.annotations.SerializedName;

public class MDItemType {

    /**
     * The JSON key name feeds titleInEnglish, and the key title feeds titleInRussian.
     */
    @SerializedName("name")
    private String titleInEnglish;

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String titleInRussian;

    @SerializedName("serial_content")
    private boolean serialContent;

    public int getId() {
        return id;
    }

    public String getTitleInEnglish() {
        return titleInEnglish;
    }

    public String getTitleInRussian() {
        return titleInRussian;
    }

    public boolean isSerialContent() {
        return serialContent;
    }
}
