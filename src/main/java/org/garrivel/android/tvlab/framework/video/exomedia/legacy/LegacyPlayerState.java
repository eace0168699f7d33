/*
 * Lists the lifecycle states that LegacyVideoViewExoMediaImpl records for its wrapped MediaPlayer.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.legacy;

/**
 * Classic Android MediaPlayer States.
 */
public enum LegacyPlayerState {

    INITIAL,
    IDLE,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    PLAYBACK_COMPLETE,
    ERROR,
    END;
}
