/*
 * Answers the adapter's questions from the injected data source and shared guide context: the day
 * list comes from the data source's week-day range, and the start index is the browsing date's
 * place in that range.
 */
package org.garrivel.android.tvlab.tv.guide.weekdays;

import android.app.Activity;

import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.joda.time.LocalDate;

public class TvWeekDaysPresenter extends MvpBasePresenter<TvWeekDaysContract.View> implements TvWeekDaysContract.Presenter {

    @Inject TvDataContract mDS;
    @Inject TvGuideContext mTvContext;

    public TvWeekDaysPresenter(Activity activity, TvWeekDaysContract.View view) {
        super(activity, view);

        // Injection fills mDS and mTvContext, which both getters need.
        DU.with(activity).inject(this);
    }

    @Override
    public List<TvGuideWeekDay> getWeekDays() {
        // Nothing is kept here; each call asks the data source for the range again.
        return mDS.getWeekDayRange().getWeekDays();
    }

    @Override
    public int getWeekDaySelectPosition() {
        LocalDate browsingDate = mTvContext.getBrowsingDate();
        if (browsingDate != null) {
            Integer weekDayPosition = mDS.getWeekDayRange().getWeekDayPosition(browsingDate);
            // Falls back to index 0 when no browsing date is set or the range gives no position
            // for it.
            return weekDayPosition != null ? weekDayPosition : 0;
        } else {
            return 0;
        }
    }
}
