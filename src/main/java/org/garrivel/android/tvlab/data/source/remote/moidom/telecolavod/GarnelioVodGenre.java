/*
 * One genre entry parsed by Gson. The JSON key "name" fills nameRu, which getName returns;
 * "name_en" fills a separate field. Any key that is absent leaves its field null.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod;

import com.google.gson.annotations.SerializedName;

public class GarnelioVodGenre {

    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String nameRu;

    @SerializedName("name_en")
    private String nameEn;

    @SerializedName("sort_order")
    private Integer sortOrder;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return nameRu;
    }

    public String getNameEn() {
        return nameEn;
    }

    /**
     * sortOrder is boxed, so unboxing it when the key was absent throws NullPointerException.
     */
    public Integer getSortOrder() {
        return sortOrder;
    }
}
