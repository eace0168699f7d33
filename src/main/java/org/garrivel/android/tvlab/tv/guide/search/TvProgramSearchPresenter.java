/*
 * Drives both search modes of the program search dialog and turns a chosen result into playback.
 * Both searches use the same two-week window ending on the Sunday of the current week. Each shows
 * a progress modal, keeps the returned list in mLastResults and hands it to the view. sendResult()
 * later maps a row position back into that list and finds the day schedule holding the program,
 * from the context, the cache or a load. It then posts context update and playback request events
 * over EventBus and dismisses the view.
 */
package org.garrivel.android.tvlab.tv.guide.search;

import android.app.Activity;
import android.text.TextUtils;

import java.text.DateFormat;
import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDaySchedule;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.schedule.TvRequestProgramPlaybackEvent;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The TV Program Search presenter. Makes TvDataContract API calls and formats the search
 * period dates for its view. User is able to choose the desired program to watch.
 * <p>
 * On result selection, posts the program context via EventBus for playback start.
 */
public class TvProgramSearchPresenter extends MvpBasePresenter<TvProgramSearchContract.View>
        implements TvProgramSearchContract.Presenter {

    private static final DateTimeFormatter DATE_PARAM_FORMAT =
            DateTimeFormat.forPattern("ddMMyy");

    /**
     * These fields are not private so that field injection can assign them; every search and
     * sendResult() read them.
     */
    @Inject TvDataContract mDS;
    @Inject TvGuideContext mTvContext;

    private final boolean findAllIssues;
    /**
     * Holds the last list delivered to the view and stays null until a search succeeds;
     * sendResult() indexes into it, so it must match the adapter's rows.
     */
    private List<TvGuideProgram> mLastResults;
    private DateFormat shortDateFormatter;



    /**
     * Constructor. Provides services
     */
    public TvProgramSearchPresenter(
            final Activity activity, final TvProgramSearchContract.View view,
            final boolean findAllIssues) {
        super(activity, view);

        DU.with(activity).inject(this);
        this.findAllIssues = findAllIssues;
        // Locale-dependent short date style used for the period shown in the search params title.
        shortDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
    }

    /** Starts the search for all issues when so requested. */
    @Override
    public void start() {
        // In pattern mode nothing is searched until the user submits a query.
        if (findAllIssues) {
            findAllProgramIssuesByIssueId();
        }
    }

    @Override
    public void findAllProgramIssuesByIssueId() {
        final TvGuideProgram program = mTvContext.getCurrentProgram();
        // Joda day 7 is Sunday, so end is this week's Sunday and start, 13 days earlier, is the
        // previous week's Monday; on a Wednesday the window spans the whole previous week plus the
        // current week, 14 days inclusive.
        final LocalDate end = mDS.getCurrentDate().withDayOfWeek(7);
        final LocalDate start = end.minusDays(13);

        // Fills the query field with a pattern derived from the current program, then shows a
        // title built from the program name and both period dates.
        mView.setSearchInputContent(mDS.getSearchPatternByExample(program));
        mView.showSearchParams(mContext.getString(R.string.title_search_all_iisues,
                program.getProgramTitle(),
                shortDateFormatter.format(start.toDate()),
                shortDateFormatter.format(end.toDate())));

        // Progress is shown before the asynchronous call; the success callback dismisses it, and
        // on failure handleError takes over with the given error string.
        mView.showProgress(R.string.message_progress_search);

        mDS.findAllProgramIssuesByIssueId(
                program, start, end,
                results -> {
                    ((TvProgramSearchContract.View) mView).dismissProgress();
                    // The list is stored before the view builds its adapter, so positions reported
                    // by row clicks index this same list.
                    mLastResults = results;
                    ((TvProgramSearchContract.View) mView).showSearchResults(results);
                },
                throwable -> handleError(
                        throwable,
                        R.string.error_search_program_by_example_string));
    }

    @Override
    public void searchByPattern(String pattern) {
        // The dialog already rejects blank queries, so this guards other callers; TextUtils treats
        // null as empty too.
        if (TextUtils.isEmpty(pattern)) {
            mView.showError(R.string.error_message_search_pattern_empty, true);
            return;
        }

        // Same window as the all-issues search, but limited to the current channel's id.
        final LocalDate end = mDS.getCurrentDate().withDayOfWeek(7);
        final LocalDate start = end.minusDays(13);

        mView.showProgress(R.string.message_progress_search);

        mDS.searchProgramsByPattern(
                mTvContext.getCurrentChannel().getId(), pattern, start, end,
                results -> {
                    ((TvProgramSearchContract.View) mView).dismissProgress();
                    mLastResults = results;
                    ((TvProgramSearchContract.View) mView).showSearchResults(results);
                },
                throwable -> handleError(
                        throwable,
                        R.string.error_search_program_by_example_string));
    }

    @Override
    public boolean isArchiveAvailable() {
        // The view passes this to the adapter, which uses it to evaluate results that have no
        // disposition yet.
        return mTvContext.getCurrentChannel().hasArchive();
    }

    @Override
    public void sendResult(int position) {
        // Basic position boundary check
        if (mLastResults == null || position < 0 || position >= mLastResults.size()) {
            // A position from before any search or outside the list is ignored silently and the
            // dialog stays open.
            return;
        }

        final TvGuideProgram p = mLastResults.get(position);
        // The start time in millis becomes a local date in the default time zone, and that date
        // becomes the browsing date even before a schedule is found.
        final LocalDate date = new LocalDate(p.getTime().getStartUnixTimeMillis());
        // Search result should change the browsing date
        mTvContext.setBrowsingDate(date);

        // Use the current schedule if it is of the same channel and the date is the current one
        final TvGuideChannel channel = mTvContext.getCurrentChannel();
        final TvGuideDaySchedule cs = mTvContext.getCurrentSchedule();
        // The loaded schedule is reused only when it belongs to the current channel, is for the
        // result's date, and that date is today.
        if (cs != null && cs.getChannelId().equals(channel.getId()) &&
                date.equals(cs.getDate()) && date.equals(mDS.getCurrentDate())) {
            setResultContext(cs, p);
            mView.dismiss();
            return;
        }

        // Check if the data is in cache
        final TvGuideDaySchedule csb =
                mDS.getSchedule(channel.getId(), date);
        // This synchronous overload returns a cached schedule or null; a hit skips the progress
        // modal and the load.
        if (csb != null) {
            setResultContext(csb, p);
            mView.dismiss();
            return;
        }

        // Otherwise load the schedule
        mView.showProgress();
        // The asynchronous load's callback stores the new schedule and posts a context update
        // before calling setResultContext, which sets the schedule again and posts its own events.
        mDS.getSchedule(
                channel.getId(), date,
                (range) -> {
                    ((TvProgramSearchContract.View) mView).dismissProgress();

                    mTvContext.setCurrentSchedule(range);
                    EventBus.getDefault()
                            .post(new TvUpdateContextEvent(
                                    mTvContext, p,
                                    range.getProgramPosition(p).intValue(),
                                    range.getItems().size()));

                    setResultContext(range, p);
                    ((TvProgramSearchContract.View) mView).dismiss();
                },
                throwable -> handleError(
                        throwable,
                        R.string.error_getting_today_program));
    }

    /**
     * Points the shared context at the schedule and its date, then posts an update event followed
     * by a playback request. Each event carries the program, its position within the schedule and
     * the schedule's item count, so subscribers see the context already changed.
     */
    private void setResultContext(final TvGuideDaySchedule ds, final TvGuideProgram p) {
        mTvContext.setCurrentSchedule(ds);
        mTvContext.setBrowsingDate(ds.getDate());
        EventBus.getDefault()
                .post(new TvUpdateContextEvent(
                        mTvContext, p,
                        ds.getProgramPosition(p).intValue(),
                        ds.getItems().size()));
        EventBus.getDefault()
                .post(new TvRequestProgramPlaybackEvent(
                        mTvContext, p,
                        ds.getProgramPosition(p).intValue(),
                        ds.getItems().size()));
    }
}
