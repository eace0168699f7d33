/*
 * One genre from the configuration reply, with nested CategoriesItem objects for the categories
 * listed under it.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.configuration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenresItem {

	@SerializedName("path")
	private String path;

	/**
	 * Typed as Object, so Gson yields maps, lists, strings, doubles or booleans for each element.
	 */
	@SerializedName("images")
	private List<Object> images;

	@SerializedName("id")
	private int id;

	@SerializedName("categories")
	private List<CategoriesItem> categories;

	@SerializedName("title")
	private String title;

	public String getPath(){
		return path;
	}

	public List<Object> getImages(){
		return images;
	}

	public int getId(){
		return id;
	}

	public List<CategoriesItem> getCategories(){
		return categories;
	}

	public String getTitle(){
		return title;
	}
}
