/*
 * Holds one page of a video list reply. The "rows" array becomes MDVodRow objects. Paging values
 * count, page and total plus a type string and server time are read alongside. Setters let code
 * overwrite each value after parsing, except error.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class MDVodListResponse {

    /**
     * count, page and total each come from their own key; nothing here derives one from another or
     * checks count against rows.
     */
    @SerializedName("count")
    private Integer mCount;

    @SerializedName("page")
    private Integer mPage;

    @SerializedName("rows")
    private List<MDVodRow> mRows;

    @SerializedName("servertime")
    private Long mServertime;

    @SerializedName("total")
    private Integer mTotal;

    /**
     * Raw string from the reply, stored without checking.
     */
    @SerializedName("type")
    private String mType;

    @SerializedName("error")
    private MDError error;


    public Integer getCount() {
        return mCount;
    }

    public void setCount(Integer count) {
        mCount = count;
    }


    public Integer getPage() {
        return mPage;
    }

    public void setPage(Integer page) {
        mPage = page;
    }


    /**
     * Null, not empty, when "rows" is absent, so callers should check before iterating.
     */
    public List<MDVodRow> getRows() {
        return mRows;
    }

    public void setRows(List<MDVodRow> rows) {
        mRows = rows;
    }


    public Long getServertime() {
        return mServertime;
    }

    public void setServertime(Long servertime) {
        mServertime = servertime;
    }


    public Integer getTotal() {
        return mTotal;
    }

    public void setTotal(Integer total) {
        mTotal = total;
    }


    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public MDError getError() {
        return error;
    }

}
