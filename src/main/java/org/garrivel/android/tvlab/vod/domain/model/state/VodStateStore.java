/*
 * Persists a VodGuideState through Hawk, with one global key for the current provider ordinal and
 * a set of keys for each provider holding the kind and the three cursors. restoreLastState reads
 * that ordinal, then rebuilds the state from the provider's keys. Building a key reads the state's
 * provider ordinal, so a state must exist before any partial save method runs.
 */
package org.garrivel.android.tvlab.vod.domain.model.state;

import com.orhanobut.hawk.Hawk;

import java.util.Locale;

class VodStateStore {

	/**
	 * This key carries no provider number, so it tells restoreLastState which provider to load.
	 */
	private static final String STORAGE_KEY_CURRENT_PROVIDER_ORDINAL = VodStateStore.class.getCanonicalName() + ":CURRENT_PROVIDER_ORDINAL";

	/**
	 * Keys for a provider come out like "<prefix>:3::kind", because getStorageKeyPrefix ends with
	 * a colon and each suffix begins with one.
	 */
	public static final String STORAGE_KEY_PREFIX = VodStateStore.class.getCanonicalName();

	private VodGuideState state;

	public VodGuideState currentState() {
		return state;
	}

	public void saveState() {
		// A missing state or one still INITIAL writes nothing, so values stored earlier stay in
		// place.
		if (state == null || state.kind() == VodStateKind.INITIAL) return;
		Hawk.put(STORAGE_KEY_CURRENT_PROVIDER_ORDINAL, state.providerOrdinal());
		Hawk.put(getStorageKeyPrefix() + ":kind", state.kind());
		Hawk.put(getStorageKeyPrefix() + ":browsing", state.browsing());
		Hawk.put(getStorageKeyPrefix() + ":playback", state.playback());
		Hawk.put(getStorageKeyPrefix() + ":search", state.search());
	}

	/**
	 * Unlike saveState, the partial saves below do not check state for null and assume it has been
	 * restored first.
	 */
	public void saveKind() {
		Hawk.put(getStorageKeyPrefix() + ":kind", state.kind());
	}

	public void saveBrowsing() {
		Hawk.put(getStorageKeyPrefix() + ":browsing", state.browsing());
	}

	public void savePlayback() {
		Hawk.put(getStorageKeyPrefix() + ":playback", state.playback());
	}

	public void saveSearchCursor() {
		Hawk.put(getStorageKeyPrefix() + ":search", state.search());
	}

	public VodGuideState restoreLastState() {
		// The default of -1 marks that nothing was stored; any negative value returns null and
		// leaves state untouched.
		int ordinal = Hawk.get(STORAGE_KEY_CURRENT_PROVIDER_ORDINAL, -1);

		return ordinal < 0 ? null : restoreProviderState(ordinal);
	}

	/*
	 * Re-construct state from storage
	 */
	public VodGuideState restoreProviderState(int ordinal) {
		// A fresh store gets its state object here. The ordinal is set first because every key
		// below is built from it.
		if (state == null) state = new VodGuideState();
		state.setProviderOrdinal(ordinal);

		// Missing keys fall back to INITIAL, empty browsing and playback cursors, and a null
		// search cursor.
		state.setKind(Hawk.get(getStorageKeyPrefix() + ":kind", VodStateKind.INITIAL));
		state.setBrowsing(Hawk.get(getStorageKeyPrefix() + ":browsing", new VodCursorBrowsing()));
		state.setPlayback(Hawk.get(getStorageKeyPrefix() + ":playback", new VodCursorPlayback()));
		state.setSearch(Hawk.get(getStorageKeyPrefix() + ":search", null));

		return state;
	}


	/**
	 * Locale.US keeps the ordinal in ASCII digits whatever the device locale.
	 */
	private String getStorageKeyPrefix() {
		return String.format(Locale.US, "%s:%d:", STORAGE_KEY_PREFIX, state.providerOrdinal());
	}

}
