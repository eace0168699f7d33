/*
 * Holds a program's start and end as epoch milliseconds, formats them as times, dates and
 * weekdays, and reports where the current time falls relative to them. The constructor turns both
 * values into Calendar objects in the default time zone once, and most formatting methods read
 * those cached calendars. The setters change only the millisecond fields. After a setter, the
 * strings built from the cached calendars still show the old times, while getStartCalendar,
 * getEndCalendar and the numeric methods use the new ones.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

public class TvProgramTimeInterval {
    private long startUnixTimeMillis;
    private Calendar startCalendar;
    private long endUnixTimeMillis;
    private Calendar endCalendar;

    /**
     * Passing true as the optional flag reads both values as seconds and multiplies them by 1000.
     * No flag, or false, keeps them as milliseconds.
     */
    public TvProgramTimeInterval(long startUnixTime, long endUnixTime, boolean... isInSeconds) {
        startUnixTimeMillis = startUnixTime;
        endUnixTimeMillis = endUnixTime;

        if(isInSeconds.length > 0 && isInSeconds[0]) {
            startUnixTimeMillis *= 1000;
            endUnixTimeMillis *= 1000;
        }

        startCalendar = getStartCalendar();
        endCalendar = getEndCalendar();
    }

    public void setStartUnixTimeMillis(long time) { startUnixTimeMillis = time; }
    public long getStartUnixTimeMillis() { return startUnixTimeMillis; }

    public long getStartUnixTimeSeconds() { return startUnixTimeMillis / 1000L; }

    public Calendar getStartCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startUnixTimeMillis);
        return cal;
    }

    public void setEndUnixTimeMillis(long time) { endUnixTimeMillis = time; }
    public long getEndUnixTimeMillis() { return endUnixTimeMillis; }

    public long getEndUnixTimeSeconds() { return endUnixTimeMillis / 1000L; }

    public Calendar getEndCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(endUnixTimeMillis);
        return cal;
    }

    /**
     * Clamped to 0 before the start and to 100 from the end onward. For example, a 60-minute
     * program 15 minutes in gives 25. The clamping also keeps a zero-length interval from dividing
     * by zero.
     */
    public int getProgressPercent() {
        long timeNow = System.currentTimeMillis();

        if(timeNow <= startUnixTimeMillis) { return 0; }
        if(timeNow >= endUnixTimeMillis) { return 100; }

        long full = endUnixTimeMillis - startUnixTimeMillis;
        long progress = timeNow - startUnixTimeMillis;

        return Math.round((float) progress * 100.0f / (float) full);
    }

    public String getShortTimeString() {

        // A zero start, a zero end or an empty interval counts as unknown and yields an empty
        // string.
        if (startUnixTimeMillis == 0 || endUnixTimeMillis == 0 || startUnixTimeMillis == endUnixTimeMillis) {
            return "";
        }

        if (startUnixTimeMillis != endUnixTimeMillis) {
            return String.format(Locale.getDefault(), "%02d:%02d - %02d:%02d",
                    startCalendar.get(Calendar.HOUR_OF_DAY),
                    startCalendar.get(Calendar.MINUTE),
                    endCalendar.get(Calendar.HOUR_OF_DAY),
                    endCalendar.get(Calendar.MINUTE));
        }

        return String.format(Locale.getDefault(), "%02d:%02d",
                startCalendar.get(Calendar.HOUR_OF_DAY),
                startCalendar.get(Calendar.MINUTE));
    }

    public String getDateTimeString(Context context) {

        if (startUnixTimeMillis == 0 || endUnixTimeMillis == 0 || startUnixTimeMillis == endUnixTimeMillis) {
            return "";
        }

        // The medium date format comes from the device settings through the context, while the
        // hours are always written in 24-hour form.
        java.text.DateFormat mediumDateFormat = DateFormat.getMediumDateFormat(context);

        return String.format(Locale.getDefault(), "%s, %02d:%02d - %02d:%02d",
                mediumDateFormat.format(startCalendar.getTime()),
                startCalendar.get(Calendar.HOUR_OF_DAY),
                startCalendar.get(Calendar.MINUTE),
                endCalendar.get(Calendar.HOUR_OF_DAY),
                endCalendar.get(Calendar.MINUTE));
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1. For example, 7 March gives "07/03", whereas
     * getMonthAtStartString orders it "03/07".
     */
    public String getMonthDayAtStartString() {
        return String.format(Locale.getDefault(), "%02d/%02d",
                startCalendar.get(Calendar.DAY_OF_MONTH),
                startCalendar.get(Calendar.MONTH) + 1);
    }

    public String getMonthDayAtEndString() {
        return String.format(Locale.getDefault(), "%02d/%02d",
                endCalendar.get(Calendar.DAY_OF_MONTH),
                endCalendar.get(Calendar.MONTH) + 1);
    }

    /**
     * "EEEE" gives the full weekday name in the default locale.
     */
    public String getWeekDayAtStartString() {
        return DateFormat.format("EEEE", startCalendar.getTime()).toString();
    }

    public String getWeekDayAtEndString() {
        return DateFormat.format("EEEE", endCalendar.getTime()).toString();
    }

    /**
     * Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7.
     */
    public int getWeekDayAtStart() {
        return startCalendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getWeekDayAtEnd() {
        return endCalendar.get(Calendar.DAY_OF_WEEK);
    }

    public String getMonthAtStartString() {
        return String.format(Locale.getDefault(), "%02d/%02d",
                startCalendar.get(Calendar.MONTH) + 1,
                startCalendar.get(Calendar.DAY_OF_MONTH));
    }

    public String getMonthAtEndString() {
        return String.format(Locale.getDefault(), "%02d/%02d",
                endCalendar.get(Calendar.MONTH) + 1,
                endCalendar.get(Calendar.DAY_OF_MONTH));
    }

    public String getStartTimeString() {
        return String.format(Locale.getDefault(), "%02d:%02d",
                startCalendar.get(Calendar.HOUR_OF_DAY),
                startCalendar.get(Calendar.MINUTE));
    }

    public String getEndTimeString() {
        return String.format(Locale.getDefault(), "%02d:%02d",
                endCalendar.get(Calendar.HOUR_OF_DAY),
                endCalendar.get(Calendar.MINUTE));
    }

    /**
     * Both ends are inclusive, which matches the 0 result of getDisposition.
     */
    public boolean isCurrent() {
        long timeNow = System.currentTimeMillis();

        return timeNow >= startUnixTimeMillis && timeNow <= endUnixTimeMillis;
    }

    /**
     * Returns -1 before the start, 1 after the end and 0 within the inclusive interval.
     */
    public int getDisposition() {
        long timeNow = System.currentTimeMillis();

        if(timeNow < startUnixTimeMillis) {
            return -1;
        } else if (timeNow > endUnixTimeMillis) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Reads only the calendar passed in, not this interval. For example, 13:45 gives 825.
     */
    public int minuteOfDay(Calendar cal) {
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    /**
     * The difference is narrowed to int, so it is exact only up to Integer.MAX_VALUE ms, about
     * 24.8 days.
     */
    public int getDurationMillis() {
        return (int) (endUnixTimeMillis - startUnixTimeMillis);
    }

}
