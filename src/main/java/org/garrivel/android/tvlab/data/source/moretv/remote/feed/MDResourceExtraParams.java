/*
 * Gson fills quantity from the extra_params object of a feed resource; the Integer type is what
 * lets a missing count read as null instead of 0.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.feed;

import com.google.gson.annotations.SerializedName;

/**
 * The "extra_params" object of a feed resource.
 */
public class MDResourceExtraParams {
    /**
     * Number of items in the resource; null when the key is missing.
     */
    @SerializedName("quantity")
    private Integer quantity;

    public Integer getQuantity() {
        return quantity;
    }
}
