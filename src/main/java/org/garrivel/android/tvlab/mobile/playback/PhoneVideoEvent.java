package org.garrivel.android.tvlab.mobile.playback;

/**
 * Events which may affect video play mode on phones: starts, rotations, removes.
 * Thus, controls fade layout must be hidden and replaced with event-specific layouts.
 */
public enum PhoneVideoEvent {
	/**
	 * Each value is passed to Presenter.onPresentationChangeEvent to choose a layout transition.
	 */
	ROTATED_TO_PORTRAIT,			// rotated to portrait. Play stays at the same size.
	ROTATED_TO_LANDSCAPE,			// rotated to landscape. Play is enlarged to full screen.
	ITEM_TO_PLAY_SELECTED,		// item to play selected in list or epg. Play appears at the same size.
	DISMISSED, 								// player is dismissed by back or home button, or by other app intent.
	FLOATING_REQUESTED, 			// close leads to background play floating mode.
	FLOATING_TAPPED						// tap at a floating player suggests its expansion or closing.
}
