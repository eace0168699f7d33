/*
 * Lists the phone video presentation states, starting from INITIAL.
 */
package org.garrivel.android.tvlab.mobile.playback;

public enum PhoneVideoState {
    INITIAL,
    HIDDEN,
    FLOATING,
    EMBEDDED,
    FULLSCREEN
}
