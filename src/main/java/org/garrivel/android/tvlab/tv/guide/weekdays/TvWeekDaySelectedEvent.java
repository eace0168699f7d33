/*
 * Carries a chosen guide week day and whether the choice came from scrolling through days;
 * building the event also moves the shared guide context's browsing date to that day, so
 * constructing it changes state before anyone receives it.
 */
package org.garrivel.android.tvlab.tv.guide.weekdays;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;

public class TvWeekDaySelectedEvent {

    TvGuideWeekDay weekDay;

    boolean isSelectedByScrollingDays;

    public TvWeekDaySelectedEvent(TvGuideContext context, TvGuideWeekDay weekDay,
                                  boolean isSelectedByScrollingDays) {
        this.weekDay = weekDay;
        this.isSelectedByScrollingDays = isSelectedByScrollingDays;
        // update the context with new browsing date
        context.setBrowsingDate(weekDay.getDate());
    }

    public TvGuideWeekDay getWeekDay() {
        return weekDay;
    }

    public boolean isSelectedByScrollingDays() {
        return isSelectedByScrollingDays;
    }
}
