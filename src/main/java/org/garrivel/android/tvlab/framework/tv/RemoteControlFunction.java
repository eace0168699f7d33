/*
 * Enumerates sixteen remote-control functions as plain constants with no fields or methods, usable
 * by name or ordinal.
 */
package org.garrivel.android.tvlab.framework.tv;

public enum RemoteControlFunction {
    TV_MODE,
    VOD_MODE,
    ASPECT_RATIO,
    TRACK_SELECT,
    REWIND_LEFT,
    REWIND_RIGHT,
    REWIND_LEFT_FASTER,
    REWIND_RIGHT_FASTER,
    PREVIOUS_DAY,
    NEXT_DAY,
    PREVIOUS_PROGRAM,
    NEXT_PROGRAM,
    ADD_FAVORITE_CHANNEL,
    DELETE_FAVORITE_CHANNEL,
    TOGGLE_FAVORITE_CHANNEL,
    SETTINGS
}
