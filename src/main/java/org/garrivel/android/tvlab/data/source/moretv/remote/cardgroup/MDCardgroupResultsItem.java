/*
 * One entry in a card group result list, tying a content_type description to the object it points
 * to and to that object's id. Nested objects arrive null when their keys are missing.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.cardgroup;

import com.google.gson.annotations.SerializedName;

public class MDCardgroupResultsItem {

    @SerializedName("content_type")
    private MDCardgroupContentType contentType;

    @SerializedName("id")
    private int id;

    /**
     * Kept apart from the nested object, so the id is still there when object is null.
     */
    @SerializedName("object_id")
    private int objectId;

    @SerializedName("object")
    private MDCardgroupObject object;

    @SerializedName("last_updated_ts")
    private String lastUpdatedTs;

    @SerializedName("is_adult")
    private boolean isAdult;

    public MDCardgroupContentType getContentType() {
        return contentType;
    }

    public int getId() {
        return id;
    }

    public int getObjectId() {
        return objectId;
    }

    public MDCardgroupObject getObject() {
        return object;
    }

    public String getLastUpdatedTs() {
        return lastUpdatedTs;
    }

    public boolean isIsAdult() {
        return isAdult;
    }

}
