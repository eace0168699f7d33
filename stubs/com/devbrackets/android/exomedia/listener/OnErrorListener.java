// Stand-in for ExoMedia 4's OnErrorListener.
package com.devbrackets.android.exomedia.listener;

/** Called when the player fails; returns true when the listener has handled the error. */
public interface OnErrorListener {
    boolean onError(Exception e);
}
