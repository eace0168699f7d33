/*
 * Pairs the week-day view and presenter types; the presenter supplies the day list and the index
 * of the day to select first, both read by the adapter.
 */
package org.garrivel.android.tvlab.tv.guide.weekdays;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;

public interface TvWeekDaysContract {

    interface View extends MvpView<MvpPresenter> {
    }

    interface Presenter extends MvpPresenter {

        List<TvGuideWeekDay> getWeekDays();

        int getWeekDaySelectPosition();
    }
}
