/*
 * One year filter from the configuration reply: an ID, a title, and year_from and year_to bounds,
 * which default to 0 when absent.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.configuration;

import com.google.gson.annotations.SerializedName;

public class VideoYearFiltersItem {

	@SerializedName("year_to")
	private int yearTo;

	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	@SerializedName("year_from")
	private int yearFrom;

	public int getYearTo(){
		return yearTo;
	}

	public int getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}

	public int getYearFrom(){
		return yearFrom;
	}
}
