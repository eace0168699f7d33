/*
 * Groups the two interfaces of the schedule screen's presenter and view. The presenter takes event
 * objects for channel, context, week-day and playback changes, takes day requests as week days,
 * and reports the schedule, the selected row and week-day positions, and feature flags. The view
 * receives display commands for week days, header text, data refresh, selection, an empty schedule
 * and message banners. The two are not tied to each other by type, since the view is declared with
 * the base MvpPresenter.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelSelectedEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDaySchedule;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackFromPlaybackEvent;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDayActionEvent;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaySelectedEvent;

public class TvScheduleContract {

	public interface Presenter extends MvpPresenter {

		void onChannelSelected(TvChannelSelectedEvent event);

		void onUpdateContext(TvUpdateContextEvent event);

		List<TvGuideWeekDay> getWeekDays();

		/**
		 * Varargs, so callers may pass no event or several.
		 */
		void onWeekDaySelected(TvWeekDaySelectedEvent... myEvent);

		void onWeekDayActionEvent(TvWeekDayActionEvent event);

		void onPreviousDayRequested(TvGuideWeekDay weekDay);

		void onNextDayRequested(TvGuideWeekDay weekDay);

		void onProgramPlaybackEvent(TvPlaybackFromPlaybackEvent event);

		void onChannelPlaybackRequested(long request);

		int getSelectPosition();

		int getWeekDaySelectPosition();

		TvGuideDaySchedule getSchedule();

		boolean hasSearchFeature();

		boolean isLiveProgramSelected();

		void updateToContext();
	}

	public interface View extends MvpView<MvpPresenter> {

		void setWeekDayDisplay(String weekDayListString, int weekDaySelectPosition);

		void setHeaderText(String headerText);

		void onDataSetChanged();

		/**
		 * Same shape as TvScheduleAdapter.setSelectPosition, so the flags can be forwarded to it
		 * as they are.
		 */
		void setSelectPosition(int mSelectPosition, boolean... args);

		void onNoScheduleAvailable();

		void setDaySelectorPosition(int position);

		void setWeekDaySelectPosition(int position);

		/**
		 * Varargs, so a banner may be requested with one or more message strings.
		 */
		void showMessageBanner(String... messageString);

		void removeMessageBanner();
	}
}
