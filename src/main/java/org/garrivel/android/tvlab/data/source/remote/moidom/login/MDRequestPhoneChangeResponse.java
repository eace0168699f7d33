package org.garrivel.android.tvlab.data.source.remote.moidom.login;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

/**
 * Holds either an SMS verification block or an error; check error first, since either may be null.
 */
public class MDRequestPhoneChangeResponse {
	@SerializedName("sms_verification") private MDSmsVerification mdSmsVerification;
	@SerializedName("error") private MDError error;


	public MDSmsVerification getMdSmsVerification() {
		return mdSmsVerification;
	}

	public void setMdSmsVerification(MDSmsVerification mdSmsVerification) {
		this.mdSmsVerification = mdSmsVerification;
	}

	public MDError getError() {
		return error;
	}
}
