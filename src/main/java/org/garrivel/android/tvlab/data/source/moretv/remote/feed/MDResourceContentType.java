/*
 * Gson fills model from the content_type object of a feed resource; getModel returns it unchanged,
 * null when the key is missing.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.feed;

import com.google.gson.annotations.SerializedName;

/**
 * The "content_type" object of a feed resource; its model names the kind of resource, e.g.
 * "promogroup".
 */
public class MDResourceContentType {
    @SerializedName("model")
    private String model;

    public String getModel() {
        return model;
    }
}
