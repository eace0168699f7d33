/*
 * Drives the program search dialog. It queries the data layer asynchronously for a two-week
 * window, either by the current program as example or by a text pattern on the current channel. It
 * keeps the last result list so a tapped row position can be mapped back to a program. On a pick
 * it finds that program's day schedule, from the live context, from a synchronous cache lookup, or
 * by an async load. It then updates the shared guide context, posts update and playback events on
 * the event bus and tells the view to close.
 */
package org.garrivel.android.tvlab.mobile.tv.search;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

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

public class TvProgramSearchResultsPhonePresenter
    extends MvpBasePresenter<TvProgramSearchResultsPhoneContract.View>
    implements TvProgramSearchResultsPhoneContract.Presenter {

  private static final DateTimeFormatter DATE_PARAM_FORMAT = DateTimeFormat.forPattern("ddMMyy");
  /**
   * Set by the boolean constructor; the text constructor forces it false. start() reads it with
   * mSearchQuery to pick the initial search.
   */
  private final boolean mRunInitialSearchByExample;
  private final String mSearchQuery;

  @Inject
  TvDataContract mDS;
  @Inject
  TvGuideContext mTvContext;

  private List<TvGuideProgram> mLastResults;

  public TvProgramSearchResultsPhonePresenter(@NonNull Activity activity,
                                              @NonNull TvProgramSearchResultsPhoneContract.View view,
                                              boolean runInitialSearchByExample) {
    super(activity, view);
    // mDS and mTvContext are filled here, before any search method can use them.
    DU.with(activity).inject(this);
    mRunInitialSearchByExample = runInitialSearchByExample;
    mSearchQuery = null;
  }

  public TvProgramSearchResultsPhonePresenter(@NonNull Activity activity,
                                              @NonNull TvProgramSearchResultsPhoneContract.View view,
                                              String searchQuery) {
    super(activity, view);
    DU.with(activity).inject(this);
    mRunInitialSearchByExample = false;
    mSearchQuery = searchQuery;
  }

  @Override
  public void start() {
    // Example search takes priority. A null query starts nothing, while an empty one reaches
    // searchByPattern and shows the empty-pattern error.
    if (mRunInitialSearchByExample) {
      searchByCurrentProgramExample();
    } else if (mSearchQuery != null) {
      searchByPattern(mSearchQuery);
    }
  }

  @Override
  public void searchByCurrentProgramExample() {
    final TvGuideProgram example = mTvContext.getCurrentProgram();
    // The window is two full weeks ending on Sunday of the current ISO week. If today is a
    // Wednesday, endDate is the coming Sunday and startDate is the Monday 13 days earlier.
    LocalDate endDate = LocalDate.now().withDayOfWeek(7);
    LocalDate startDate = endDate.minusDays(13);

    mView.showProgress(R.string.message_progress_search);
    mDS.findAllProgramIssuesByIssueId(example, startDate, endDate,
        lastResults -> {
          mView.dismissProgress();
          // Kept so that sendResult resolves positions against exactly the list the adapter
          // displays.
          mLastResults = lastResults;
          mView.onSearchResultsReady(lastResults);
        }, e -> handleError(e, R.string.error_search_program_by_example_string)
    );
  }

  @Override
  public void searchByPattern(String pattern) {
    if (TextUtils.isEmpty(pattern)) {
      mView.showError(R.string.error_message_search_pattern_empty, true);
      return;
    }
    LocalDate endDate = LocalDate.now().withDayOfWeek(7);
    LocalDate startDate = endDate.minusDays(13);

    mView.showProgress(R.string.message_progress_search);
    // Unlike example search, the text search is limited to the current channel's id.
    mDS.searchProgramsByPattern(mTvContext.getCurrentChannel().getId(), pattern, startDate, endDate,
        lastResults -> {
          mView.dismissProgress();
          mLastResults = lastResults;
          mView.onSearchResultsReady(lastResults);
        }, e -> handleError(e, R.string.error_search_program_by_example_string)
    );
  }

  @Override
  public boolean isArchiveAvailable() {
    return mTvContext.getCurrentChannel().hasArchive();
  }

  @Override
  public void sendResult(int adapterPosition) {
    // Ignores taps before any results have arrived and positions such as -1 or beyond the list
    // end.
    if (mLastResults != null && adapterPosition >= 0 && adapterPosition < mLastResults.size()) {
      TvGuideProgram selectedProgram = mLastResults.get(adapterPosition);
      // The start time in milliseconds becomes a calendar date in the default time zone. That date
      // selects the day schedule to show.
      LocalDate programDate = new LocalDate(selectedProgram.getTime().getStartUnixTimeMillis());
      mTvContext.setBrowsingDate(programDate);
      TvGuideChannel selectedChannel = mTvContext.getCurrentChannel();
      // Check day schedule associated with selected program
      TvGuideDaySchedule currentSchedule = mTvContext.getCurrentSchedule();
      // The fast path applies only when the held schedule is for the current channel, for today,
      // and for the program's date.
      if (currentSchedule != null && currentSchedule.getChannelId().equals(selectedChannel.getId())
          && programDate.equals(LocalDate.now()) && programDate.equals(currentSchedule.getDate())) {
        // Today's schedule of the current channel is loaded: simply position on it and continue
        setResultContext(currentSchedule, selectedProgram);
        mView.notifyOnSelectionAndDismiss();
        return;
      }
      // Load day schedule
      TvGuideDaySchedule inCacheSchedule = mDS.getSchedule(selectedChannel.getId(), programDate);
      if (inCacheSchedule != null) {
        setResultContext(inCacheSchedule, selectedProgram);
        mView.notifyOnSelectionAndDismiss();
        return;
      }
      mView.showProgress();
      mDS.getSchedule(selectedChannel.getId(), programDate,
          daySchedule -> {
            mView.dismissProgress();
            // The loaded schedule is stored before the events are posted, so listeners reading the
            // context see the new day.
            mTvContext.setCurrentSchedule(daySchedule);
            EventBus.getDefault().post(new TvUpdateContextEvent(mTvContext,
                selectedProgram, daySchedule.getProgramPosition(selectedProgram),
                daySchedule.getItems().size()));
            setResultContext(daySchedule, selectedProgram);
            mView.notifyOnSelectionAndDismiss();
          }, e -> handleError(e, R.string.error_getting_today_program)
      );
    }
  }

  /**
   * Makes the given schedule current, aligns the browsing date with it, then posts an update event
   * followed by a playback request. Both events carry the program's position in the schedule and
   * the schedule's item count.
   */
  private void setResultContext(TvGuideDaySchedule daySchedule, TvGuideProgram scheduleProgram) {
    mTvContext.setCurrentSchedule(daySchedule);
    mTvContext.setBrowsingDate(daySchedule.getDate());
    EventBus.getDefault().post(new TvUpdateContextEvent(mTvContext,
        scheduleProgram, daySchedule.getProgramPosition(scheduleProgram),
        daySchedule.getItems().size()));
    EventBus.getDefault().post(new TvRequestProgramPlaybackEvent(mTvContext,
        scheduleProgram, daySchedule.getProgramPosition(scheduleProgram),
        daySchedule.getItems().size()));
  }
}
