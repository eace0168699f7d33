/*
 * Package-private set of entry cases, each tied to a number from 1 to 9 in declaration order and
 * returned by n().
 */
package org.garrivel.android.tvlab.vod.domain.model.state;

enum VodEntrance {

	OPENING_FIRST_TIME(1),
	RETURNING_FROM_BACKGROUND(2),
	OPENING_ON_RESTART(3),
	SWITCHING_FIRST_TIME(4),
	SWITCHING_NEXT_TIME_SAME_PROVIDER(5),
	SWITCHING_NEXT_TIME_OTHER_PROVIDER(6),
	CHANGING_PROVIDER(7),
	STARTING_PLAYBACK_FROM_HISTORY_SWITCHING(8),
	STARTING_PLAYBACK_FROM_HISTORY_CHANGING_PROVIDER(9);

	int n;

	VodEntrance(int value) {
		n = value;
	}

	public int n() {
		return n;
	}

}
