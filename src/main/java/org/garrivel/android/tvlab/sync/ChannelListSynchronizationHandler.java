/*
 * Keeps the visible channel rows up to date by timing a full channel-list refresh to fire just
 * before the earliest visible current program ends. scheduleChannelProgramsUpdate picks the target
 * channel and posts a delayed run message. handleMessage then runs the refresh through the data
 * contract and checks that the target's current program has moved forward. Where the browsing date
 * is today, it also reloads the current channel's schedule and posts a context-update event. The
 * shared mLastChannelsUpdateEvent holds the target channel, its state and the retry count.
 * Failures go through the presenter and back into scheduling with growing delays. attachView
 * starts the cycle and detachView stops it.
 */
package org.garrivel.android.tvlab.sync;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.exception.DataExceptionCategory;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramDisposition;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

import timber.log.Timber;

public class ChannelListSynchronizationHandler extends Handler {
	/**
	 * Retries allowed per event before scheduling gives up and resets; with the quadratic delay
	 * the waits add up to 3+12+27+48+75 = 165 seconds.
	 */
	public static final int ERROR_RECOVERY_RETRIES_LIMIT = 5;
	private static final int MESSAGE_RUN_CHANNEL_PROGRAMS_UPDATE = 100;
	private static final int MESSAGE_SCHEDULE_CHANNEL_PROGRAMS_UPDATE = 101;
	/**
	 * Taken off the soonest remaining program time so the refresh lands just before that program
	 * ends.
	 */
	private static final long DELAY_NEXT_PROGRAM_UPDATE_ANTICIPATION_MILLIS = 500L; // half a second
	/**
	 * Used instead when the anticipated delay comes out negative, meaning the program has already
	 * ended or ends within half a second.
	 */
	private static final long DELAY_NEXT_PROGRAM_UPDATE_RETRY = 5000L; // 5 seconds
	private static final long DELAY_CHANNELS_UPDATE_CHECK_IF_LAYOUT_READY_MILLIS = 500L;
	/**
	 * Recheck interval while a refresh is SENT and its response has not arrived.
	 */
	private static final long DELAY_CHANNELS_UPDATE_CHECK_IF_REST_RESPONSE_READY_MILLIS = 30000L;
	/**
	 * Poll interval when no visible row has a current program with a known end time.
	 */
	private static final long DELAY_CHANNELS_UPDATE_AVAILABILITY_CHECK_MILLIS = 300000L; // 5 minutes

	/**
	 * Both injected fields are filled by DU in the constructors and must be set before any
	 * scheduling call.
	 */
	@Inject TvDataContract mDS;
	@Inject TvGuideContext mTvContext;

	private final MvpBasePresenter<MvpView<MvpPresenter>> mPresenter;
	private ChannelListSynchronizationView mView;
	/**
	 * Stores no view, so every scheduling entry point resets and returns until attachView supplies
	 * one.
	 */
	public ChannelListSynchronizationHandler(Activity activity, MvpBasePresenter<MvpView<MvpPresenter>> presenter) {
		DU.with(activity).inject(this);
		mPresenter = presenter;
	}

	/**
	 * Setting the view here does not start scheduling; only attachView or an explicit schedule or
	 * run call does.
	 */
	public ChannelListSynchronizationHandler(Activity activity, MvpBasePresenter<MvpView<MvpPresenter>> presenter, ChannelListSynchronizationView view) {
		DU.with(activity).inject(this);
		mPresenter = presenter;
		mView = view;
	}


	/**
	 * Storing the view first matters because scheduleChannelProgramsUpdate resets and stops when
	 * mView is null.
	 */
	public void attachView(ChannelListSynchronizationView view) {
		mView = view;

		// TODO: maybe there is some other reason to attach view?
		scheduleChannelProgramsUpdate();
	}

	public void detachView() {
		// reset cancels both message kinds before the view is dropped, so nothing queued fires
		// against a detached handler.
		if (mView != null) {
			reset();
			mView = null;
		}
	}

	public boolean isAttached() {
		return mView != null;
	}

	public void runChannelProgramsUpdate() {
		if (mView == null) {
			reset();
			return;
		}

		// Reuses the last event as it is, so its subject channel and recorded start time still
		// drive the isChannelUpdated check when the refresh completes.
		final Message message = obtainMessage(MESSAGE_RUN_CHANNEL_PROGRAMS_UPDATE, mLastChannelsUpdateEvent);
		// A pending schedule message is dropped because the run path reschedules on its own after
		// failures.
		removeMessages(MESSAGE_SCHEDULE_CHANNEL_PROGRAMS_UPDATE);
		sendMessageDelayed(message, 0L);

		Timber.d("%s @runChannelProgramsUpdateImmediately", LogTopic.LIVE);
	}

	public void scheduleChannelProgramsUpdate() {
		// A hidden guide or a missing view stops the cycle completely; it does not poll to resume.
		if (mView == null || mTvContext.isTvGuideHidden()) {
			Timber.d("%s @scheduleChannelProgramsUpdate: updating paused as channels are hidden", LogTopic.LIVE);
			reset();
			return;
		}

		// While a request is in flight, only recheck after 30 seconds rather than stacking a
		// second refresh.
		if (mLastChannelsUpdateEvent.state == ChannelUpdateState.SENT) {
			Timber.d("%s @scheduleChannelProgramsUpdate: WAIT server response", LogTopic.LIVE);
			sendEmptyMessageDelayed(MESSAGE_SCHEDULE_CHANNEL_PROGRAMS_UPDATE,
					DELAY_CHANNELS_UPDATE_CHECK_IF_REST_RESPONSE_READY_MILLIS);
			return;
		}

		// FIXME: take into account actual category change that is not the same as the one active now !!!
		if (mLastChannelsUpdateEvent.state == ChannelUpdateState.ERROR) {
			// Retries reuse the same event, so its count keeps growing across failures until the
			// limit is reached.
			if (mLastChannelsUpdateEvent.shouldTryRecoverFromError()) {
				// The count is pre-incremented before the delay is computed; on the second failure
				// the delay is 2*2*3*1000 = 12000 ms.
				final long evaluatedErrorRecoveryDelay = mLastChannelsUpdateEvent.evaluateErrorRecoveryDelay();

				// Schedule full list refresh attempt
				mLastChannelsUpdateEvent.state = ChannelUpdateState.WAIT;
				// The event moves back to WAIT before posting, so the next schedule call does not
				// see ERROR again and spend another retry.
				final Message message = obtainMessage(MESSAGE_RUN_CHANNEL_PROGRAMS_UPDATE, mLastChannelsUpdateEvent);
				removeMessages(MESSAGE_SCHEDULE_CHANNEL_PROGRAMS_UPDATE);
				sendMessageDelayed(message, evaluatedErrorRecoveryDelay);
				Timber.d("%s @scheduleChannelProgramsUpdate: schedule error recovery retry over %d seconds",
						LogTopic.LIVE, evaluatedErrorRecoveryDelay / 1000L);
				return;
			} else {
				// After five retries, reset marks the event COMPLETED; the next schedule call then
				// recomputes a new target from the channel list.
				Timber.d("%s @scheduleChannelProgramsUpdate: give up error recovery retries", LogTopic.LIVE);
				reset();
				return;
			}

		}

		// With no category or no channels, there is nothing to time against, so the cycle stops.
		if (mTvContext.getCurrentCategory() == null) {
			Timber.d("%s @scheduleChannelProgramsUpdate: there is no current category!", LogTopic.LIVE);
			reset();
			return;
		}

		final List<TvGuideChannel> channels = mDS.getCategoryChannels(mTvContext.getCurrentCategory().getId());
		if (channels == null || channels.size() == 0) {
			Timber.d("%s @scheduleChannelProgramsUpdate: does not update empty channels list", LogTopic.LIVE);
			reset();
			return;
		}

		// TODO: maybe some synchronization banner should appear
		int firstItem = mView.getFirstVisibleItemIndex();
		int lastItem = mView.getLastVisibleItemIndex();
		// Either index being -1 means the list is not laid out yet; poll every 500 ms until it is.
		if (firstItem == -1 || lastItem == -1) {
			Timber.d("%s @scheduleChannelProgramsUpdate: wait until the layout get ready", LogTopic.LIVE);
			sendEmptyMessageDelayed(MESSAGE_SCHEDULE_CHANNEL_PROGRAMS_UPDATE,
					DELAY_CHANNELS_UPDATE_CHECK_IF_LAYOUT_READY_MILLIS);
			return;
		}



		long currentUnixTimeMillis = mDS.getCurrentTime().toDateTime().getMillis();
		Long minRemainingTimeMillis = null;
		TvGuideChannel nextChannelToUpdate = null;
		int channelsCount = channels.size();
		// Scans only the visible rows, clamped to the list size, for the channel whose current
		// program ends soonest. For example, rows 3 to 6 ending in 40 s, 15 s and 90 s select the
		// 15 s channel. An end time of 0 is treated as unknown and skipped.
		for (int i = firstItem; i <= lastItem && i < channelsCount; ++i) {
			final TvGuideChannel channel = channels.get(i);
			if (channel != null && channel.hasSchedule()) {
				final TvGuideProgram program = channel.getCurrentProgram();
				if (program != null) {
					final long currentEndUnixTimeMillis = program.getTime().getEndUnixTimeMillis();
					if (currentEndUnixTimeMillis != 0L) {
						final long currentRemainingTimeMillis  = currentEndUnixTimeMillis - currentUnixTimeMillis;
						if (minRemainingTimeMillis == null || minRemainingTimeMillis > currentRemainingTimeMillis) {
							minRemainingTimeMillis = currentRemainingTimeMillis;
							nextChannelToUpdate = channels.get(i);
						}
					}
				}
			}
		}

		// No candidate was found, so any pending run is cancelled and the list is simply checked
		// again in five minutes.
		if (minRemainingTimeMillis == null) {
			Timber.d("%s scheduleChannelProgramsUpdate: no channel to update, POLL server", LogTopic.LIVE);
			removeMessages(MESSAGE_RUN_CHANNEL_PROGRAMS_UPDATE);
			sendEmptyMessageDelayed(MESSAGE_SCHEDULE_CHANNEL_PROGRAMS_UPDATE, DELAY_CHANNELS_UPDATE_AVAILABILITY_CHECK_MILLIS);
			return;
		}

		// For example, 15000 ms remaining gives 14500 ms; a program that ended 2 s ago gives
		// -2500, which becomes the 5000 ms retry.
		Long updateDelayMillis = minRemainingTimeMillis - DELAY_NEXT_PROGRAM_UPDATE_ANTICIPATION_MILLIS;
		if (updateDelayMillis < 0L) {
			updateDelayMillis = DELAY_NEXT_PROGRAM_UPDATE_RETRY;
		}

		Timber.d("%s @scheduleChannelProgramsUpdate: updateDelay = %d seconds", LogTopic.LIVE, updateDelayMillis / 1000L);

		// Check if the currently set message is still actual
		if (hasMessages(MESSAGE_RUN_CHANNEL_PROGRAMS_UPDATE)) {
			// Do not schedule anything as the actual channel update is already running or scheduled
			if (mLastChannelsUpdateEvent.sameChannel(nextChannelToUpdate)) {
				// A pending run for the same channel is kept, so rescheduling does not push it
				// later.
				Timber.d("%s @scheduleChannelProgramsUpdate: ALREADY requested, skipping",  LogTopic.LIVE);
				return;
			} else {
				// A pending run for a different channel is dropped and replaced by the new nearest
				// target.
				removeMessages(MESSAGE_RUN_CHANNEL_PROGRAMS_UPDATE);
				Timber.d("%s @scheduleChannelProgramsUpdate: DISMISSED not actual", LogTopic.LIVE);
			}
		}

		// The new event records the target's current program start and restarts the retry count at
		// zero; it replaces the shared event that the completion callback reads.
		final Message message = obtainMessage(MESSAGE_RUN_CHANNEL_PROGRAMS_UPDATE,
				mLastChannelsUpdateEvent = new ChannelsUpdateEvent(currentUnixTimeMillis, updateDelayMillis, nextChannelToUpdate));
		removeMessages(MESSAGE_SCHEDULE_CHANNEL_PROGRAMS_UPDATE);
		sendMessageDelayed(message, updateDelayMillis);

		Timber.d("%s @scheduleChannelProgramsUpdate: 1st channel to update is \"%s\" with delay %d seconds", LogTopic.LIVE,
				nextChannelToUpdate != null ? nextChannelToUpdate.getTitle() : "UNKNOWN",
				updateDelayMillis / 1000L);
	}

	/**
	 * Any message arriving after the view is gone resets all state instead of running.
	 */
	@Override
	public void handleMessage(Message message) {
		if (mView == null) {
			reset();
			return;
		}

		switch(message.what) {
			case MESSAGE_RUN_CHANNEL_PROGRAMS_UPDATE:
				// SENT makes scheduling calls wait, on the 30 second recheck, until a callback
				// moves the state on.
				mLastChannelsUpdateEvent.state = ChannelUpdateState.SENT;
				mView.showProgressOverlay();
				mDS.updateAllChannels(
						() -> {
							// If the view was detached while the request was in flight, the
							// callback does nothing further.
							if (mView == null) {
								return;
							}
							mView.dismissProgressOverlay();

							if (mLastChannelsUpdateEvent.subjectChannel == null) {
								// This is a fallback due to unexpected empty channel last requested accidentally
								EventBus.getDefault().post(new TvUpdateContextEvent());
								mLastChannelsUpdateEvent.state = ChannelUpdateState.COMPLETED;
								mView.onDataSetChanged();

								return;
							}

							// The target is reloaded by id. isChannelUpdated passes when the
							// channel is gone or its current program now starts later than the
							// recorded start, for example 10:30 against a recorded 10:00.
							TvGuideChannel channel = mDS.getChannelById(mLastChannelsUpdateEvent.subjectChannel.getId());

							if (!mLastChannelsUpdateEvent.isChannelUpdated(channel)) {
								Timber.e("%s @updateAllChannels: expected update haven't been received!", LogTopic.CRITICAL);

								// Without any newer program, this counts as an error and goes
								// through the retry backoff.
								mLastChannelsUpdateEvent.state = ChannelUpdateState.ERROR;
								scheduleChannelProgramsUpdate();
								return;
							}

							// FIXME BUG: We should worry if actual category is differ from active one!!!
							//	No point to load programs if user has changed the day (which is not performed immediately by REST call)

							LocalDate currentDate = mDS.getCurrentDate();
							// A schedule reload only applies when the user is browsing today. The
							// event is completed and scheduling continues in this case.
							if (!mTvContext.getBrowsingDate().equals(currentDate)) {
								// When the user is browsing another day, the schedule reload is
								// skipped.
								mLastChannelsUpdateEvent.state = ChannelUpdateState.COMPLETED;
								scheduleChannelProgramsUpdate();
								return;
							}


							// Channel guide data was updated for category programs, NOW NEED TO REFRESH THE CONTEXT PROGRAMS
							// FIXME: might be an issue as we should work only with day time period as the above programs request is not performing refresh immediately but by turn!
							mDS.getSchedule(
									mTvContext.getCurrentChannel().getId(),
									currentDate,
									newSchedule -> {
										// A null schedule ends the event as completed, not as an
										// error, so no retry is spent.
										if (newSchedule == null) {
											Timber.d("%s @updateAllChannels: empty response!", LogTopic.LIVE);
											mLastChannelsUpdateEvent.state = ChannelUpdateState.COMPLETED;
											scheduleChannelProgramsUpdate();
											return;
										}

										// If the context program was LIVE, it is moved to the new
										// schedule's current program, with its position and count,
										// so the guide stays on what is airing.
										mTvContext.setCurrentSchedule(newSchedule);
										TvGuideProgram currentApplicationContextProgram = mTvContext.getCurrentProgram();
										if (currentApplicationContextProgram != null
												&& currentApplicationContextProgram.getDisposition() == TvProgramDisposition.LIVE) {
											// For when updating new day schedule TVGuide context should be preserved LIVE
											//	FIXME: make sure that full day schedule is preserved by DatabaseDataController!
											final TvGuideProgram currentProgram = newSchedule.getCurrentProgram();
											int position = newSchedule.getProgramPosition(currentProgram);
											int programsCount = newSchedule.getItems().size();
											mTvContext.setCurrentProgram(currentProgram, position, programsCount);

											final TvGuideProgram playbackProgram = mTvContext.getCurrentPlaybackProgram();
											// The playback program is replaced only when it is on
											// the same channel as the new current program, which
											// is then marked LIVE.
											if (playbackProgram != null && currentProgram != null
													&& playbackProgram.getChannelId().equals(currentProgram.getChannelId())) {
												currentProgram.setDisposition(TvProgramDisposition.LIVE);
												mTvContext.setCurrentPlaybackProgram(currentProgram);
											}
										}

										// Listeners are told the context changed. Unlike the
										// failure paths, this success path does not call
										// scheduleChannelProgramsUpdate itself.
										EventBus.getDefault().post(new TvUpdateContextEvent());
										mLastChannelsUpdateEvent.state = ChannelUpdateState.COMPLETED;
										if (mView != null) {
											mView.onDataSetChanged();
										}

										Timber.d("%s @updateAllChannels: ", LogTopic.LIVE);
									},
									this::handleError
							);

						},
						this::handleError
				);

				break;
			case MESSAGE_SCHEDULE_CHANNEL_PROGRAMS_UPDATE:
				scheduleChannelProgramsUpdate();
				break;
		}

	}

	/**
	 * The presenter handles the error, and the lambda receives the message it resolves. Errors
	 * that require logout show a dialog whose button logs out, or log out at once when no view is
	 * attached. Other errors switch to the next fallback API server when the category is SERVER,
	 * then mark the event ERROR and reschedule through the retry backoff.
	 */
	private void handleError(DataException error) {
		mPresenter.handleError(error, message -> {
			Timber.e(error, "%s @updateAllChannels: ", LogTopic.CRITICAL);

			if (error.kind().shouldLogout()) {
				ChannelListSynchronizationView view = mView;
				if (view != null) {
					((MvpBaseView) view).showError(message,
							new DialogInterface.OnClickListener[]{
								(dialog, which) -> mPresenter.logoutOnError()
							}
					);
				} else {
					mPresenter.logoutOnError();
				}
			} else {
				if (error.category() == DataExceptionCategory.SERVER) {
					mDS.switchToNextFallbackApiServer();
				}
				mLastChannelsUpdateEvent.state = ChannelUpdateState.ERROR;
				scheduleChannelProgramsUpdate();
			}
		}, R.string.error_message_update_channel);
	}

	/**
	 * The event object itself is kept, so its subject and retry count survive for a later
	 * runChannelProgramsUpdate.
	 */
	public void reset() {
		removeMessages(MESSAGE_SCHEDULE_CHANNEL_PROGRAMS_UPDATE);
		removeMessages(MESSAGE_RUN_CHANNEL_PROGRAMS_UPDATE);
		mLastChannelsUpdateEvent.state = ChannelUpdateState.COMPLETED;
	}

	/**
	 * Initial placeholder with no subject; a run against it takes the null-subject path in the
	 * completion callback.
	 */
	private ChannelsUpdateEvent mLastChannelsUpdateEvent = new ChannelsUpdateEvent(-1L, -1L, null);

	/**
	 * A refresh target together with its progress; the handler only ever replaces it in
	 * scheduleChannelProgramsUpdate when a new target is chosen.
	 */
	static class ChannelsUpdateEvent {
		final long checkPointMillis;
		final long updateDelayMillis;
		final TvGuideChannel subjectChannel;
		// If subject channel stalls with the current program (e.g. due to connectivity issues),
		// and we have expired current program but no updates arrive within some period of time,
		// the next new current program might happen to be after the one we currently get based on the channel.
		// Some kind of heuristic
		final long subjectStartUnixTimesMillis;

		ChannelUpdateState state;
		int errorRecoveryRetriesCount = 0;

		ChannelsUpdateEvent(long checkPointMillis, long updateDelayMillis, TvGuideChannel subjectChannel) {
			this.checkPointMillis = checkPointMillis;
			this.updateDelayMillis = updateDelayMillis;
			this.subjectChannel = subjectChannel;
			// Needs a non-null current program on the subject; scheduling only picks channels
			// whose current program is non-null.
			this.subjectStartUnixTimesMillis = subjectChannel != null
						? subjectChannel.getCurrentProgram().getTime().getStartUnixTimeMillis()
						: 0L;
			state = ChannelUpdateState.WAIT;
		}

		/**
		 * Compares ids with ==; a null on either side returns false, so a null target never counts
		 * as already requested.
		 */
		boolean sameChannel(TvGuideChannel channel) {
			return subjectChannel != null && channel != null
					&& subjectChannel.getId() == channel.getId();
		}

		/**
		 * A channel missing from the data source counts as updated, so it does not trigger error
		 * recovery.
		 */
		boolean isChannelUpdated(TvGuideChannel channel) {
			return channel == null
					|| channel.getCurrentProgram().getTime().getStartUnixTimeMillis() > subjectStartUnixTimesMillis;
		}

		boolean shouldTryRecoverFromError() {
			return errorRecoveryRetriesCount < ERROR_RECOVERY_RETRIES_LIMIT;
		}

		/**
		 * With the pre-increment, retry n waits n*n*3 seconds for n from 1 to 5.
		 */
		long evaluateErrorRecoveryDelay() {
			// Retry sequence in seconds: 3, 12, 27, 48, 75
			return ++errorRecoveryRetriesCount * errorRecoveryRetriesCount * 3 * 1000L;
		}
	}

	/**
	 * WAIT means scheduled, SENT means in flight, ERROR means awaiting a retry, and COMPLETED
	 * means idle.
	 */
	private enum ChannelUpdateState {
		WAIT,
		SENT,
		ERROR,
		COMPLETED
	}
}
