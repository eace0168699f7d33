// Stand-in for ExoMedia 4's OnSeekCompletionListener.
package com.devbrackets.android.exomedia.listener;

/** Called when a seek has been applied. */
public interface OnSeekCompletionListener {
    void onSeekComplete();
}
