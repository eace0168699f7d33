/*
 * Holds the session tokens that Gson reads from the tokens object of an authentication reply: an
 * access token and a remember-me token, each paired with an int expiry value. The getters and
 * setters simply move these four values in and out.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.auth;

import com.google.gson.annotations.SerializedName;

public class MegogoAuthTokens {

    @SerializedName("access_token")
    private String accessToken;
    /**
     * Stored as an int, so the JSON number must fit in 32 bits or Gson fails; 0 means the key was
     * absent or the value was 0.
     */
    @SerializedName("access_token_expires_at")
    private int accessTokenExpiresAt;
    @SerializedName("remember_me_token")
    private String rememberMeToken;
    @SerializedName("remember_me_token_expires_at")
    private int rememberMeTokenExpiresAt;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessTokenExpiresAt(int accessTokenExpiresAt) {
        this.accessTokenExpiresAt = accessTokenExpiresAt;
    }

    public int getAccessTokenExpiresAt() {
        return accessTokenExpiresAt;
    }

    public void setRememberMeToken(String rememberMeToken) {
        this.rememberMeToken = rememberMeToken;
    }

    public String getRememberMeToken() {
        return rememberMeToken;
    }

    public void setRememberMeTokenExpiresAt(int rememberMeTokenExpiresAt) {
        this.rememberMeTokenExpiresAt = rememberMeTokenExpiresAt;
    }

    public int getRememberMeTokenExpiresAt() {
        return rememberMeTokenExpiresAt;
    }

    /**
     * Prints both token strings in full next to their expiry values.
     */
    @Override
    public String toString() {
        return
                "MegogoAuthTokens{" +
                        "access_token = '" + accessToken + '\'' +
                        ",access_token_expires_at = '" + accessTokenExpiresAt + '\'' +
                        ",remember_me_token = '" + rememberMeToken + '\'' +
                        ",remember_me_token_expires_at = '" + rememberMeTokenExpiresAt + '\'' +
                        "}";
    }
}
