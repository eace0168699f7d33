package org.garrivel.android.tvlab.data.source.remote.moidom.login;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

/**
 * Holds either an SMS verification block or an error; check error first, since either may be null.
 * The reply to a confirmation carries a result string and the server time instead.
 */
public class MDRequestPhoneChangeResponse {
	@SerializedName("sms_verification") private MDSmsVerification mdSmsVerification;
	@SerializedName("error") private MDError error;
	@SerializedName("result") private String result;
	@SerializedName("servertime") private Long serverTime;


	public MDSmsVerification getMdSmsVerification() {
		return mdSmsVerification;
	}

	public void setMdSmsVerification(MDSmsVerification mdSmsVerification) {
		this.mdSmsVerification = mdSmsVerification;
	}

	public MDError getError() {
		return error;
	}

	public String getResult() {
		return result;
	}

	public Long getServerTime() {
		return serverTime;
	}
}
