/*
 * Shows the details pane for a selected TV program: live or record status, title, description,
 * ratings, a credits gallery, a poster slide show, the airing-time progress and a week-day list,
 * plus two D-pad buttons that open program search. Bus events delivered on the main thread pass
 * program selection, context updates and day changes to a presenter, which pushes content back
 * through the inner view class. The hosting accordion reports each animation's course and end, and
 * these set the pane's transition state. That state controls poster loading and visibility and is
 * passed on to the presenter and the week-day adapter. Key handling moves a focus index from 0 (no
 * button highlighted) through the two buttons to the week-day list, and lifecycle and playback
 * callbacks start and stop the slide show.
 */
package org.garrivel.android.tvlab.tv.guide.program;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.framework.fragment.MvpEventBusFragment;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.framework.view.PosterSlideShowTask;
import org.garrivel.android.tvlab.framework.view.PosterSwitcherRequestListener;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionPane;
import org.garrivel.android.tvlab.framework.view.accordion.PaneAnimationCourse;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramCredit;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramDisposition;
import org.garrivel.android.tvlab.tv.guide.schedule.TvNextDayRequestedEvent;
import org.garrivel.android.tvlab.tv.guide.schedule.TvPreviousDayRequestedEvent;
import org.garrivel.android.tvlab.tv.guide.schedule.TvProgramSelectedEvent;
import org.garrivel.android.tvlab.tv.guide.search.TvProgramSearchDialog;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaysAdapter;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaysPresenter;
import org.garrivel.android.tvlab.tv.guide.weekdays.WeekDaysMvpView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Program view
 */

public class TvProgramFragment extends MvpEventBusFragment<TvProgramContract.Presenter>
        implements AccordionPane {

    public static final String TAG = "TvProgramFragment";

    /**
     * The views below are injected by ButterKnife.bind in onCreateView, so they stay null until
     * that call.
     */
    @BindView(R.id.tv_program_general_progress)
    ProgressModalView mGeneralProgressModalView;

    @BindView(R.id.tv_program_no_data_banner)
    View mNoDataBanner;

    @BindView(R.id.tv_program_status_record)
    View mRecordIndicatorView;

    @BindView(R.id.tv_program_status_live)
    View mLiveIndicatorView;

    @BindView(R.id.tv_program_title)
    TextView mTitleView;

    @BindView(R.id.tv_program_details)
    TextView mDetailsView;

    @BindView(R.id.tv_program_description)
    TextView mDescriptionView;

    @BindView(R.id.tv_program_contents)
    ViewGroup mContentsContainer;

    @BindView(R.id.tv_program_scroll)
    ScrollView mContentsScroll;

    /**
     * Glide loads the poster into the switcher's next view, and the load listener is built around
     * this same switcher.
     */
    @BindView(R.id.tv_program_picture)
    ViewSwitcher mPosterViewSwitcher;

    @BindView(R.id.tv_program_begin_time)
    TextView mBeginTimeView;

    @BindView(R.id.tv_program_end_time_date)
    TextView mEndTimeDateView;

    /**
     * Receives a value that showTimeLine has already clamped to the range 0..100.
     */
    @BindView(R.id.tv_program_progress)
    ProgressBar mTimeProgressView;

    /**
     * Shown while the focus index is 1 or 2, that is, while one of the two header buttons is the
     * D-pad target; hidden at 0 and 3.
     */
    @BindView(R.id.tv_program_focus_indicator)
    View mFocusIndicator;

    @BindView(R.id.tv_program_top_banner_age_limitation)
    TextView mAgeLimitationView;

    @BindView(R.id.tv_program_top_banner_video_quality)
    TextView mVideoQualityView;

    @BindView(R.id.tv_program_digest_top_banner_kinopoisk_logo)
    ImageView mKinopoiskLogoView;

    @BindView(R.id.tv_program_digest_top_banner_kinopoisk_rate)
    TextView mKinopoiskRateView;

    @BindView(R.id.tv_program_top_banner_imdb_logo)
    ImageView mImdbLogoView;

    @BindView(R.id.tv_program_top_banner_imdb_rate)
    TextView mImdbRateView;

    @BindView(R.id.tv_program_digest_line_short_data)
    TextView mCompactDigest;

    @BindView(R.id.tv_program_roles_short)
    TextView mRolesShort;

    @BindView(R.id.tv_program_digest_gallery)
    RecyclerView mPhotoGallery;

    @BindView(R.id.tv_program_week_days)
    RecyclerView mWeekDaysListView;

    /**
     * Target of focus index 1; removed together with the search button when the search option is
     * off.
     */
    @BindView(R.id.tv_program_all_issues_button)
    ImageView mAllIssuesButton;

    /**
     * Target of focus index 2.
     */
    @BindView(R.id.tv_program_search_button)
    ImageView mSearchButton;

    /**
     * The adapter and layout manager are kept so that animation frames can reach the visible
     * week-day holders and key events can be forwarded to the list.
     */
    private TvWeekDaysAdapter mWeekdaysListAdapter;
    private LinearLayoutManager mWeekdaysListLayoutManager;

    /**
     * Created only when a poster list has more than one entry; stopPosterSlideShow unsubscribes
     * it.
     */
    private PosterSlideShowTask mPosterSlideShowTask;

    /**
     * Course of the running accordion animation. It is NONE between animations, which makes
     * onAnimationUpdate do nothing and makes onAnimationEnd skip passing on the state.
     */
    private PaneAnimationCourse mAnimationCourse = PaneAnimationCourse.NONE;
    /**
     * Starts from setInitialTransitionState and changes only in onAnimationEnd; read by isVisible
     * and startPosterSlideShow.
     */
    private PaneTransitionState mTransitionState;

    // Focus management
    private boolean mGotFocus;
    /**
     * D-pad focus position inside the pane: 0 means nothing highlighted, 1 the all-issues button,
     * 2 the search button, 3 the week-day list.
     */
    private int  mFocusIndex = 0;

    /**
     * True from onResume or onPlaybackBackground until the next onPause or onPlaybackForeground;
     * startPosterSlideShow hides the poster while it is false.
     */
    private boolean mIsAtForeground = false;

    /**
     * Inner view handed to the presenter; the lifecycle callbacks reach the slide show through it.
     */
    private MvpProgramView mMvpProgramView;

    /**
     * Enabled and disabled icon pairs that selectSearchButton and deselectSearchButtons swap to
     * show which button holds the D-pad highlight.
     */
    private Drawable drawableAllIssuesEnabled;
    private Drawable drawableAllIssuesDisabled;
    private Drawable drawableSearchEnabled;
    private Drawable drawableSearchDisabled;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tv_program_fragment, container, false);
        // Binding comes first because the inner view and presenter created next work on the
        // injected views.
        ButterKnife.bind(this, view);

        mMvpProgramView = new MvpProgramView();
        // requireActivity throws if the fragment is not attached, so the presenter and view can
        // only be built here, after attachment.
        mPresenter = new TvProgramPresenter(requireActivity(), mMvpProgramView);

        mWeekdaysListLayoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        mWeekDaysListView.setLayoutManager(mWeekdaysListLayoutManager);

        // Receives the value of mGotFocus at this moment; later focus changes reach the adapter
        // through onFocusReceived and onFocusReleased calls made in handleKeyPress.
        mWeekdaysListAdapter = new TvWeekDaysAdapter(requireActivity(),
                new TvWeekDaysPresenter(
                        requireActivity(),
                        new WeekDaysMvpView(requireActivity())),
                mGotFocus);
        mWeekDaysListView.setAdapter(mWeekdaysListAdapter);

        // Enable program scrolling with D-PAD
        mDescriptionView.setMovementMethod(new ScrollingMovementMethod());

        // With the search option off, both header buttons leave the layout; the select helpers
        // then return early, so the icons loaded below are never applied.
        if (BusinessRule.OPTION_SEARCH_PROGRAM.no()) {
            mAllIssuesButton.setVisibility(View.GONE);
            mSearchButton.setVisibility(View.GONE);
        }

        // Icons are loaded once here, so key presses only swap drawables.
        Resources r = requireActivity().getResources();
        drawableAllIssuesEnabled = ResourcesCompat.getDrawable(r, R.drawable.ic_all_issues_bold, null);
        drawableAllIssuesDisabled = ResourcesCompat.getDrawable(r, R.drawable.ic_all_issues_bold_disabled, null);
        drawableSearchEnabled = ResourcesCompat.getDrawable(r, R.drawable.ic_search_bold, null);
        drawableSearchDisabled = ResourcesCompat.getDrawable(r, R.drawable.ic_search_bold_disabled, null);

        if (mGotFocus) onFocusReceived();

        return view;
    }

    /**
     * Called by the accordion to set the starting state before any animation ends.
     */
    @Override
    public void setInitialTransitionState(PaneTransitionState state) {
        this.mTransitionState = state;
    }

    @Override
    public void onAnimationStart(PaneAnimationCourse course) {
        this.mAnimationCourse = course;
    }

    /**
     * Maps the finished course to a resting state: APPEAR and SHRINK end in SHRUNK, DISAPPEAR in
     * COLLAPSED, GROW in FULL_SIZE. For example, the end of a GROW makes isVisible true. With NONE
     * the state is left as it is and nothing is passed on. The course is reset to NONE every time,
     * so a second end call without a new start changes nothing.
     */
    @Override
    public void onAnimationEnd() {
        switch (mAnimationCourse) {
            case APPEAR:
            case SHRINK:
                mTransitionState = PaneTransitionState.SHRUNK;
                break;
            case DISAPPEAR:
                mTransitionState = PaneTransitionState.COLLAPSED;
                break;
            case GROW:
                mTransitionState = PaneTransitionState.FULL_SIZE;
                break;
        }
        if (mAnimationCourse != PaneAnimationCourse.NONE) {
            mPresenter.setTransitionState(mTransitionState);
            // The adapter is notified after its state changes so that its rows rebind against the
            // new state.
            mWeekdaysListAdapter.setTransitionState(mTransitionState);
            mWeekdaysListAdapter.notifyDataSetChanged();
        }
        mAnimationCourse = PaneAnimationCourse.NONE;
    }

    @Override
    public void onAnimationUpdate(float value) {
        // No running animation means there is nothing to interpolate.
        if (mAnimationCourse == PaneAnimationCourse.NONE) return;

        // Only SHRINK and GROW animate the row contents; APPEAR and DISAPPEAR skip the per-row
        // work.
        if (mAnimationCourse != PaneAnimationCourse.APPEAR
                && mAnimationCourse != PaneAnimationCourse.DISAPPEAR) {

            // Only rows that are currently laid out get the interpolated value; NO_POSITION means
            // no row is visible, for example when the list is empty, so the frame is skipped.
            int startPosition = mWeekdaysListLayoutManager.findFirstVisibleItemPosition();
            if (startPosition == RecyclerView.NO_POSITION) {
                return;
            }
            int lastPosition = mWeekdaysListLayoutManager.findLastVisibleItemPosition();
            for (int current = startPosition; current <= lastPosition; current++) {
                TvWeekDaysAdapter.TvWeekDayViewHolder holder =
                        (TvWeekDaysAdapter.TvWeekDayViewHolder)
                                mWeekDaysListView.findViewHolderForAdapterPosition(current);
                // The lookup returns null when no holder is bound for that position, so such rows
                // are skipped.
                if (holder != null) {
                    holder.applyAnimationTransition(mAnimationCourse, value);
                }
            }
            if (mWeekdaysListAdapter!= null) {
                mWeekdaysListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Left empty; this pane's keys arrive through handleKeyPress and handleKeyLongPress instead.
     */
    @Override
    public void configureNavigation(RxEventBus eventBus) {}

    /**
     * Only records the flag. ENTER and DPAD_CENTER are ignored while it is false, and
     * onPlaybackBackground moves to the first button only while it is true.
     */
    @Override
    public void onFocusReceived() {
        mGotFocus = true;
    }

    @Override
    public void onFocusReleased() {
        mGotFocus = false;
    }

    /**
     * Leaving the foreground stops the slide show and the adapter's work; the cleared flag also
     * keeps a later presenter call from showing the posters again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsAtForeground = false;
        if (mMvpProgramView != null) mMvpProgramView.stopPosterSlideShow();
        if (mWeekdaysListAdapter != null) mWeekdaysListAdapter.onStop();
    }

    @Override
    public void onResume() {
        // The flag is set before the presenter is asked for its poster URIs, because
        // startPosterSlideShow hides the poster while the flag is false.
        super.onResume();
        mIsAtForeground = true;
        if (mMvpProgramView != null && mPresenter != null) {
            mMvpProgramView.startPosterSlideShow(((TvProgramContract.Presenter)mPresenter).getPosterUris());
        }
        if (mWeekdaysListAdapter != null) mWeekdaysListAdapter.onStart();
    }

    /**
     * Playback coming forward is treated like a pause for the posters: the flag is cleared and the
     * slide show stopped, but the week-day adapter is not stopped.
     */
    @Override
    public void onPlaybackForeground() {
        mIsAtForeground = false;
        if (mMvpProgramView != null) mMvpProgramView.stopPosterSlideShow();
    }

    /**
     * Mirror of onPlaybackForeground. In addition, when this pane has focus but no button is
     * highlighted, it highlights the all-issues button (index 1) and shows the focus indicator.
     */
    @Override
    public void onPlaybackBackground() {
        mIsAtForeground = true;
        if (mMvpProgramView != null && mPresenter != null) {
            mMvpProgramView.startPosterSlideShow(((TvProgramContract.Presenter)mPresenter).getPosterUris());
        }
        if (mGotFocus && mFocusIndex == 0) {
            mFocusIndex = 1; // Move focus to the all issues button
            selectSearchButton();
            if (mFocusIndicator != null) mFocusIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the icons for the current focus index: 1 enables all-issues, 2 enables search, and
     * any other index disables both. Does nothing when the search option is off or the views are
     * not yet bound.
     */
    private void selectSearchButton() {
        if (mSearchButton == null) return;
        if (BusinessRule.OPTION_SEARCH_PROGRAM.no()) return;

        if (mFocusIndex == 1) {
            mAllIssuesButton.setImageDrawable(drawableAllIssuesEnabled);
            mSearchButton.setImageDrawable(drawableSearchDisabled);
        } else if (mFocusIndex == 2) {
            mAllIssuesButton.setImageDrawable(drawableAllIssuesDisabled);
            mSearchButton.setImageDrawable(drawableSearchEnabled);
        } else {
            mAllIssuesButton.setImageDrawable(drawableAllIssuesDisabled);
            mSearchButton.setImageDrawable(drawableSearchDisabled);
        }
    }

    /**
     * Disables both icons whatever the focus index is; mFocusIndex is left unchanged, so a later
     * selectSearchButton call restores the highlight.
     */
    private void deselectSearchButtons() {
        if (BusinessRule.OPTION_SEARCH_PROGRAM.no()) return;
        mAllIssuesButton.setImageDrawable(drawableAllIssuesDisabled);
        mSearchButton.setImageDrawable(drawableSearchDisabled);
    }

    /**
     * A negative direction (D-pad up) restores the highlight for the current index, and anything
     * else (down) clears it; so scrolling down in the contents hides the button highlight.
     */
    private void toggleSearchButton(int direction) {
        if (direction < 0)
            selectSearchButton();
        else
            deselectSearchButtons();
    }

    @Override
    public boolean handleKeyLongPress(int keyCode, KeyEvent event) {
        if (getActivity() == null) return false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // open search dialog
            if (BusinessRule.OPTION_SEARCH_PROGRAM.yes()) {
                TvProgramSearchDialog.newInstance(true)
                        .show(getActivity().getSupportFragmentManager(),
                                "TvProgramSearchDialog");
            }
            return true; // consume the event
        }
        return false;
    }

    /**
     * Manage DPAD focus while navigating the program details view
     * @param keyCode android key code
     * @param event  key event
     * @return true if event is consumed; false otherwise
     */
    @Override
    public boolean handleKeyPress(int keyCode, KeyEvent event) {
        // Focus moves right 0→1→2→3 and left 3→2→1→0, one step per press. Most index changes
        // happen on ACTION_UP: a change made on ACTION_DOWN would be followed by the same press's
        // ACTION_UP acting on the new index and moving a second step.
        final int action = event.getAction();

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // At the two header buttons, up and down scroll the contents by 64 pixels per
                // key-down; up also restores the button highlight and down clears it.
                if (mFocusIndex == 1 || mFocusIndex == 2) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        mContentsScroll.scrollBy(
                                0, keyCode == KeyEvent.KEYCODE_DPAD_UP
                                        ? -64 : 64);
                        toggleSearchButton(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
                    }
                } else if (mFocusIndex == 3) {
                    // In the week-day list, the key goes to the adapter on key-down.
                    if (mWeekdaysListAdapter != null && action == KeyEvent.ACTION_DOWN) {
                        mWeekdaysListAdapter.handleDirectionDpadKey(keyCode);
                        return true;
                    }
                }
                // Up and down are reported as consumed at every index, including 0, and for key-up
                // events too.
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // From the list, key-down takes focus away from the adapter, and key-up returns to
                // the search button with the indicator shown.
                if (mFocusIndex == 3) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        if (mWeekdaysListAdapter != null) {
                            mWeekdaysListAdapter.onFocusReleased();
                        }
                    } else {
                        mFocusIndex = 2;
                        mFocusIndicator.setVisibility(View.VISIBLE);
                        selectSearchButton();
                    }
                    return true;
                }
                if (mFocusIndex == 2) {
                    if (action == KeyEvent.ACTION_UP) {
                        mFocusIndex = 1;
                        selectSearchButton();
                    }
                    return true;
                }
                // Leaving the first button acts on key-down: it clears the highlight and the
                // indicator and returns false, so the left press is not consumed and the caller
                // can handle it; the key-up then arrives at index 0.
                if (mFocusIndex == 1) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        mFocusIndex = 0;
                        deselectSearchButtons();
                        mFocusIndicator.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
                // At index 0, left is not consumed.
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mFocusIndex == 0) {
                    if (action == KeyEvent.ACTION_UP) {
                        if (mFocusIndicator != null) mFocusIndicator.setVisibility(View.VISIBLE);
                        mFocusIndex = 1;
                        selectSearchButton();
                    }
                    return true;
                }
                if (mFocusIndex == 1) {
                    if (action == KeyEvent.ACTION_UP) {
                        mFocusIndex = 2;
                        selectSearchButton();
                    }
                    return true;
                }
                // Entering the list: key-down hands focus to the adapter, and key-up records index
                // 3 and hides the indicator and the button highlight.
                if (mFocusIndex == 2) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        if (mWeekdaysListAdapter != null) {
                            mWeekdaysListAdapter.onFocusReceived();
                        }
                    } else if (action == KeyEvent.ACTION_UP) {
                        mFocusIndex = 3;
                        mFocusIndicator.setVisibility(View.INVISIBLE);
                        deselectSearchButtons();
                    }
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Acts only on key-up, and only while the pane holds focus.
                if (action != KeyEvent.ACTION_UP) return false;
                if (!mGotFocus) return false;
                if (mFocusIndex < 3) {
                    // open search dialog if available
                    if (BusinessRule.OPTION_SEARCH_PROGRAM.yes() && getActivity() != null) {
                        // The dialog argument is true only at index 1 (all-issues) and false at 0
                        // or 2; for example, OK on the search button opens the dialog with false.
                        // OK below index 3 is consumed even when search is off.
                        TvProgramSearchDialog.newInstance(mFocusIndex ==1)
                                .show(getActivity().getSupportFragmentManager(),
                                    "TvProgramSearchDialog");
                    }
                } else {
                    // At index 3, OK asks the presenter to play the program.
                    mPresenter.onProgramPlaybackRequested();
                }
                return true;
        }
        return false;
    }

    ///////////////////////////////
    ///////// Requests ///////////
    /////////////////////////////

    /**
     * Handle program selection request
     * @param event selected program info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvProgramSelectedEvent event) {
        // MAIN thread mode delivers these events on the UI thread, so the presenter's view
        // callbacks can change views directly.
        mPresenter.onProgramSelected(event.getSelectProgram());
    }

    /**
     * Handle context update request
     * @param event context update info
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvUpdateContextEvent event) {
        mPresenter.onUpdateContext(event);
    }

    /**
     * Handle previous day request: update mvp day-select list
     * @param event date for day select position
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvPreviousDayRequestedEvent event) {
        // The week day carried by the event goes to the presenter, which answers through the
        // week-day select position methods of the inner view.
        mPresenter.onPreviousDayRequested(event.getWeekDay());
    }

    /**
     * Handle next day request: update mvp day-select list
     * @param event date for day select position
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvNextDayRequestedEvent event) {
        // Same path as the previous-day handler, for the following day.
        mPresenter.onNextDayRequested(event.getWeekDay());
    }

    ///////////////////////////////
    ///////// Main View ///////////
    /////////////////////////////

    private class MvpProgramView extends MvpBaseView
    implements TvProgramContract.View {

        /**
         * Built with the activity, so it can only be created while the fragment is attached, as it
         * is in onCreateView.
         */
        MvpProgramView() {
            super(requireActivity());
        }

        @Override
        public ProgressModalView getProgressModal() {
            return mGeneralProgressModalView;
        }

        /**
         * Counts as visible only in FULL_SIZE; SHRUNK and COLLAPSED report false.
         */
        @Override
        public boolean isVisible() {
            return (mTransitionState == PaneTransitionState.FULL_SIZE);
        }

        @Override
        public MvpProgramView showProgramDisposition(TvProgramDisposition disposition) {
            // LIVE or RECORD shows exactly one indicator; any other value hides both, keeping
            // their space.
            switch (disposition) {
                case LIVE:
                    mLiveIndicatorView.setVisibility(View.VISIBLE);
                    mRecordIndicatorView.setVisibility(View.INVISIBLE);
                    break;
                case RECORD:
                    mLiveIndicatorView.setVisibility(View.INVISIBLE);
                    mRecordIndicatorView.setVisibility(View.VISIBLE);
                    break;
                default:
                    mLiveIndicatorView.setVisibility(View.INVISIBLE);
                    mRecordIndicatorView.setVisibility(View.INVISIBLE);
                    break;
            }
            return this;
        }

        @Override
        public MvpProgramView showTitle(String title) {
            mTitleView.setText(title);
            return this;
        }

        @Override
        public MvpProgramView showDetails(String details) {
            // Null collapses the field with GONE instead of showing an empty line; showDescription
            // and showCompactCredits follow the same rule.
            if (details != null) {
                mDetailsView.setVisibility(View.VISIBLE);
                mDetailsView.setText(details);
            } else {
                mDetailsView.setVisibility(View.GONE);
            }
            return this;
        }

        @Override
        public MvpProgramView showDescription(String description) {
            if (description != null) {
                mDescriptionView.setVisibility(View.VISIBLE);
                mDescriptionView.setText(description);
            } else {
                mDescriptionView.setVisibility(View.GONE);
            }
            return this;
        }

        @Override
        public MvpProgramView startPosterSlideShow(List<Uri> posterUris) {

            // The poster is hidden when there is nothing to show, when the fragment is not in the
            // foreground, or when the pane is neither FULL_SIZE nor SHRUNK. Because && binds
            // tighter than ||, the last two checks form one clause. For example, in COLLAPSED with
            // three URIs the switcher is only hidden.
            if (posterUris == null || posterUris.isEmpty()  || !mIsAtForeground
                    || mTransitionState != PaneTransitionState.FULL_SIZE
                        && mTransitionState != PaneTransitionState.SHRUNK) {
                mPosterViewSwitcher.setVisibility(View.GONE);
                return this;
            }

            Context context = getContext();
            // A detached fragment returns here without touching the switcher's visibility.
            if (context == null) {
                return this;
            }

            // Any running task is stopped before a new one may replace it, so the previous list
            // stops driving the switcher.
            stopPosterSlideShow();

            // Slide show has one or more images
            // Show first image, create slide show task for more than one
            mPosterViewSwitcher.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.semi_transparent_100_60);
            PosterSwitcherRequestListener posterSwitchingListener = new
                    PosterSwitcherRequestListener(mPosterViewSwitcher);

            // The first URI is loaded into the switcher's next view with a placeholder, and the
            // listener built around the switcher receives the load result.
            ImageView imageView = (ImageView) mPosterViewSwitcher.getNextView();
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(posterUris.get(0))
                    .listener(posterSwitchingListener)
                    .into(imageView);

            // A single poster stays still; only lists of two or more get a PosterSlideShowTask
            // that shares the same listener and options.
            if (posterUris.size() > 1) {
                mPosterSlideShowTask = new PosterSlideShowTask(
                        mPosterViewSwitcher, posterSwitchingListener,
                        posterUris, requestOptions);
            }
            return this;
        }

        @Override
        public void stopPosterSlideShow() {
            // Only unsubscribes a task that is still subscribed; the field keeps its reference
            // afterwards.
            if (mPosterSlideShowTask != null &&
                    mPosterSlideShowTask.isSubscribed()) {
                mPosterSlideShowTask.unsubscribe();
            }
        }

        /**
         * Unlike the early exit in startPosterSlideShow, this uses INVISIBLE, which keeps the
         * switcher's space in the layout.
         */
        @Override
        public void hidePosterSlideShow() {
            stopPosterSlideShow();
            mPosterViewSwitcher.setVisibility(View.INVISIBLE);
        }

        @Override
        public MvpProgramView showBegin(String date) {
            mBeginTimeView.setText(date);
            return this;
        }

        @Override
        public MvpProgramView showEnd(String dateTime) {
            mEndTimeDateView.setText(dateTime);
            return this;
        }

        @Override
        public TvProgramContract.View showRating(String kinopoiskRate, String imdbRate) {
            // Each rating's logo and value are shown or hidden together; null for one source hides
            // only that pair.
            if (kinopoiskRate != null) {
                mKinopoiskRateView.setText(kinopoiskRate);
                mKinopoiskLogoView.setVisibility(View.VISIBLE);
                mKinopoiskRateView.setVisibility(View.VISIBLE);
            } else {
                mKinopoiskLogoView.setVisibility(View.GONE);
                mKinopoiskRateView.setVisibility(View.GONE);
            }

            if (imdbRate != null) {
                mImdbRateView.setText(imdbRate);
                mImdbLogoView.setVisibility(View.VISIBLE);
                mImdbRateView.setVisibility(View.VISIBLE);
            } else {
                mImdbLogoView.setVisibility(View.GONE);
                mImdbRateView.setVisibility(View.GONE);
            }

            return this;
        }

        @Override
        public MvpProgramView showPhotoGallery(List<TvProgramCredit> credits) {
            // A missing context or null credits hide the gallery but keep its space; an empty list
            // still gets an adapter.
            if (getContext() == null || credits == null) {
                mPhotoGallery.setVisibility(View.INVISIBLE);
                return this;
            }
            // Uses one column fewer than NUMBER_OF_GRID_COLUMNS: with a value of 5 the grid has 4
            // columns. Each call replaces the previous layout manager and adapter with new ones.
            mPhotoGallery.setLayoutManager(new GridLayoutManager(
                    getContext(), getResources().getInteger(R.integer.NUMBER_OF_GRID_COLUMNS) - 1));
            mPhotoGallery.setAdapter(
                    new TvProgramPhotoGalleryAdapter(getContext(), credits));
            mPhotoGallery.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Clamps the value before setting it: -5 gives 0, 130 gives 100, and 42 stays 42.
         */
        @Override
        public MvpProgramView showTimeLine(int timeProgress) {
            // Set progress between 0 and 100
            mTimeProgressView.setProgress(
                    timeProgress < 0 ? 0 : timeProgress  > 100 ? 100 : timeProgress);
            return this;
        }

        @Override
        public TvProgramContract.View showAgeLimitation(String text) {
            mAgeLimitationView.setText(text);
            return this;
        }

        @Override
        public TvProgramContract.View showCompactDigestExtract(String text) {
            mCompactDigest.setText(text);
            return this;
        }

        @Override
        public TvProgramContract.View showCompactCredits(String text) {
            if (text != null) {
                mRolesShort.setText(text);
                mRolesShort.setVisibility(View.VISIBLE);
            } else {
                mRolesShort.setVisibility(View.GONE);
            }
            return this;
        }

        @Override
        public void setWeekDaySelectPosition(int position) {
            // Both select-position methods do nothing until onCreateView has created the adapter.
            if (mWeekdaysListAdapter != null) {
                mWeekdaysListAdapter.setSelectPosition(position);
            }
        }

        @Override
        public void updateWeekDaySelectPosition(Integer innerPosition) {
            if (mWeekdaysListAdapter != null) {
                mWeekdaysListAdapter.updateSelectPosition(innerPosition);
            }
        }

        /**
         * The banner and the contents swap: here the banner shows and the contents are hidden with
         * their space kept; removeNoDataBanner does the reverse and collapses the banner.
         */
        @Override
        public void showNoDataBanner() {
            mNoDataBanner.setVisibility(View.VISIBLE);
            mContentsContainer.setVisibility(View.INVISIBLE);
        }

        @Override
        public void removeNoDataBanner() {
            mContentsContainer.setVisibility(View.VISIBLE);
            mNoDataBanner.setVisibility(View.GONE);

        }

        /**
         * Besides the base progress handling, hides both the contents and the banner, so neither
         * old data nor the no-data message shows while loading.
         */
        @Override
        public void showProgress() {
            super.showProgress();
            mContentsContainer.setVisibility(View.INVISIBLE);
            mNoDataBanner.setVisibility(View.GONE);
        }
    }
}
