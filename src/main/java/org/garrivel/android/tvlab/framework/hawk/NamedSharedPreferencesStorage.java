/*
 * Implements Hawk's Storage over a single SharedPreferences file, writing each value as
 * String.valueOf text and committing every change synchronously.
 */
package org.garrivel.android.tvlab.framework.hawk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Asserts;
import com.orhanobut.hawk.Storage;

/**
 * Wrapper of Hawk SharedPreferencesStorage class which provides a possibility to explicitly specify
 * the name of the SharePreferences object used for data persistence.
 */
public class NamedSharedPreferencesStorage implements Storage {
	private final SharedPreferences preferences;
	
	public NamedSharedPreferencesStorage(Context context, String preferencesName) {
		preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
	}
	
	/**
	 * Takes an already opened SharedPreferences, letting same-package code supply its own
	 * instance.
	 */
	NamedSharedPreferencesStorage(SharedPreferences preferences) {
		this.preferences = preferences;
	}
	
	@Override
	public <T> boolean put(String key, T value) {
		Asserts.checkNotNull(key);
		
		// A null value is stored as the text "null"; commit blocks and returns false if the write
		// fails.
		return getEditor().putString(key, String.valueOf(value)).commit();
	}
	
	@Override
	public <T> T get(String key) {
		// Unchecked cast: a missing key yields null, and a non-String T fails with
		// ClassCastException where the caller uses it.
		return (T) preferences.getString(key, null);
	}
	
	@Override
	public boolean delete(String key) {
		return getEditor().remove(key).commit();
	}
	
	@Override
	public boolean contains(String key) {
		return preferences.contains(key);
	}
	
	@Override
	public boolean deleteAll() {
		return getEditor().clear().commit();
	}
	
	@Override
	public long count() {
		return preferences.getAll().size();
	}
	
	private SharedPreferences.Editor getEditor() {
		return preferences.edit();
	}
}
