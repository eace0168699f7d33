/*
 * Holds credential values from the "data" object. The "entity_id" key is returned by getUserId,
 * and login is parsed as a number, not text.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.trial.login;

import com.google.gson.annotations.SerializedName;

public class MDUserCredentialsData {

    @SerializedName("entity_id")
    private Long mEntityId;

    @SerializedName("login")
    private Long mLogin;

    @SerializedName("password")
    private String mPassword;


    public Long getUserId() {
        return mEntityId;
    }


    /**
     * Boxed Long, so a non-numeric login in the JSON makes Gson fail to parse.
     */
    public Long getLogin() {
        return mLogin;
    }


    public String getPassword() {
        return mPassword;
    }

}
