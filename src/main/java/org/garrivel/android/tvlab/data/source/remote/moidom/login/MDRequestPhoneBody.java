/*
 * Request body that Gson serializes to a JSON object with a user id and a phone number, both set
 * through the constructor.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.login;

import com.google.gson.annotations.SerializedName;

public class MDRequestPhoneBody {
	@SerializedName("user_id") private Long usedId;
	/**
	 * As a Long, the number cannot keep a leading zero or plus sign.
	 */
	@SerializedName("phone") private Long phone;

	public MDRequestPhoneBody(Long userId, Long phone) {
		this.usedId = userId;
		this.phone = phone;
	}


	public Long getUsedId() {
		return usedId;
	}

	public void setUsedId(Long usedId) {
		this.usedId = usedId;
	}

	public Long getPhone() {
		return phone;
	}

	public void setPhone(Long phone) {
		this.phone = phone;
	}
}
