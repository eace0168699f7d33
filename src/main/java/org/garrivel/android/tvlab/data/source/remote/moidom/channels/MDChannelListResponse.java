/*
 * Gson fills the top-level fields of the channel list reply, and the getters return them as
 * received, with null for any key the server left out.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.channels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

/**
 * The channel list reply: the groups with their channels and the channel logo descriptors, or an
 * error instead.
 */
public class MDChannelListResponse {

    @SerializedName("groups")
    private List<MDChannelGroup> mGroups;
    /**
     * Logo descriptors, one per logo size.
     */
    @SerializedName("icons")
    private List<MDIcon> mIcons;
    /**
     * Null when the reply has no error key; a non-null value is read through MDError's code and
     * message.
     */
    @SerializedName("error")
    private MDError mError;


    public List<MDChannelGroup> getGroups() {
        return mGroups;
    }

    public List<MDIcon> getIcons() {
        return mIcons;
    }

    public MDError getError() {
        return mError;
    }

}
