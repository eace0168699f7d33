/*
 * Wraps a Joda LocalDate and formats it as day/month or as a short or full weekday name in the
 * default locale.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import java.util.Locale;

import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.joda.time.LocalDate;

import timber.log.Timber;

public class TvGuideWeekDay {

    private LocalDate date;

    public TvGuideWeekDay(LocalDate date) {
        this.date = date;
    }

    public LocalDate getDate() { return date; }
    public void setDate(LocalDate date) { this.date = date; }

    /**
     * Gives the day of month as text, then a two-digit month. For example, 5 March gives "5/03".
     */
    public String getMonthDayString() {

        return String.format(Locale.getDefault(), "%s/%02d",
                date.dayOfMonth().getAsShortText(),
                date.getMonthOfYear());

    }

    public String getShortWeekDayString() {

        // Any exception from the Joda lookup is logged as critical and turns into an empty string,
        // the same as in getWeekDayString.
        try {
            return date.dayOfWeek().getAsShortText(Locale.getDefault());
        } catch (Exception ex) {
            Timber.e(ex, "%s @getWeekDayString:", LogTopic.CRITICAL);
            return "";
        }

    }

    public String getWeekDayString() {

        try {
            return date.dayOfWeek().getAsText(Locale.getDefault());
        } catch (Exception ex) {
            Timber.e(ex, "%s @getWeekDayString:", LogTopic.CRITICAL);
            return "";
        }

    }


}
