// Stand-in for ExoMedia 4's OnCompletionListener.
package com.devbrackets.android.exomedia.listener;

/** Called when playback reaches the end of the media. */
public interface OnCompletionListener {
    void onCompletion();
}
