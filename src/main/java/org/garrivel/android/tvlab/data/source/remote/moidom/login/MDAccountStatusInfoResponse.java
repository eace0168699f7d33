/*
 * Gson envelope for an account status reply carrying the server time, an error object and the
 * account block; each of the three is null when its key is missing.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.login;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class MDAccountStatusInfoResponse {
	@SerializedName("servertime") private Long servertime;
	@SerializedName("error") private MDError error;
	@SerializedName("account") private MDAccountStatusInfo account;


	public MDAccountStatusInfo getAccount() {
		return account;
	}

	public Long getServertime() {
		return servertime;
	}

	public MDError getError() {
		return error;
	}
}
