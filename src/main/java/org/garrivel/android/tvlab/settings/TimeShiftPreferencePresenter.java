/*
 * Drives the time-shift list preference from the user settings. Construction reads the stored
 * time-shift set and hides the preference when there is none; otherwise it fills the entries,
 * values and current selection. A change is not applied directly: onChange sends the new hours to
 * the data source and returns false, so the list updates only when the success callback sets the
 * value itself. On success it updates the stored set, reloads the current channel's schedule to
 * refresh tvContext, posts update events and asks for a restart. On failure it appends an error
 * note to the summary.
 */
package org.garrivel.android.tvlab.settings;

import android.app.Activity;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvTimeShiftSet;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

import timber.log.Timber;

public class TimeShiftPreferencePresenter extends MvpBasePresenter<MvpView<MvpPresenter>> {

    @Inject
    TvDataContract dataSource;

    @Inject
    TvGuideContext tvContext;

    private final Activity context;
    private final ListPreference listPreference;
    private final MvpPreferenceView view;
    private TvTimeShiftSet timeShiftSet;

    public TimeShiftPreferencePresenter(Activity context,
                                        ListPreference timeShiftPreference,
                                        MvpPreferenceView view) {
        super(context, view);
        DU.with(context).inject(this);
        this.context = context;
        this.listPreference = timeShiftPreference;
        this.view = view;
        init();
    }

    public void init() {
        timeShiftSet = dataSource.getUserSettings().getTimeShiftSet();
        // A null or empty set hides the preference and leaves it without a change listener.
        if(timeShiftSet == null || timeShiftSet.isEmpty()) {
            listPreference.setVisible(false);
            return;
        }
        listPreference.setEntries(timeShiftSet.getPreferenceTitlesArray());
        listPreference.setEntryValues(timeShiftSet.getPreferenceIdsArray());
        // Values are hour counts as text, for example 2 hours becomes "2", which onChange parses
        // back with Integer.valueOf.
        String initialValue = String.valueOf(timeShiftSet.getSelectedTimeShiftHours());
        listPreference.setDefaultValue(initialValue);
        listPreference.setValue(initialValue);
        listPreference.setSummary(initialValue);
        listPreference.setOnPreferenceChangeListener(this::onChange);
    }

    private boolean onChange(Preference preference, Object newValue) {

        dataSource.setTimeShiftSettingHours(Integer.valueOf(newValue.toString()),

                () -> {
                    view.dismissProgress();
                    String newshift = newValue.toString();
                    ((ListPreference) preference).setValue(newshift);
                    listPreference.setTitle(context.getString(
                            R.string.preferences_common_category_time_shift));
                    listPreference.setSummary(newshift);
                    // Keeps the in-memory set in step, so its selected hours match the new
                    // summary.
                    timeShiftSet.setSelectedTimeShiftHours(Integer.valueOf(newshift));

                    // Try to refresh current program progress
                    LocalDate browsingDate = dataSource.getCurrentDate();
                    // Uses the channel held in tvContext. The result replaces the context's
                    // schedule, its current program with position and item count, and its browsing
                    // date before the UI event is posted.
                    dataSource.getSchedule(tvContext.getCurrentChannel().getId(), browsingDate,
                            schedule -> {
                                TvGuideProgram currentProgram = schedule.getCurrentProgram();
                                tvContext.setCurrentSchedule(schedule);
                                tvContext.setCurrentProgram(currentProgram,
                                        schedule.getProgramPosition(currentProgram),
                                        schedule.getItems().size());
                                tvContext.setBrowsingDate(browsingDate);
                                // send event to update main UI
                                EventBus.getDefault().post(new TvUpdateContextEvent());
                                PreferenceHelper.askForRestart(view.getActivity());
                            },
                            e -> Timber.e(e, "%s @initTimeShiftPreference: ",
                                    LogTopic.CRITICAL)
                    );
                    // Posted as soon as getSchedule returns, whatever the schedule request's
                    // outcome; the schedule callback posts its own event without the flag.
                    EventBus.getDefault().post(new TvUpdateContextEvent(true));
                },

                e -> {
                    view.dismissProgress();
                    // The error text is appended after a blank line to the summary already shown,
                    // so repeated failures stack further notes.
                    listPreference.setSummary(
                            listPreference.getSummary()+
                            "\n\n" + e.message(context.getString(R.string.error_setting_time_shift)));
                }
        );
        return false;
    }

}
