/*
 * Watch progress for one search result, as two integers parsed by Gson. Both read 0 when their
 * keys are absent.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.search;

import com.google.gson.annotations.SerializedName;

public class MegogoSearchWatchedHistory {
    /**
     * Progress and percent are stored as sent, with no range check or link between them.
     */
    @SerializedName("progress")
    private int progress;

    @SerializedName("percent")
    private int percent;

    public int getProgress() {
        return progress;
    }

    public int getPercent() {
        return percent;
    }
}
