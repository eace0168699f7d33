/*
 * Shows a TV program schedule list and, when the guide configuration leaves out the program pane,
 * a week-day selector beside it. onCreateView injects the configuration, binds the views and
 * creates a TvSchedulePresenter. That presenter drives the inner MvpView, which builds or
 * refreshes the schedule adapter and switches between content, progress and message banner.
 * Accordion callbacks pass the animation course to the adapters and set their transition state
 * when the animation ends. Key handling moves focus through mFocusIndex between nothing, the
 * schedule list and the week days, and event-bus subscribers forward channel, day, playback and
 * context events to the presenter.
 */
package org.garrivel.android.tvlab.tv.guide.schedule;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.fragment.MvpEventBusFragment;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionPane;
import org.garrivel.android.tvlab.framework.view.accordion.PaneAnimationCourse;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.tv.guide.TvGuideConfiguration;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelSelectedEvent;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackFromPlaybackEvent;
import org.garrivel.android.tvlab.tv.guide.search.TvProgramSearchDialog;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDayActionEvent;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaySelectedEvent;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaysAdapter;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaysPresenter;
import org.garrivel.android.tvlab.tv.guide.weekdays.WeekDaysMvpView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvScheduleFragment
        extends MvpEventBusFragment<TvScheduleContract.Presenter>
        implements AccordionPane, TvScheduleAdapter.Listener {

    /**
     * Set by the DU injection at the start of onCreateView; it must be present before
     * isProgramPaneIncluded is read there.
     */
    @Inject TvGuideConfiguration mConfiguration;

    /**
     * These views are assigned by ButterKnife.bind in onCreateView, so any access before that sees
     * null.
     */
    @BindView(R.id.fragment_tv_schedule_root) ViewGroup mRootView;
    @BindView(R.id.fragment_tv_schedule_list) RecyclerView mListView;
    @BindView(R.id.fragment_tv_schedule_week_days) RecyclerView mWeekDaysListView;
    @BindView(R.id.fragment_tv_schedule_header) TextView mHeaderView;
    @BindView(R.id.fragment_tv_schedule_progress) ProgressModalView mProgressIndicator;
    @BindView(R.id.fragment_tv_schedule_message_overlay) TextView mAnimatedMessageOverlay;
    @BindView(R.id.fragment_tv_schedule_message_banner) TextView mMessageBanner;

    /**
     * Created lazily on the first onDataSetChanged, so it stays null until the presenter reports
     * data; every other use checks for null first.
     */
    private TvScheduleAdapter mListAdapter;
    /**
     * Only non-null when the program pane is not included, so all week-day handling becomes a
     * no-op when it is.
     */
    private TvWeekDaysAdapter mWeekdaysListAdapter;
    private LinearLayoutManager mListLayoutManager;
    private LinearLayoutManager mWeekdaysListLayoutManager;
    /**
     * Set by onAnimationStart, read by onAnimationUpdate and onAnimationEnd, and reset to NONE
     * when an animation ends.
     */
    private PaneAnimationCourse mAnimationCourse = PaneAnimationCourse.NONE;
    /**
     * Updated by the focus callbacks but read only once, as the initial focus flag when the
     * week-days adapter is created.
     */
    private boolean mGotFocus = false;

    /** 0 = no focus. 1 = schedule list, 2 = week days list. */
    private int mFocusIndex = 0;


    /**
     * The presenter's view; as an inner class it reads and writes the fragment's fields and views
     * directly.
     */
    private class MvpView extends MvpBaseView implements TvScheduleContract.View {

        public MvpView(Activity activity) {
            super(activity);
        }

        @Override
        public void onDataSetChanged() {
            // Incoming data shows the week-day list again in case onNoScheduleAvailable hid it.
            if (mWeekdaysListAdapter != null) {
                mWeekDaysListView.setVisibility(View.VISIBLE);
            }

            // The first call creates the adapter with the presenter's items, its selected position
            // and whether the schedule list currently holds focus (index 1).
            if (mListAdapter == null) {
                mListAdapter = new TvScheduleAdapter(
                        requireActivity(),
                        mPresenter.getSchedule().getItems(),
                        mPresenter.getSelectPosition(),
                        mFocusIndex == 1,
                        TvScheduleFragment.this);
                mListView.setAdapter(mListAdapter);
            }
            else {
                // Later calls install a fresh layout manager before handing the new items to the
                // existing adapter; mListLayoutManager is replaced too, so onAnimationUpdate
                // queries the new one.
                mListLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                mListView.setLayoutManager(mListLayoutManager);
                mListAdapter.set(
                        mPresenter.getSchedule().getItems(),
                        mPresenter.getSelectPosition(),
                        (mFocusIndex == 1));
            }
        }

        @Override
        public void onNoScheduleAvailable() {
            // The guard matters because the week-day list has no adapter when the program pane is
            // included.
            if (mWeekdaysListAdapter != null) {
                mWeekDaysListView.setVisibility(View.GONE);
            }
        }

        @Override
        public void setHeaderText(String text) {
            mHeaderView.setText(text);
        }

        @Override
        public void setDaySelectorPosition(int position) {
            // Do nothing.
        }

        @Override
        public void setWeekDayDisplay(String dateDisplay, int dayOffset) {
            // Do nothing.
        }

        @Override
        public void setWeekDaySelectPosition(int position) {
            if (mWeekdaysListAdapter != null) {
                mWeekdaysListAdapter.setSelectPosition(position);
            }
        }

        /**
         * The optional force flags are passed through unchanged and may be empty.
         */
        @Override
        public void setSelectPosition(int position, boolean... force) {
            if (mListAdapter != null) {
                mListAdapter.setSelectPosition(position, force);
            }
        }

        @Override
        public void showProgress() {
            // INVISIBLE keeps the content's layout space while progress shows, whereas
            // showMessageBanner uses GONE.
            super.showProgress();
            mMessageBanner.setVisibility(View.GONE);
            mRootView.setVisibility(View.INVISIBLE);
        }

        @Override
        public ProgressModalView getProgressModal() {
            return mProgressIndicator;
        }

        @Override
        public TextView getAnimatedMessageView() {
            return mAnimatedMessageOverlay;
        }

        /**
         * Only the first message is shown: showMessageBanner("A", "B") shows "A", and a call with
         * no arguments falls back to the no-schedule string.
         */
        @Override
        public void showMessageBanner(String... messageText) {
            mRootView.setVisibility(View.GONE);
            if (messageText.length > 0) {
                mMessageBanner.setText(messageText[0]);
            }
            else {
                mMessageBanner.setText(R.string.message_no_schedule_data_available);
            }
            mMessageBanner.setVisibility(View.VISIBLE);
        }

        @Override
        public void removeMessageBanner() {
            // Reverses showMessageBanner and also brings the content back after showProgress hid
            // it.
            mMessageBanner.setVisibility(View.GONE);
            mRootView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Standard fragment method for inflating schedule view.
     *
     * @param inflater the view inflater
     * @param container the container view
     * @param savedInstanceState the saved instance state
     *
     * @return the inflated layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Injection must come first because mConfiguration is read further down in this method.
        DU.with(requireContext()).inject(this);

        View listView = inflater.inflate(R.layout.tv_schedule_fragment, container, false);
        // Binding has to happen before the list views are configured below.
        ButterKnife.bind(this, listView);

        // Initialize the list view.
        mListLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(mListLayoutManager);

        // The presenter gets an MvpView that writes to the views bound above.
        mPresenter = new TvSchedulePresenter(requireActivity(), new TvScheduleFragment.MvpView(requireActivity()));

        // Initialize the day selector view, if the program pane is not included in the configuration.
        if (!mConfiguration.isProgramPaneIncluded()) {

            // The week-day list is only set up without the program pane; otherwise its adapter
            // stays null and the list keeps its layout visibility.
            mWeekdaysListLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            mWeekDaysListView.setLayoutManager(mWeekdaysListLayoutManager);

            // The adapter starts with whatever focus state mGotFocus holds when the view is
            // created.
            mWeekdaysListAdapter = new TvWeekDaysAdapter(
                    requireActivity(),
                    new TvWeekDaysPresenter(requireActivity(), new WeekDaysMvpView(requireActivity())),
                    mGotFocus);
            mWeekDaysListView.setAdapter(mWeekdaysListAdapter);
            mWeekDaysListView.setVisibility(View.VISIBLE);
        }

        return listView;
    }

    @Override
    public void configureNavigation(RxEventBus navigationBus) {
        // Do nothing.
    }

    /**
     * Accordion pane method for receiving notification that pane animation is about to start.
     *
     * @param animationCourse the course that is to be followed by the animation
     */
    @Override
    public void onAnimationStart(PaneAnimationCourse animationCourse) {
        // The course is stored even without an adapter, because it still drives onAnimationUpdate
        // and onAnimationEnd.
        mAnimationCourse = animationCourse;
        if (mListAdapter != null) {
            mListAdapter.setAnimationCourse(animationCourse);
        }
    }

    /**
     * Accordion pane method for receiving notification that pane animation has completed.
     */
    @Override
    public void onAnimationEnd() {
        // Without an adapter nothing happens here, and mAnimationCourse is not reset either.
        if (mListAdapter == null)
            return;

        final PaneTransitionState animationEndState;
        // APPEAR and SHRINK end SHRUNK, DISAPPEAR ends COLLAPSED, and GROW or any other course
        // ends FULL_SIZE; for example a SHRINK course leaves both adapters SHRUNK.
        switch (mAnimationCourse) {
            case APPEAR:
            case SHRINK:
                animationEndState = PaneTransitionState.SHRUNK;
                break;
            case DISAPPEAR:
                animationEndState = PaneTransitionState.COLLAPSED;
                break;
            case GROW:
                animationEndState = PaneTransitionState.FULL_SIZE;
                break;
            default:
                animationEndState = PaneTransitionState.FULL_SIZE;
                break;
        }

        // NONE means no course was started since the last end, so the transition state is left as
        // it was.
        if (mAnimationCourse != PaneAnimationCourse.NONE) {
            mListAdapter.setTransitionState(animationEndState);
            if (mWeekdaysListAdapter != null) {
                mWeekdaysListAdapter.setTransitionState(animationEndState);
                // Only the week-days adapter gets an explicit refresh at this point.
                mWeekdaysListAdapter.notifyDataSetChanged();
            }
        }
        // Resetting here makes later update calls return early until the next onAnimationStart.
        mAnimationCourse = PaneAnimationCourse.NONE;
        mListAdapter.setAnimationCourse(PaneAnimationCourse.NONE);
    }

    /**
     * Accordion pane method for receiving notification that pane animation is starting or incrementally updating.
     */
    @Override
    public void onAnimationUpdate(float partialRatioElapsed) {
        // Only SHRINK, GROW or any other course besides NONE, APPEAR and DISAPPEAR reaches the
        // per-item transition below.
        if (mAnimationCourse == PaneAnimationCourse.NONE)
            return;
        else if (mAnimationCourse == PaneAnimationCourse.APPEAR || mAnimationCourse == PaneAnimationCourse.DISAPPEAR) {
            // Appearing and disappearing panes get no per-item transition.
            return;
        }

        // NO_POSITION means the list shows no items, so there is nothing to animate.
        final int firstVisibleItem = mListLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem == RecyclerView.NO_POSITION)
            return;

        final int lastVisibleItem = mListLayoutManager.findLastVisibleItemPosition();
        // The range is inclusive: first 3 and last 7 visit positions 3 to 7, five holders.
        for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {

            // The cast treats every holder in the schedule list as a TvScheduleItemViewHolder; a
            // position without a bound holder yields null and is skipped.
            final TvScheduleAdapter.TvScheduleItemViewHolder holder
                    = (TvScheduleAdapter.TvScheduleItemViewHolder) mListView.findViewHolderForAdapterPosition(index);

            if (holder != null) {
                holder.applyAnimationTransition(mAnimationCourse, partialRatioElapsed);
            }
        }
        // After the ratios are applied, the whole adapter is notified on every update call.
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Notifies that system focus is now on the tv pane.
     */
    @Override
    public void onFocusReceived() {
        // Receiving focus always puts the index on the schedule list, whatever it was before.
        mGotFocus = true;
        if (mListAdapter != null) {
            mListAdapter.onFocusReceived();
        }
        mFocusIndex = 1;
    }

    /**
     * Notifies that system focus is no longer on the tv pane.
     */
    @Override
    public void onFocusReleased() {
        // mGotFocus is only read when the week-days adapter is created, so this affects just a
        // later onCreateView.
        mGotFocus = false;
        if (mListAdapter != null) {
            mListAdapter.onFocusReleased();
        }
        // Do not change focus index.
    }

    /**
     * Notifies that user has performed a long press over a tv program.
     */
    @Override
    public boolean onItemLongClick(int position) {

        // Context menu should be displayed only on non-TV devices.
        if (!Utils.isTvDevice(getContext())) {
            // On TV devices the long click is still consumed but shows nothing; there the menu
            // comes from a DPAD center long press or the menu key.
            showContextItemMenu();
        }

        // Consume the event to prevent normal on-click processing.
        return true;
    }

    /**
     * Handles a key press long event associated with the schedule, or not.
     *
     * @param keyCode  the key that was pressed
     * @param keyEvent the key event, which includes the long-press action
     *
     * @return true if long-press was consumed by this view, or false if not
     */
    @Override public boolean handleKeyLongPress(int keyCode, KeyEvent keyEvent) {
        // Only a long press of DPAD center is consumed; every other key returns false to the
        // caller.
        if (keyEvent.isLongPress()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    showContextItemMenu();
                    return true;
            }
        }
        return false;
    }

    /**
     * Handles a key press event associated with the schedule, or not. This allows handling left/right
     * key events whereby the user is switching between tv program issue list and programming week day list.
     *
     * @param keyCode  the key that was pressed
     * @param keyEvent the key event
     *
     * @return true if key event was responded to by this view, or false if not
     */
    @Override public boolean handleKeyPress(int keyCode, KeyEvent keyEvent) {
        // Focus runs 0 (none), 1 (schedule) and 2 (week days); LEFT steps down on the down event,
        // RIGHT steps up on the up event.
        final int action = keyEvent.getAction();

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // From the week days, LEFT gives focus back to the schedule; both down and up
                // events are consumed.
                if (mFocusIndex == 2) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        mFocusIndex = 1;
                        if (mWeekdaysListAdapter    != null) mWeekdaysListAdapter.onFocusReleased();
                        if (mListAdapter            != null) {
                            mListAdapter.onFocusReceived();
                        }
                    }
                    return true;
                }
                else if (mFocusIndex == 1) {
                    // From the schedule, LEFT drops focus to 0 and returns false, leaving the key
                    // to the caller.
                    if (action == KeyEvent.ACTION_DOWN) {
                        mFocusIndex = 0;
                        if (mListAdapter            != null) mListAdapter.onFocusReleased();
                    }
                }
                return false;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // From no focus, the RIGHT release takes focus to the schedule; both events are
                // consumed.
                if (mFocusIndex == 0) {
                    if (action == KeyEvent.ACTION_UP) {
                        mFocusIndex = 1;
                        if (mListAdapter != null) mListAdapter.onFocusReceived();
                    }
                    return true;
                }
                else if (mFocusIndex == 1) {
                    // From the schedule, the RIGHT release moves to the week days but returns
                    // false; without a week-days adapter the index still becomes 2, after which UP
                    // and DOWN reach neither adapter.
                    if (action == KeyEvent.ACTION_UP) {
                        mFocusIndex = 2;
                        if (mListAdapter            != null) mListAdapter.onFocusReleased();
                        if (mWeekdaysListAdapter    != null) {
                            mWeekdaysListAdapter.onFocusReceived();
                        }
                    }
                }
                return false;

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Only down events move the cursor, but both events are consumed, even at index 0
                // where nothing moves.
                if (action == KeyEvent.ACTION_DOWN) {
                    if (mFocusIndex == 1 && mListAdapter != null) {
                        mListAdapter.handleDirectionDpadKey(keyCode);
                    }
                    if (mFocusIndex == 2 && mWeekdaysListAdapter != null) {
                        mWeekdaysListAdapter.handleDirectionDpadKey(keyCode);
                    }
                }
                // Consume both action down and up events.
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Center and Enter act on release and always on the schedule list, whatever
                // mFocusIndex is; down events return false.
                if (mListAdapter != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    mListAdapter.handleActionDpadKey();
                    return true;
                }
                return false;

            case KeyEvent.KEYCODE_M:
            case KeyEvent.KEYCODE_MENU:
                // The menu opens on release, yet false is returned either way.
                if (action == KeyEvent.ACTION_UP) {
                    showContextItemMenu();
                }
                return false;
        }
        return false;
    }

    /**
     * Displays the floating popup menu that is available from this view.
     */
    private void showContextItemMenu() {
        // The themed wrapper gives the popup the schedule's popup menu style.
        ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.TvSchedulePopupMenuStyle);

        // Without an anchor view, for example before schedule data arrives, no menu is shown.
        final View selectedItemView = mListAdapter != null
                ? mListAdapter.getCursorAnchorView()
                : null;
        if (selectedItemView == null) {
            return;
        }

        // mListAdapter is non-null here because the check above needed it to get a non-null
        // anchor.
        PopupMenu popupMenu = new PopupMenu(ctw, mListAdapter.getCursorAnchorView());
        // The presenter's live/archive state chooses the menu resource.
        popupMenu.getMenuInflater().inflate(
                mPresenter.isLiveProgramSelected()
                    ? R.menu.tv_live_program_menu
                    : R.menu.tv_archive_program_menu,
                popupMenu.getMenu());

        // Hide the entire program search group if it is not applicable.
        if (!mPresenter.hasSearchFeature() || BusinessRule.OPTION_SEARCH_PROGRAM.no()) {
            // Each menu resource has its own search group id, so the group hidden must match the
            // menu inflated above.
            if (mPresenter.isLiveProgramSelected()) {
                popupMenu.getMenu().setGroupVisible(R.id.tv_live_program_menu_search_group, false);
            } else {
                popupMenu.getMenu().setGroupVisible(R.id.tv_archive_program_menu_search_group, false);
            }
        }

        // Item ids from either menu share one listener; unknown ids only dismiss, and every click
        // is consumed.
        popupMenu.setOnMenuItemClickListener(item -> {
            FragmentManager dialogManager;
            switch (item.getItemId()) {

                case R.id.tv_live_program_menu_live_broadcast:
                    if (mListAdapter != null) {
                        mListAdapter.startLiveProgramPlayback();
                    }
                    break;

                case R.id.tv_live_program_menu_archive_start:
                case R.id.tv_archive_program_menu_playback:
                    if (mListAdapter != null) {
                        mListAdapter.startArchiveProgramPlayback();
                    }
                    break;

                // Search by example opens the dialog with true and search by input with false; no
                // dialog opens while getActivity returns null.
                case R.id.tv_live_program_menu_search_issues_by_example:
                case R.id.tv_archive_program_menu_search_issues:
                    dialogManager = null;
                    if (getActivity() != null) {
                        dialogManager = getActivity().getSupportFragmentManager();
                    }
                    if (dialogManager != null) {
                        TvProgramSearchDialog sd = TvProgramSearchDialog.newInstance(true);
                        sd.show(dialogManager, "TvProgramSearchDialog");
                    }
                    break;

                case R.id.tv_live_program_menu_search_issues_by_input:
                case R.id.tv_archive_program_menu_search_issues_by_input:
                    dialogManager = null;
                    if (getActivity() != null) {
                        dialogManager = getActivity().getSupportFragmentManager();
                    }
                    if (dialogManager != null) {
                        TvProgramSearchDialog sd = TvProgramSearchDialog.newInstance(false);
                        sd.show(dialogManager, "TvProgramSearchDialog");
                    }
                    break;
            }
            popupMenu.dismiss();
            return true;
        });
        setPopupMenuShowIcons(popupMenu);
        popupMenu.show();
    }

    /**
     * Uses reflection to find a field named mPopup among PopupMenu's own declared fields and call
     * setForceShowIcon(true) on the object it holds. Any failure, such as a missing field or
     * method or a null helper, is swallowed and the menu shows without forced icons.
     */
    private void setPopupMenuShowIcons(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // getMethod finds only public methods of the helper's runtime class and its
                    // supertypes.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            // Do nothing.
        }
    }


    // -------------------------------------------------------------------------------------------------
    // Subscribe to application events posted to this fragment.
    // -------------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final TvChannelSelectedEvent e) {
        // Each subscriber runs on the main thread and only hands its event to the presenter.
        mPresenter.onChannelSelected(e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final TvPlaybackFromPlaybackEvent e) {
        mPresenter.onProgramPlaybackEvent(e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final TvWeekDaySelectedEvent e) {
        mPresenter.onWeekDaySelected(e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final TvWeekDayActionEvent e) {
        mPresenter.onWeekDayActionEvent(e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final TvPreviousDayRequestedEvent e) {
        // The previous and next day requests pass on only the week day that the event carries.
        mPresenter.onPreviousDayRequested(e.getWeekDay());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final TvNextDayRequestedEvent e) {
        mPresenter.onNextDayRequested(e.getWeekDay());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final TvUpdateContextEvent e) {
        mPresenter.onUpdateContext(e);
    }

    /**
     * Notifies that playback went to the background.
     */
    @Override
    public void onPlaybackBackground() {
        // Do nothing.
    }

    /**
     * Notifies that playback came to the foreground.
     */
    @Override
    public void onPlaybackForeground() {
        // Do nothing.
    }

    /**
     * The initial state is ignored; transition state is only set when an animation ends.
     */
    @Override
    public void setInitialTransitionState(PaneTransitionState initialTransitionState) {
        // Do nothing.
    }
}
