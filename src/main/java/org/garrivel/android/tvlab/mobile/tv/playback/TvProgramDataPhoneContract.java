/*
 * Declares the MVP pair for showing TV program data on the phone. The View shows channel, title,
 * disposition, description, date, time and a timeline, and the Presenter reacts to program,
 * channel, context and day changes.
 */
package org.garrivel.android.tvlab.mobile.tv.playback;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramDisposition;

public interface TvProgramDataPhoneContract {

    interface View extends MvpView<MvpPresenter> {
        /**
         * Most setters return the View so several can be chained in one statement.
         */
        View showChannelReference(String reference);
        View showTitle(String title);
        View showProgramDisposition(TvProgramDisposition disposition);
        View showDescription(String description);
        View setDate(String date);
        View setTime(String time);

        /**
         * Takes a string resource id, while the playback contract's toast takes a ready-made
         * String.
         */
        void showAnimatedToast(int messageResId);

        /**
         * Like showTimeLine, returns the View for chaining.
         */
        View setTimeLinePercent(int percent);
        View showTimeLine(boolean isVisible);
    }

    interface Presenter extends MvpPresenter {
        boolean onProgramSelected(TvGuideProgram tvProgram);

        void onChannelSelected();

        void onUpdateContext(TvUpdateContextEvent event);

        /**
         * The current day is passed in, so the presenter can work out the previous or next day
         * from it.
         */
        void onPreviousDayRequested(TvGuideWeekDay day);
        void onNextDayRequested(TvGuideWeekDay day);
    }
}
