// Stand-in for ExoMedia 4's VideoControlsButtonListener.
package com.devbrackets.android.exomedia.listener;

/**
 * Told of the controls' button presses first; returning true means the listener has handled the
 * press and the controls do nothing more.
 */
public interface VideoControlsButtonListener {
    boolean onPlayPauseClicked();

    boolean onPreviousClicked();

    boolean onNextClicked();

    boolean onRewindClicked();

    boolean onFastForwardClicked();
}
