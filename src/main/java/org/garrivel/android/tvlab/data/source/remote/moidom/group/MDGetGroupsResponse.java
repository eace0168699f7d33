/*
 * Gson binds a group-list JSON response onto this class. Each element of "groups" becomes an
 * MDGroup and each element of "groups_icons" becomes an MDGroupIconDescriptor, next to the "lang",
 * "template", "error" and "servertime" values. The class has getters only, so Gson sets the fields
 * by reflection and callers cannot.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.group;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class MDGetGroupsResponse {

    @SerializedName("lang")
    private String mLanguage;
    @SerializedName("groups")
    private List<MDGroup> mGroups;
    @SerializedName("groups_icons")
    private List<MDGroupIconDescriptor> mGroupIconDescriptors;
    @SerializedName("template")
    private String mTemplate;
    @SerializedName("error")
    private MDError mError;
    /**
     * Boxed Long, so a response without "servertime" yields null rather than 0.
     */
    @SerializedName("servertime")
    private Long mServertime;


    public String getLanguage() {
        return mLanguage;
    }

    public List<MDGroup> getGroups() {
        return mGroups;
    }

    public List<MDGroupIconDescriptor> getGroupsIconDescriptors() {
        return mGroupIconDescriptors;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public MDError getError() {
        return mError;
    }

    public Long getServertime() {
        return mServertime;
    }

}
