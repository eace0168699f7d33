/*
 * One content category from the configuration reply; EXCLUDE_CATEGORIES_BY_ID in RestServiceMegogo
 * refers to this type for the IDs it lists.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.configuration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoriesItem {

	@SerializedName("path")
	private String path;

	/**
	 * Genre IDs as plain integers, not GenresItem objects.
	 */
	@SerializedName("genres")
	private List<Integer> genres;

	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	public String getPath(){
		return path;
	}

	public List<Integer> getGenres(){
		return genres;
	}

	public int getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}
}
