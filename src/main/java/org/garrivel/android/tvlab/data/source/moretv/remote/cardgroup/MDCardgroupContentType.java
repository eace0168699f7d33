/*
 * Holds the content_type object Gson reads for a card group result: an id plus model and app_label
 * strings, exposed through getters with no setters.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.cardgroup;

import com.google.gson.annotations.SerializedName;

public class MDCardgroupContentType {

    @SerializedName("id")
    private int id;

    @SerializedName("model")
    private String model;

    @SerializedName("app_label")
    private String appLabel;

    public String getAppLabel() {
        return appLabel;
    }

    public String getModel() {
        return model;
    }

    public int getId() {
        return id;
    }

}
