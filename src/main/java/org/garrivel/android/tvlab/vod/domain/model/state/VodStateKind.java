/*
 * Guide state kinds; saveState skips INITIAL, which restore also uses as its default.
 */
package org.garrivel.android.tvlab.vod.domain.model.state;

public enum VodStateKind {

	INITIAL,
	OPENING,
	BROWSING,
	PLAYBACK,
	MIXED

}
