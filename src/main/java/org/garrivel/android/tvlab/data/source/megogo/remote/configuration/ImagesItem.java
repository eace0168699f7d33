/*
 * Gson fills the type and url of one genre image from the reply's JSON; either stays null when its
 * key is absent.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.configuration;

import com.google.gson.annotations.SerializedName;

/**
 * One image of an auxiliary genre. With no getters, these fields are reachable only by reflection,
 * as Gson does.
 */
public class ImagesItem {

	@SerializedName("type")
	private String type;

	@SerializedName("url")
	private String url;
}
