/*
 * Read-only Gson target for an account status block; every field stays null when its JSON key is
 * absent, since nothing here sets a default.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.login;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

public class MDAccountStatusInfo {
	@SerializedName("login") private String mLogin;
	@SerializedName("packet_expire") private Long mPacketExpire;
	@SerializedName("packet_name") private String mPacketName;
	@SerializedName("last_channel") private Long mLastChannel;
	/**
	 * Gson fills this as a LinkedHashMap, so iteration follows the key order of the JSON object;
	 * the getter hands out this same map.
	 */
	@SerializedName("vod") private LinkedHashMap<String, Integer> mVodSubscriptions;


	public String getLogin() {
        return mLogin;
    }

    public Long getPacketExpire() {
        return mPacketExpire;
    }

    public String getPacketName() {
        return mPacketName;
    }

    public Long getLastChannel() {
        return mLastChannel;
    }

	public LinkedHashMap<String, Integer> getVodSubscriptions() {
		return mVodSubscriptions;
	}
}
