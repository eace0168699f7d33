package org.garrivel.android.tvlab.framework.instrumentation;

/**
 * Lets tests read playback timing without depending on the player class itself.
 */
public interface TestingExoplayerProxy {
	/**
	 * Current media item duration in milliseconds.
	 *
	 * @return media duration in msec
	 */
	long getDuration();
	
	/**
	 * Current playback position in milliseconds.
	 *
	 * @return playback position in msec
	 */
	long getCurrentPosition();
}
