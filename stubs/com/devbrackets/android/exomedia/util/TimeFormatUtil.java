// Stand-in for ExoMedia 4's TimeFormatUtil.
package com.devbrackets.android.exomedia.util;

import java.util.Locale;

/** Formats a time in milliseconds for a player's time labels. */
public final class TimeFormatUtil {
    private TimeFormatUtil() {
    }

    /** Returns "m:ss" below an hour and "h:mm:ss" from an hour on; negative times read as 0. */
    public static String formatMs(long milliseconds) {
        long seconds = Math.max(0, milliseconds) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
