/*
 * Support contacts from the configuration reply: a list of phone strings and one email address,
 * both kept as sent.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.configuration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupportInfo {

	@SerializedName("phones")
	private List<String> phones;

	@SerializedName("email")
	private String email;

	public List<String> getPhones(){
		return phones;
	}

	public String getEmail(){
		return email;
	}
}
