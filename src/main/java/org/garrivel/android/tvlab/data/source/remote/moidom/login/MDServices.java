/*
 * Gson target for the services block, with four integer fields keyed by JSON name. On first use,
 * hasFeature and getValue each scan this class's Integer fields by reflection and cache the result
 * under the SerializedName value. Lookups therefore go by JSON key, not by Java field name.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.login;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MDServices {
	@SerializedName("tshift") private Integer mTshift;
	@SerializedName("vod") private Integer mVod;
	@SerializedName("megogo") private Integer mVodMegogo;
	@SerializedName("archive") private Integer mArchive;

	private Set<String> set;
	private Map<String, Integer> values;

	public MDServices() {  }


	/**
	 * A key counts as a feature when its field is non-null, whatever the number: parsed from
	 * {"tshift":0,"vod":1}, tshift and vod are features and archive is not.
	 */
	public boolean hasFeature(String key) {
		if (set == null) {
			set = new HashSet<>();
			try {
				Field[] fields = this.getClass().getDeclaredFields();
				for (Field field: fields) {
					field.setAccessible(true);
					if (field.getType() == Integer.class) {
						try {
							if (field.getAnnotation(SerializedName.class) != null &&
									field.get(this) != null)
								set.add(field.getAnnotation(SerializedName.class).value());
						} catch (Exception e) {
							throw new RuntimeException("Field "+field.getName()+" is illegal for a feature");
						}
					}
				}
			} catch (Exception e) {
				// This outer catch also takes the per-field RuntimeException above, so callers see
				// only this message.
				throw new RuntimeException("Cannot parse Streaming Service features!");
			}
		}
		return set.contains(key);
	}


	/**
	 * Returns the field value for a JSON key, such as 1 for "vod" in the example above, or null
	 * when that field was absent or the key names no field.
	 */
	public Integer getValue(String key) {
		if (values == null) {
			values = new HashMap<>();
			try {
				Field[] fields = this.getClass().getDeclaredFields();
				for (Field field: fields) {
					field.setAccessible(true);
					if (field.getType() == Integer.class) {
						try {
							if (field.getAnnotation(SerializedName.class) != null) {
								Integer value = (Integer) field.get(this);
								if (value != null)
									values.put(field.getAnnotation(SerializedName.class).value(), value);
							}
						} catch (Exception e) {
							throw new RuntimeException("Field "+field.getName()+" is illegal for a feature");
						}
					}
				}
			} catch (Exception e) {
				throw new RuntimeException("Cannot parse Streaming Service features!");
			}
		}
		return values.get(key);
	}
}
