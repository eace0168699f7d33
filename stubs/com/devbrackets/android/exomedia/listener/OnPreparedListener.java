// Stand-in for ExoMedia 4's OnPreparedListener.
package com.devbrackets.android.exomedia.listener;

/** Called when the media is loaded and the player can start. */
public interface OnPreparedListener {
    void onPrepared();
}
