/*
 * Like the guide's other events it holds no fields. Its one effect is the write to the context
 * made in the constructor, so the day is already the browsing date by the time any subscriber sees
 * the event.
 */
package org.garrivel.android.tvlab.tv.guide.weekdays;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;

/**
 * Posted on the action key for a day up to today; the schedule then reloads that day and starts
 * playback. Constructing it also moves the context's browsing date to the day, as the action may
 * come before the delayed selection event has done so.
 */
public class TvWeekDayActionEvent {

    public TvWeekDayActionEvent(TvGuideContext context, TvGuideWeekDay weekDay) {
        context.setBrowsingDate(weekDay.getDate());
    }
}
