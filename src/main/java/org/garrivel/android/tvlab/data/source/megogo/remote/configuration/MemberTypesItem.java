/*
 * One member_types entry of the configuration: a type string with its display title.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.configuration;

import com.google.gson.annotations.SerializedName;

public class MemberTypesItem {

	@SerializedName("type")
	private String type;

	@SerializedName("title")
	private String title;

	public String getType(){
		return type;
	}

	public String getTitle(){
		return title;
	}
}
