/*
 * Gson fills the private fields by reflection from the matching JSON keys, and each getter returns
 * its field unchanged; a key missing from the reply leaves that field, and so its getter, null.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.login;

import com.google.gson.annotations.SerializedName;

/**
 * The dealer contact sent with the login reply.
 */
public class MDContact {

    @SerializedName("name")
    private String mName;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("url")
    private String mUrl;


    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getUrl() {
        return mUrl;
    }

}
