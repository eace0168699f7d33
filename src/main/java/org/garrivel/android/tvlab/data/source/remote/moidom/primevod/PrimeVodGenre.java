/*
 * Gson target for one genre entry: an id, two names and a sort order, each null when its key is
 * missing.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.primevod;

import com.google.gson.annotations.SerializedName;

public class PrimeVodGenre {
    @SerializedName("id") private Integer id;
    /**
     * The JSON key "name" fills this field, which getName returns; "name_en" is kept apart in
     * nameEn.
     */
    @SerializedName("name") private String nameRu;
    @SerializedName("name_en") private String nameEn;
    @SerializedName("sort_order") private Integer sortOrder;


    public Integer getId() {
        return id;
    }

    public String getName() {
        return nameRu;
    }

    public String getNameEn() {
        return nameEn;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }
}
