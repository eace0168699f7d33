/*
 * Builds the day list once, in the constructor, and answers lookups by date arithmetic on firstDay
 * instead of searching. That works because the list holds exactly one entry per consecutive day.
 * contains() guards both position and lookup, so a date outside the range yields null and never an
 * index out of bounds.
 */
package org.garrivel.android.tvlab.tv.guide.weekdays.model;

import java.util.ArrayList;
import java.util.List;

import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * The days the guide can browse, from the first to the last day, both included. Each day has one
 * TvGuideWeekDay, listed in date order, so a day's position is its distance in days from the
 * first day.
 */
public class WeekDayRange {

    private final LocalDate firstDay;
    private final LocalDate lastDay;
    private final List<TvGuideWeekDay> weekDays = new ArrayList<>();

    public WeekDayRange(LocalDate firstDay, LocalDate lastDay) {
        this.firstDay = firstDay;
        this.lastDay = lastDay;
        // Both ends count: first and last a week apart give eight entries. If lastDay is before
        // firstDay the list stays empty, and contains() is false for every date.
        for (LocalDate day = firstDay; !day.isAfter(lastDay); day = day.plusDays(1)) {
            weekDays.add(new TvGuideWeekDay(day));
        }
    }

    public LocalDate getFirstDay() {
        return firstDay;
    }

    public LocalDate getLastDay() {
        return lastDay;
    }

    /**
     * Hands out the list itself, not a copy; adding or removing entries would shift the positions
     * that getWeekDayPosition() computes.
     */
    public List<TvGuideWeekDay> getWeekDays() {
        return weekDays;
    }

    public boolean contains(LocalDate date) {
        return !date.isBefore(firstDay) && !date.isAfter(lastDay);
    }

    /**
     * Returns null for a date outside the range.
     */
    public Integer getWeekDayPosition(LocalDate date) {
        if (!contains(date)) {
            return null;
        }
        // For a date two days after firstDay, daysBetween gives 2, which is that day's index in
        // weekDays.
        return Days.daysBetween(firstDay, date).getDays();
    }

    /**
     * Returns the listed day for the date, or null for a date outside the range.
     */
    public TvGuideWeekDay findWeekDay(LocalDate date) {
        Integer position = getWeekDayPosition(date);
        return position != null ? weekDays.get(position) : null;
    }
}
