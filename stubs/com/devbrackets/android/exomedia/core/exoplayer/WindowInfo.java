// Stand-in for ExoMedia 4's WindowInfo (the player's current timeline window).
package com.devbrackets.android.exomedia.core.exoplayer;

/**
 * The timeline window a player reports. Callers only pass it on; the stand-in player has no
 * timeline, so it never makes one.
 */
public final class WindowInfo {
    private WindowInfo() {
    }
}
