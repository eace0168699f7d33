/*
 * Minimal view for the week-day MVP pair; it is built from an activity and adds no behaviour to
 * MvpBaseView.
 */
package org.garrivel.android.tvlab.tv.guide.weekdays;

import android.app.Activity;

import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;

public class WeekDaysMvpView extends MvpBaseView implements TvWeekDaysContract.View {
    public WeekDaysMvpView(Activity activity) {
        super(activity);
    }
}
