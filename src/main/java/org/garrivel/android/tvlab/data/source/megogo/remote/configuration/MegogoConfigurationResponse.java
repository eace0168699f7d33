/*
 * Wraps the configuration reply's data object on top of whatever BaseResponseMegogo declares.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.configuration;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.megogo.remote.BaseResponseMegogo;

/**
 * Megogo Global Configuration response.
 */
public class MegogoConfigurationResponse extends BaseResponseMegogo{

	/**
	 * Null if the reply has no data key.
	 */
	@SerializedName("data")
	private MegogoConfigurationData data;

	public MegogoConfigurationData getData(){
		return data;
	}
}
