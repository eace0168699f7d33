// Stand-in for ExoMedia 4's VideoControlsSeekListener.
package com.devbrackets.android.exomedia.listener;

/**
 * Told of seeks made with the controls first; returning true means the listener has handled it
 * and the controls do nothing more.
 */
public interface VideoControlsSeekListener {
    boolean onSeekStarted();

    boolean onSeekEnded(long seekTime);
}
