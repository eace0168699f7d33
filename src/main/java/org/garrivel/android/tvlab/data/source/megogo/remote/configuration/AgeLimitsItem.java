/*
 * One entry of the configuration's age_limits list, read by Gson: an ID, a display title and a
 * maximum age.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.configuration;

import com.google.gson.annotations.SerializedName;

public class AgeLimitsItem {

	@SerializedName("max_age")
	private int maxAge;

	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	public int getMaxAge(){
		return maxAge;
	}

	public int getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}
}
