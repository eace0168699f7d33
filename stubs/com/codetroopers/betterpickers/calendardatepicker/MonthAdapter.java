// Stand-in for betterpickers' MonthAdapter (the served betterpickers AAR is built on the old
// support library; see README). Only the day type the app uses.
package com.codetroopers.betterpickers.calendardatepicker;

import java.util.Calendar;

/** Holds the calendar's day type. */
public final class MonthAdapter {
    private MonthAdapter() {
    }

    /** A day of the calendar, in the default time zone. */
    public static class CalendarDay {
        /**
         * Keeps midnight millis where betterpickers' CalendarDay keeps year, month and day fields.
         */
        final long millis;

        public CalendarDay(long timeInMillis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            millis = calendar.getTimeInMillis();
        }
    }
}
