/*
 * One country filter from the configuration reply: an ID, a code string, and singular and plural
 * titles, each read by Gson from its JSON key.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.configuration;

import com.google.gson.annotations.SerializedName;

public class VideoCountryFiltersItem {

	@SerializedName("code")
	private String code;

	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	@SerializedName("title_plural")
	private String titlePlural;

	public String getCode(){
		return code;
	}

	public int getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}

	public String getTitlePlural(){
		return titlePlural;
	}
}
