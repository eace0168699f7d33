/*
 * Builds the range the way the guide's data source does, 28 days before to 7 days after a fixed
 * date, then checks its length, its first day, index lookups and both ends.
 */
package org.garrivel.android.tvlab.tv.guide.weekdays.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.joda.time.LocalDate;
import org.junit.Test;

/** The guide's browsable days: four weeks back and one week ahead of today, both ends included. */
public class WeekDayRangeTest {

    @Test
    public void daysAroundTodayAsTheDataSourceBuildsThem() {
        LocalDate today = new LocalDate(2023, 3, 10);
        WeekDayRange range = new WeekDayRange(today.minusDays(7 * 4), today.plusDays(7));

        // 28 days back, today and 7 days ahead: 28 + 1 + 7 = 36 days.
        assertEquals(36, range.getWeekDays().size());
        assertEquals(new LocalDate(2023, 2, 10), range.getWeekDays().get(0).getDate());
        // Positions count from 0 at 2023-02-10, so today, 28 days later, is at position 28.
        assertEquals(Integer.valueOf(28), range.getWeekDayPosition(today));
        assertEquals(today.plusDays(7), range.findWeekDay(today.plusDays(7)).getDate());
        assertTrue(range.contains(today.minusDays(28)));

        // One day past either end has no position and no listed day, so the schedule does not
        // step there.
        assertFalse(range.contains(today.plusDays(8)));
        assertNull(range.getWeekDayPosition(today.minusDays(29)));
        assertNull(range.findWeekDay(today.plusDays(8)));
    }
}
