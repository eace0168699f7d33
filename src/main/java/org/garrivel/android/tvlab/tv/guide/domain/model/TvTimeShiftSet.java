/*
 * Keeps the list of supported time shifts in hours and the selected one, stored with Hawk under
 * keys built from this class name. restore reads the saved options, falling back to an empty list,
 * and the saved selection, falling back to 0. setSelectedTimeShiftHours persists the selection at
 * once, while save writes both the options and the selection.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class TvTimeShiftSet {

    private static final String STORAGE_KEY_PREFIX = TvTimeShiftSet.class.getCanonicalName() + "$";
    private static final String STORAGE_KEY_SELECTED_TIME_SHIFT = "SELECTED_TIME_SHIFT";
    private static final String STORAGE_KEY_TIME_SHIFT_OPTIONS = "TIME_SHIFT_OPTIONS";

    private final List<Integer> supportedHourTimeShifts;
    private String[] preferenceTitlesArray;
    private String[] preferenceIdsArray;
    private Integer selectedTimeShiftHours;

    /**
     * The list must not be null, since its size is read directly. For an empty list both
     * preference arrays stay null. Otherwise each entry holds the hour value as text, so 3 becomes
     * "3" for both title and id.
     */
    public TvTimeShiftSet(List<Integer> supportedHourTimeShifts, Integer selectedTimeShiftHours) {
        this.supportedHourTimeShifts = supportedHourTimeShifts;
        this.selectedTimeShiftHours = selectedTimeShiftHours;

        if(supportedHourTimeShifts.size() > 0 ) {
            preferenceTitlesArray = new String[supportedHourTimeShifts.size()];
            preferenceIdsArray = new String[supportedHourTimeShifts.size()];
            for (int i = 0, len = supportedHourTimeShifts.size(); i < len; i++) {
                preferenceTitlesArray[i] = String.valueOf(supportedHourTimeShifts.get(i));
                preferenceIdsArray[i] = String.valueOf(supportedHourTimeShifts.get(i));
            }
        }

    }

    public boolean isEmpty() {
        return supportedHourTimeShifts == null || supportedHourTimeShifts.size() == 0;
    }

    public String[] getPreferenceTitlesArray() {
        return preferenceTitlesArray;
    }

    public String[] getPreferenceIdsArray() {
        return preferenceIdsArray;
    }

    public Integer getSelectedTimeShiftHours() {
        // A null selection, which is possible when null is passed to the constructor or the
        // setter, reads as 0 hours.
        return selectedTimeShiftHours != null ? selectedTimeShiftHours : 0;
    }

    public void setSelectedTimeShiftHours(Integer timeShiftHours) {
        selectedTimeShiftHours = timeShiftHours;
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_TIME_SHIFT, timeShiftHours);
    }

    public void save() {
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_TIME_SHIFT_OPTIONS, supportedHourTimeShifts);
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_TIME_SHIFT, selectedTimeShiftHours);
    }

    public static TvTimeShiftSet restore() {

        List<Integer> timeShifts = Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_TIME_SHIFT_OPTIONS);
        if(timeShifts == null) { timeShifts = new ArrayList<>();}

        Integer timeShiftsHours = Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_TIME_SHIFT, 0);
        return new TvTimeShiftSet(timeShifts, timeShiftsHours);
    }

}
