/*
 * Wraps the configuration's force_update flag; false when the key is absent.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.configuration;

import com.google.gson.annotations.SerializedName;

public class ForceUpdate {

	@SerializedName("is_update")
	private boolean isUpdate;

	public boolean isIsUpdate(){
		return isUpdate;
	}
}
