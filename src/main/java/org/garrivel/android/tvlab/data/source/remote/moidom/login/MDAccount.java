/*
 * Gson-mapped account block of a login reply: a login name, a Google Play permission flag, and the
 * packet expiry and name, with setters for all but the flag.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.login;

import com.google.gson.annotations.SerializedName;

public class MDAccount {
	@SerializedName("login") private String mLogin;
	@SerializedName("is_google_play_allowed") private Integer mIsGooglePlayAllowed;

	@SerializedName("packet_expire") private Long mPacketExpire;
	@SerializedName("packet_name") private String mPacketName;

	public String getLogin() {
        return mLogin;
    }

    public void setLogin(String mLogin) {
        this.mLogin = mLogin;
    }

	public Boolean isGooglePlayAllowed() {
		// Turns the nullable integer flag into a non-null Boolean: only a present value of exactly
		// 1 gives true, so a missing key, 0 or 2 all give false.
		return (mIsGooglePlayAllowed != null && mIsGooglePlayAllowed == 1);
    }

    public Long getPacketExpire() {
        return mPacketExpire;
    }

    public void setPacketExpire(Long packet) {
        this.mPacketExpire = packet;
    }

    public String getPacketName() {
        return mPacketName;
    }

    public void setPacketName(String pcktName) {
        this.mPacketName = pcktName;
    }
}
