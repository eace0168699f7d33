/*
 * Shows the program being played on the phone playback screen and the channel it belongs to. It
 * keeps one program and one channel, which start, onChannelSelected, onProgramSelected and
 * onUpdateContext each reset from the shared TvGuideContext or from the data source. The program's
 * disposition is worked out from its channel's archive flag before updateProgramView pushes title,
 * channel, description, time and date into the view in one chained call. Day navigation posts a
 * TvWeekDaySelectedEvent on the default EventBus, but only when the data source's week-day range
 * gives the day a position.
 */
package org.garrivel.android.tvlab.mobile.tv.playback;

import android.app.Activity;

import java.util.Locale;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramDisposition;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramTimeInterval;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaySelectedEvent;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

public class TvProgramDataPhonePresenter extends MvpBasePresenter<TvProgramDataPhoneContract.View>
		implements TvProgramDataPhoneContract.Presenter {

	/**
	 * Data source, used to look up channels by id and to read the week-day range.
	 */
	@Inject
	TvDataContract mDS;
	/**
	 * Shared guide state, read for the current channel, current program and current playback
	 * program.
	 */
	@Inject
	TvGuideContext mTvContext;

	/**
	 * updateProgramView renders this pair, and each path that reaches it sets both fields first.
	 */
	private TvGuideProgram mProgram;
	private TvGuideChannel mChannel;

	TvProgramDataPhonePresenter(Activity context, TvProgramDataPhoneContract.View view) {
		super(context, view);
		// mTvContext is read on the next line, so both @Inject fields must already be set by this
		// point.
		DU.with(context).inject(this);
		// This is only a starting value; start replaces it with the playback program's own
		// channel.
		mChannel = mTvContext.getCurrentChannel();
	}

	@Override
	public void start() {
		// With no playback program, mChannel is cleared and the method returns without touching
		// the view.
		mProgram = mTvContext.getCurrentPlaybackProgram();
        if (mProgram == null) {
			mChannel = null;
            return;
		}
		// The channel comes from the program's own channel id, not from the context's current
		// channel.
		mChannel = mDS.getChannelById(mProgram.getChannelId());
		mProgram.evaluateDisposition(mChannel.hasArchive(), 0);
		updateProgramView();
	}

	@Override
	public void onChannelSelected() {
		mChannel = mTvContext.getCurrentChannel();
		mProgram = mChannel.getCurrentProgram();
		// The disposition is set to LIVE directly, while the other entry points evaluate it.
		mProgram.setDisposition(TvProgramDisposition.LIVE);
		updateProgramView();
	}

	@Override
	public boolean onProgramSelected(TvGuideProgram program) {
		mChannel = mTvContext.getCurrentChannel();
		mProgram = program;
		// A null current channel counts as a channel without an archive.
		mProgram.evaluateDisposition(mChannel != null && mChannel.hasArchive(), 0);
		// By this point mProgram and mChannel already hold the new values, even on the FUTURE path
		// that shows a toast and returns false without refreshing the view.
		if (mProgram.getDisposition() == TvProgramDisposition.FUTURE) {
			mView.showAnimatedToast(R.string.error_message_video_not_available);
			return false;
		}

		updateProgramView();
		return true;
	}

	private void setAndShowProgram(TvGuideProgram program) {
		// Progress is dismissed even when there is no program to show.
		mView.dismissProgress();
		if (program == null)
			return;
		mProgram = program;
		mChannel = mTvContext.getCurrentChannel();
		mProgram.evaluateDisposition(mChannel.hasArchive(), 0);
		updateProgramView();
	}

	/**
	 * Example: channel 5 titled "News" gives "5. News" as the channel reference. The date line is
	 * built from the weekday and month-day at the interval's end, not at its start.
	 */
	private void updateProgramView() {
		mView.dismissProgress();
		if (mProgram == null)
			return;
		TvProgramTimeInterval time = mProgram.getTime();
		mView
				.showProgramDisposition(mProgram.getDisposition())
				.showTitle(mProgram.getTitle())
				.showChannelReference(String.format(Locale.getDefault(), "%d. %s", mChannel.getNumber(), mChannel.getTitle()))
				.showDescription(mProgram.getDescription())
				.setTime(time.getStartTimeString() + " - " + time.getEndTimeString())
				.setDate(time.getWeekDayAtEndString() + " " + time.getMonthDayAtEndString())
				.showTimeLine(true)
		;
	}

	@Override
	public void onPreviousDayRequested(TvGuideWeekDay day) {
		// A null position skips the post. Both this method and onNextDayRequested post the same
		// event for the day they are given, with the flag set to true.
		if (getWeekDayPosition(day) != null)
			EventBus.getDefault().post(new TvWeekDaySelectedEvent(mTvContext, day, true));
	}

	@Override
	public void onNextDayRequested(TvGuideWeekDay day) {
		if (getWeekDayPosition(day) != null)
			EventBus.getDefault().post(new TvWeekDaySelectedEvent(mTvContext, day, true));
	}

	@Override
	public void onUpdateContext(TvUpdateContextEvent event) {
		// The event's contents are not read; the program is taken from the context's current
		// program.
		setAndShowProgram(mTvContext.getCurrentProgram());
	}

	/**
	 * Uses the day's LocalDate for the lookup in the data source's week-day range.
	 */
	private Integer getWeekDayPosition(TvGuideWeekDay day) {
		return getWeekDayPosition(day.getDate());
	}

	private Integer getWeekDayPosition(LocalDate unit) {
		return mDS.getWeekDayRange().getWeekDayPosition(unit);
	}
}
