/*
 * Drives the TV guide schedule screen. It reads the current channel, browsing date and schedule
 * from the shared TvGuideContext, loads day schedules through TvDataContract, and pushes the
 * results to the TvScheduleContract.View. Start, channel and week-day callbacks all lead into
 * fetchSchedule, which reuses the schedule already in the context, takes one the data source
 * returns directly, or waits for an asynchronous load behind a progress indicator. Once a schedule
 * is in place, a program is picked and announced with a TvProgramSelectedEvent on the default
 * EventBus. finalizeWeekDaySelection then refreshes the header, the day selector and the list, and
 * may post a playback request. The schedule and selection stored in the context here are what
 * getSelectPosition, getSchedule and updateToContext later read back.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.billing.SubscriptionActivity;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelSelectedEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDaySchedule;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackFromPlaybackEvent;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDayActionEvent;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaySelectedEvent;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class TvSchedulePresenter extends MvpBasePresenter<MvpView<MvpPresenter>>
        implements TvScheduleContract.Presenter {

    private final Activity mContext;
    private final TvScheduleContract.View mView;
    /**
     * mDS and mTvContext are filled by member injection, not by the constructor, so they are
     * usable only after the inject call made in each constructor.
     */
    @Inject
    TvDataContract mDS;

    @Inject
    TvGuideContext mTvContext;

    /**
     * Set only by the three-argument constructor; when it is null, channel playback requests leave
     * the toolbar title unchanged.
     */
    private Toolbar mToolbar;

    public TvSchedulePresenter(Activity context, TvScheduleContract.View view) {
        super(context, view);
        DU.with(context).inject(this);
        this.mContext = context;
        this.mView = view;

    }

    public TvSchedulePresenter(Activity context, TvScheduleContract.View view, Toolbar toolbar) {
        super(context, view);
        DU.with(context).inject(this);
        this.mContext = context;
        this.mView = view;
        this.mToolbar = toolbar;
    }

    private static final DateTimeFormatter DATE_HEADER_FORMAT
            = DateTimeFormat.forPattern("dd/MM");

    @Override
    public void start() {
        // Origin NONE is treated like every origin except SCHEDULE_BROWSER, so a first load for
        // today preselects the program currently airing, unless a program of this channel is
        // already selected.
        fetchSchedule(false, false, ScheduleRequestOrigin.NONE);
    }

    @Override
    public TvGuideDaySchedule getSchedule() {
        return mTvContext.getCurrentSchedule();
    }

    @Override
    public void onChannelSelected(TvChannelSelectedEvent event) {
        fetchSchedule(false, false, ScheduleRequestOrigin.CHANNELS_BROWSER);
    }

    @Override
    public void onChannelPlaybackRequested(long channelId) {
        if (mToolbar != null) {
            TvGuideChannel channel = mDS.getChannelById(channelId);
            mToolbar.setTitle(channel.getTitle());
        }
        //reset schedule context for today
        LocalDate today = mDS.getCurrentDate();
        // Browsing is reset to today before fetching, so fetchSchedule requests today's schedule
        // for the new channel instead of the day previously browsed.
        mTvContext.setBrowsingDate(today);
        fetchSchedule(false, false, ScheduleRequestOrigin.CHANNELS_BROWSER);
        // The day selector is moved only when today falls inside the week-day range, which is when
        // getWeekDayPosition returns a value.
        Integer todayPosition = mDS.getWeekDayRange().getWeekDayPosition(today);
        if (todayPosition != null) {
            mView.setDaySelectorPosition(todayPosition);
        }
    }

    @Override
    public boolean hasSearchFeature() {
        return mDS.hasFeature(VideoStreamingService.Feature.TV_PROGRAM_SEARCH);
    }

    @Override
    public void onPreviousDayRequested(TvGuideWeekDay newDay) {
        Integer selectPosition = getWeekDayPosition(newDay);
        if (selectPosition != null) {
            mView.setWeekDaySelectPosition(selectPosition);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onNextDayRequested(TvGuideWeekDay newDay) {
        Integer selectPosition = getWeekDayPosition(newDay);
        if (selectPosition != null) {
            mView.setWeekDaySelectPosition(selectPosition);
        }
    }

    @Override
    public void onProgramPlaybackEvent(TvPlaybackFromPlaybackEvent event) {
        int playbackItemPosition = event.getSelectListPosition();
        // A negative list position from the playback event means there is nothing to select, so
        // the schedule list is left as it is.
        if (playbackItemPosition >= 0) {
            mView.setSelectPosition(playbackItemPosition, true, false);
        }
    }

    @Override
    public void onUpdateContext(TvUpdateContextEvent event) {
        updateToContext();
    }

    //
    // View interaction
    //

    @Override
    public void updateToContext() {
        //update heading
        mView.setHeaderText(getHeaderText(new TvGuideWeekDay(mTvContext.getBrowsingDate())));
        //update contents
        TvGuideDaySchedule daySchedule = mTvContext.getCurrentSchedule();
        // A null schedule and an empty one are handled alike: the message banner replaces the
        // list.
        if (daySchedule == null || daySchedule.isEmpty()) {
            mView.showMessageBanner();
        } else {
            mView.removeMessageBanner();
            mView.onDataSetChanged();
        }
    }

    @Override
    public boolean isLiveProgramSelected() {
        // The program's disposition is re-evaluated from the channel's archive flag and the user's
        // selected time shift before isLiveStreaming is read. This method therefore expects the
        // context to hold both a current program and a current channel.
        mTvContext.getCurrentProgram()
                .evaluateDisposition(mTvContext.getCurrentChannel().hasArchive(),
                        mDS.getUserSettings().getTimeShiftSet().getSelectedTimeShiftHours());
        return mTvContext.getCurrentProgram().isLiveStreaming();
    }

    @Override
    public List<TvGuideWeekDay> getWeekDays() {
        return mDS.getWeekDayRange().getWeekDays();
    }

    //
    // ViewManager -> Presenter
    //

    /**
     * Informs about currently selected day position. Presenter may have knowledge
     * about schedule context day (received earlier) and may suggest different selection position
     * correction.
     *
     * @return weekDay list position for the currently requested schedule
     */
    @Override
    public int getWeekDaySelectPosition() {
        // When no browsing date is set, the device's LocalDate.now() is used. This differs from
        // fetchSchedule, which falls back to the data source's current date.
        LocalDate date = mTvContext.getBrowsingDate();
        if (date == null) {
            date = LocalDate.now();
        }
        Integer position = mDS.getWeekDayRange().getWeekDayPosition(date);
        // A date outside the week-day range selects position 0, the first day in the list.
        return (position != null) ? position : 0;
    }

    /**
     * Informs about currently selected program position. Presenter may have knowledge
     * about schedule context program (received earlier) and may suggest different selection position
     * correction.
     *
     * @return schedule list position for the currently requested schedule
     */
    @Override
    public int getSelectPosition() {
        Integer position = mTvContext.getCurrentProgramPosition();
        // Without a recorded program position, the list selects its first item.
        return (position != null) ? position : 0;
    }

    /**
     * Handles ViewManager weekDay selection callback.
     */
    @Override
    public void onWeekDaySelected(TvWeekDaySelectedEvent... event) {
        // The varargs may be empty. Only a first event flagged as selected by scrolling days
        // switches the origin to DAYS_BROWSER; otherwise SCHEDULE_BROWSER makes fetchSchedule
        // select the first or last program instead of the one airing now.
        ScheduleRequestOrigin origin = ScheduleRequestOrigin.SCHEDULE_BROWSER;
        if (event.length > 0) {
            if (event[0].isSelectedByScrollingDays()) {
                origin = ScheduleRequestOrigin.DAYS_BROWSER;
            }
        }
        // The reload is forced, so the fast path that reuses the held schedule is skipped even
        // when it matches the channel and date.
        fetchSchedule(true, false, origin);
    }

    @Override
    public void onWeekDayActionEvent(TvWeekDayActionEvent event) {
        // The only caller here that both forces a reload and asks for playback once the schedule
        // is finalized.
        fetchSchedule(true, true, ScheduleRequestOrigin.DAYS_BROWSER);
    }

    //
    // Presenter -> Model
    //

    /**
     * Fetches schedule for the channel retrieved from {@link #mTvContext}
     * and a schedule of a clicked weekDay event from {@link #mView}.
     *
     * @param requestPlayback indicator if resolving a schedule should be followed by
     *                        a playback request using schedules current program
     */
    private void fetchSchedule(boolean forceLoadingNewSchedule, boolean requestPlayback, ScheduleRequestOrigin origin) {
        TvGuideChannel channel = mTvContext.getCurrentChannel();
        if (channel == null) {
            // Without a current channel no schedule can be requested, so an error is shown with an
            // empty listener array and nothing else happens.
            mView.showError(R.string.error_getting_today_program, true, new DialogInterface.OnClickListener[0]);
            return;
        }
        if (!channel.hasSchedule()) {
            mView.showMessageBanner();
            mView.onNoScheduleAvailable();
            // An empty placeholder schedule for today replaces the previous one, so getSchedule
            // and updateToContext no longer return another channel's programs.
            mTvContext.setCurrentSchedule(new TvGuideDaySchedule(channel.getId(), mDS.getCurrentDate(), 0, null));
            //push "no schedule" event for program title handling
            EventBus.getDefault().post(new TvProgramSelectedEvent(
                    mTvContext, channel.getCurrentProgram(), -1, 0));
            return;
        }

        TvGuideDaySchedule currentSchedule = mTvContext.getCurrentSchedule();
        // With no browsing date set, the data source's current date is requested.
        LocalDate requestedDate = (mTvContext.getBrowsingDate() != null) ? mTvContext.getBrowsingDate() : mDS.getCurrentDate();
        boolean browsingOtherDay = !requestedDate.equals(mDS.getCurrentDate());
        // True when the requested day is earlier than the held schedule's day, meaning the user
        // moved backwards. selectAnotherDayProgram then picks the last program, and moving forward
        // picks the first.
        boolean selectDateFromScheduleStart = (currentSchedule != null &&  requestedDate.isBefore(currentSchedule.getDate()));

        // Fast path: the context already holds a schedule for this channel and no reload is
        // forced, so nothing is fetched. The same channel on a different browsing date does not
        // take this path.
        if ((currentSchedule != null) && (currentSchedule.getChannelId() != null) &&
                (currentSchedule.getChannelId().equals(channel.getId()))  && !forceLoadingNewSchedule &&
                requestedDate.equals(currentSchedule.getDate())) {
            //
            // we can propose as starting up position current program
            //
            selectCurrentDayProgram(currentSchedule, false);
            if (!currentSchedule.isEmpty()) {
                mView.removeMessageBanner();
                finalizeWeekDaySelection(requestedDate, requestPlayback);
            } else {
                mView.showMessageBanner();
            }
            return;
        }
        //fetch or reuse previous schedule (same channel, different day) and select current program
        TvGuideDaySchedule schedule = mDS.getSchedule(channel.getId(), requestedDate);
        if (schedule != null) {
            mTvContext.setCurrentSchedule(schedule);
            // The program airing now is selected only when the request is for today and does not
            // come from the schedule browser. Any other day, or a schedule-browser request,
            // selects a boundary program instead.
            if (!browsingOtherDay && origin != ScheduleRequestOrigin.SCHEDULE_BROWSER) {
                selectCurrentDayProgram(schedule, forceLoadingNewSchedule);
            } else {
                //select some program of different day
                selectAnotherDayProgram(schedule, selectDateFromScheduleStart);
            }
            if (!schedule.isEmpty()) {
                mView.removeMessageBanner();
                finalizeWeekDaySelection(requestedDate, requestPlayback);
            } else {
                mView.showMessageBanner();
            }
            return;
        }
        // The progress indicator is dismissed only by the success callback. The browsingOtherDay,
        // selectDateFromScheduleStart and origin values the callbacks use are those computed
        // before the request was made.
        mView.showProgress();
        mDS.getSchedule(channel.getId(), mTvContext.getBrowsingDate(), (s) -> {
            mView.dismissProgress();
            mTvContext.setCurrentSchedule(s);
            if (!browsingOtherDay && origin != ScheduleRequestOrigin.SCHEDULE_BROWSER) {
                selectCurrentDayProgram(s, forceLoadingNewSchedule);
            } else {
                //select some program of different day
                selectAnotherDayProgram(s, selectDateFromScheduleStart);
            }
            if (!s.isEmpty()) {
                mView.removeMessageBanner();
                finalizeWeekDaySelection(requestedDate, requestPlayback);
            } else {
                mView.showMessageBanner();
            }
        }, e -> {
            // handleError resolves a message string and hands it to this lambda; the resource
            // passed as its last argument is used when no other message is available.
            Timber.e(e, "%s @fetchSchedule", LogTopic.CRITICAL);
            handleError(e, (s) -> {
                        // When the error kind demands logout, the logout happens only after the
                        // user dismisses the error dialog.
                        if (e.kind().shouldLogout()) {
                            mView.showError(s, (dialog, which) ->
                                    logoutOnError());
                        } else if ((e.getErrorCode() == 5 /* NO_VALID_SUBSCRIPTION */)) {
                            // The dialog cannot be cancelled, so the user must pick one of its
                            // buttons, and every exit button leads to logout.
                            AlertDialog.Builder adb = new AlertDialog.Builder(mContext)
                                    .setCancelable(false)
                                    .setMessage(mContext.getString(R.string.your_subscription_has_ended)+s);
                            //offer a Google Play subscription only if the account allows it
                            if (DU.with(mContext).getTvDataSource().getAccount().isGooglePlaySubscriptionAllowed()) {
                                adb.setNegativeButton(R.string.buy_subscription, (dialog, which) -> {
                                            Intent i = new Intent(mContext, SubscriptionActivity.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            // REORDER_TO_FRONT brings an existing subscription
                                            // activity forward instead of stacking a second one.
                                            mContext.startActivity(i);
                                        }
                                )
                                        .setPositiveButton(R.string.app_menu_item_exit, (dialog, which) -> {
                                    //clear session and remembered login/password
                                    TvGuideSession.clear(Hawk.get("login", null));
                                    // The session is cleared first because that call reads the
                                    // stored "login" value, which the next lines set to null.
                                    Hawk.put("remember", false);
                                    Hawk.put("login", null);
                                    Hawk.put("password", null);
                                    logoutOnError();
                                }).show();
                            } else {
                                adb.setPositiveButton(R.string.button_label_ok, (dialog, which) -> {
                                    //clear session and remembered login/password
                                    TvGuideSession.clear(Hawk.get("login", null));
                                    Hawk.put("remember", false);
                                    Hawk.put("login", null);
                                    Hawk.put("password", null);
                                    logoutOnError();
                                }).show();
                            }

                        } else {
                            mView.showMessageBanner(s);
                        }
                    }, R.string.error_cannot_get_program_issues /*only if no other*/
            );
        });

    }

    private void finalizeWeekDaySelection(LocalDate day, boolean requestPlayback) {
        // A day outside the week-day range falls back to position 0 for the day display.
        Integer selectedDayIndex = mDS.getWeekDayRange().getWeekDayPosition(day);
        String headerText = getHeaderText(new TvGuideWeekDay(mTvContext.getBrowsingDate()));
        mView.setHeaderText(headerText);
        mView.setWeekDayDisplay(headerText, selectedDayIndex != null ? selectedDayIndex : 0);
        mView.onDataSetChanged();
        if (requestPlayback) {
            // Playback is requested only after the view has been updated, so handlers of the event
            // see the newly selected program in the context.
            EventBus.getDefault().post(new TvRequestProgramPlaybackEvent(mTvContext));
        }
    }

    /**
     * When the items are null or empty, nothing is posted and the previous selection stays in the
     * context.
     */
    private void selectAnotherDayProgram(TvGuideDaySchedule radioSchedule, boolean fromEnd) {
        List<TvGuideProgram> items = radioSchedule.getItems();
        if (items != null && items.size() != 0) {
            TvGuideProgram programToSelect = fromEnd ? radioSchedule.getLastProgramItem() :
                    radioSchedule.getFirstProgramItem();
            //push selected event to proper handlers
            int programToSelectPosition = fromEnd ? radioSchedule.getItems().size() - 1 : 0;
            EventBus.getDefault().post(new TvProgramSelectedEvent(mTvContext,
                    programToSelect, programToSelectPosition, items.size()));
        }
    }

    //
    // Helper
    //

    /**
     * Adjust current program according to current time
     */
    private void selectCurrentDayProgram(TvGuideDaySchedule schedule, boolean forceReset) {
        TvGuideProgram preSelectedProgram = mTvContext.getCurrentProgram();
        // An existing selection is kept when it belongs to this schedule's channel, or has no
        // channel id, and no reset is forced. Re-entering the same channel therefore does not jump
        // back to the live program.
        if (preSelectedProgram != null &&
                (preSelectedProgram.getChannelId() == null ||
                        preSelectedProgram.getChannelId().equals(schedule.getChannelId())) &&
                !forceReset) {
            return;
        }
        TvGuideProgram programToPreselect = schedule.getCurrentProgram();
        if (programToPreselect == null) {
            // When no program is airing now, for example after the schedule's end, the last
            // program is preselected; with neither available, nothing is posted.
            programToPreselect = schedule.getLastProgram();
        }
        if (programToPreselect == null) {
            return;
        }
        Integer position = schedule.getProgramPosition(programToPreselect);

        //push selected event to proper handlers
        EventBus.getDefault().post(new TvProgramSelectedEvent(mTvContext,
                programToPreselect, position, schedule.getItems().size()));
    }

    private String getHeaderText(TvGuideWeekDay day) {
        TvGuideChannel channel = mTvContext.getCurrentChannel();
        // Two lines are produced: the month-day and week-day strings separated by two spaces, then
        // a newline and the channel title.
        return String.format("%s  %s\n%s",
                day.getMonthDayString(), day.getWeekDayString(), channel.getTitle());
    }

    /**
     * Get weekDay list position for the schedule request day
     *
     * @param newDay scheduleContext for requested day
     * @return weekDayList position for the requested day
     */
    @SuppressWarnings("UnusedReturnValue")
    private Integer getWeekDayPosition(TvGuideWeekDay newDay) {
        return getWeekDayPosition(newDay.getDate());
    }

    @SuppressWarnings("WeakerAccess")
    private Integer getWeekDayPosition(LocalDate date) {
        return mDS.getWeekDayRange().getWeekDayPosition(date);
    }

    /**
     * Among these values, fetchSchedule checks only SCHEDULE_BROWSER by name; NONE,
     * CHANNELS_BROWSER and DAYS_BROWSER all lead to selecting the program airing today.
     */
    private enum ScheduleRequestOrigin {

        /**
         * "Reset" value
         */
        NONE,

        /**
         * Request origin from channels browser
         */
        CHANNELS_BROWSER,

        /**
         * Request origin for program selected on other day that currently selected
         * in schedule browser
         */
        SCHEDULE_BROWSER,

        /**
         * The other day selected in day browser
         */
        DAYS_BROWSER,

    }

}
