/*
 * Holds the numeric subscription ids from the svod block. The list is null when the key is absent
 * and is returned without copying.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MegogoVideoInfoSvod {

    @SerializedName("subscriptions")
    private List<Integer> subscriptions;

    public List<Integer> getSubscriptions() {
        return subscriptions;
    }
}
