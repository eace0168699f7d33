/*
 * One auxiliary genre from the configuration reply, with its ID, its title and a list of
 * ImagesItem entries that Gson builds from the images array.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.configuration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuxiliaryGenresItem {

	@SerializedName("images")
	private List<ImagesItem> images;

	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	public List<ImagesItem> getImages(){
		return images;
	}

	public int getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}
}
