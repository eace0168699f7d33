/*
 * Holds the top-level credentials reply. The "subscribe" key fills the credentials wrapper and
 * "user" fills the registration data. An error object sits beside them.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.trial.login;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class MDUserCredentialsResponse {

    @SerializedName("subscribe")
    private MDUserCredentials mCredentials;

    @SerializedName("user")
    private MDUserRegistrationData mUser;

    @SerializedName("error")
    private MDError error;

    public MDUserCredentials getCredentials() {
        return mCredentials;
    }

    public MDUserRegistrationData getUserRegistrationData() {
        return mUser;
    }

    public MDError getError() {
        return error;
    }
}
