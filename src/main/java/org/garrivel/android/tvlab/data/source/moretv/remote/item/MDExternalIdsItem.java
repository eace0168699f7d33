/*
 * Pairs an external_id string with a code string as one entry of an item's external ids list; both
 * stay null when absent.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.item;

import com.google.gson.annotations.SerializedName;

public class MDExternalIdsItem {

    @SerializedName("external_id")
    private String externalId;

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public String getExternalId() {
        return externalId;
    }
}
