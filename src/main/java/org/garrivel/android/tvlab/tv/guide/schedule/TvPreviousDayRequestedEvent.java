/*
 * Event holding one week day, set at construction and returned by getWeekDay. The guide context
 * argument is accepted but not stored.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;

public class TvPreviousDayRequestedEvent
{
    TvGuideWeekDay weekDay;

    public TvPreviousDayRequestedEvent(TvGuideContext context,
                                       TvGuideWeekDay weekDay)
    {
        this.weekDay = weekDay;
    }

    public TvGuideWeekDay getWeekDay()
    {
        return weekDay;
    }
}
