/*
 * Phone screen that shows a channel's TV schedule list next to an inline video player and a
 * program details block. onCreateView binds the layout and builds the schedule presenter, the
 * program-data presenter, and the playback presenter with its view. onActivityCreated then takes
 * the video layout presenter from the host activity found in onAttach and links it to playback, so
 * that host must implement VideoLayoutPresenterProvider. EventBus events for channel clicks,
 * schedule item clicks, playback and week-day changes reach these presenters on the main thread.
 * The inner MvpView is how the schedule presenter pushes list, day-pager and banner updates back
 * into the views.
 */
package org.garrivel.android.tvlab.mobile.tv.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.framework.fragment.MvpEventBusFragment;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoEvent;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutContract;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutView;
import org.garrivel.android.tvlab.mobile.tv.VideoLayoutPresenterProvider;
import org.garrivel.android.tvlab.mobile.tv.playback.PhonePlaybackView;
import org.garrivel.android.tvlab.mobile.tv.playback.TvPlaybackPhoneContract;
import org.garrivel.android.tvlab.mobile.tv.playback.TvPlaybackPhonePresenter;
import org.garrivel.android.tvlab.mobile.tv.weekdays.TvWeekDaysPagerListAdapter;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.channels.TvChannelClickedEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackFromPlaybackEvent;
import org.garrivel.android.tvlab.tv.guide.schedule.TvScheduleContract;
import org.garrivel.android.tvlab.tv.guide.schedule.TvScheduleItemClickedEvent;
import org.garrivel.android.tvlab.tv.guide.schedule.TvSchedulePresenter;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDayActionEvent;
import org.garrivel.android.tvlab.tv.guide.weekdays.TvWeekDaySelectedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mPresenter is inherited from MvpEventBusFragment and is only assigned in onCreateView, so code
 * that may run earlier, such as updateContext, has to check it for null.
 */
public class TvSchedulePhoneFragment extends MvpEventBusFragment<TvScheduleContract.Presenter> implements TvSchedulePhoneAdapter.Listener {

  /**
   * Set by ButterKnife.bind in onCreateView through TvSchedulePhoneFragment_ViewBinding, which
   * also clears every one of these fields on unbind.
   */
  @BindView(R.id.fragment_tv_schedule_root) ViewGroup mRootView;
  @BindView(R.id.fragment_tv_schedule_toolbar) Toolbar mScheduleToolbar;
  @BindView(R.id.phone_playback_view_video_block) ViewGroup mVideoViewBlock;
  @BindView(R.id.phone_playback_view_video_view) VideoView mVideoView;
  @BindView(R.id.phone_playback_view_slide_presentation_picture) ViewSwitcher mPosterViewSwitcher;
  @BindView(R.id.phone_playback_view_gesture_overlay) FrameLayout mGestureVideoOverlay;
  @BindView(R.id.tv_program_data_block) ViewGroup mProgramDataBlock;
  @BindView(R.id.fragment_tv_schedule_date_block) ViewGroup mScheduleDateBlock;
  @BindView(R.id.fragment_tv_schedule_list) public RecyclerView mListView;
  @BindView(R.id.fragment_tv_schedule_week_day_pager_list) public RecyclerView mDayPagerList;
  @BindView(R.id.fragment_tv_schedule_message_banner) TextView mMessageBanner;
  @BindView(R.id.fragment_tv_schedule_progress) public ProgressModalView mProgressIndicator;
  @BindView(R.id.fragment_tv_schedule_message_overlay) public TextView mAnimatedMessageOverlay;
  @BindView(R.id.phone_playback_view_video_close_button) protected ImageButton mCloseButton;

  /**
   * Fragment-manager tag under which the date picker dialog is shown.
   */
  private static final String TAG_SCHEDULE_DATE_PICKER = "TAG_SCHEDULE_DATE_PICKER";
  /**
   * Built on the first onDataSetChanged and reused after that; it stays null until the presenter
   * first reports data.
   */
  private TvSchedulePhoneAdapter mListAdapter;
  private TvWeekDaysPagerListAdapter mDayPagerListAdapter;
  private PhoneVideoLayoutContract.View mVideoLayoutView;
  private VideoLayoutPresenterProvider mVideoLayoutPresenterProvider;
  /**
   * Taken from the host activity in setupVideoLayout and null until onActivityCreated. The close
   * button, the toolbar back arrow, the date picker and onStart all rely on that step having run.
   */
  private PhoneVideoLayoutContract.Presenter mVideoLayoutPresenter;
  private TvPlaybackPhoneContract.Presenter mPlaybackPresenter;
  private PhonePlaybackView mPlaybackView;
  private TvProgramDataContract.Presenter mProgramPresenter;

  //= Butterknife bindings ================================================
  @OnClick(R.id.fragment_tv_schedule_week_day_pager_next) void scrollToNextDay() {
    mDayPagerListAdapter.scrollToNextPosition();
  }

  @OnClick(R.id.fragment_tv_schedule_week_day_pager_previous) void scrollToPreviousDay() {
    mDayPagerListAdapter.scrollToPreviousPosition();
  }

  @OnClick(R.id.fragment_tv_schedule_week_day_picker) void pickDate() {
    // Shares onPickDateAction with the menu path, passing null because a plain button has no
    // MenuItem.
    onPickDateAction(null);
  }

  @OnClick(R.id.phone_playback_view_video_close_button) void onCloseButtonClick() {
    // Playback is stopped first, then the video layout presenter is asked to close the player
    // area.
    mPlaybackPresenter.stop();
    mVideoLayoutPresenter.close();
  }

  //= Fragment lifecycle ==================================================

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Only a host that implements VideoLayoutPresenterProvider is kept; otherwise the provider
    // stays null and setupVideoLayout fails when it asks for the presenter.
    if (context instanceof VideoLayoutPresenterProvider) {
      mVideoLayoutPresenterProvider = (VideoLayoutPresenterProvider) context;
    }
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.tv_schedule_phone_fragment, container, false);
    // Binding must come before everything below, since the toolbar setup and every presenter use
    // the bound views.
    ButterKnife.bind(this, rootView);
    setupToolbar();
    // MvpView is the inner class through which this presenter updates the list, day pager and
    // message banner.
    mPresenter = new TvSchedulePresenter(requireActivity(), new MvpView(), mScheduleToolbar);
    // The holder and its presenter refer to each other: the holder is built first with the toggle
    // callback, then receives the presenter once it exists.
    TvProgramDataViewHolder holder = new TvProgramDataViewHolder(requireActivity(), mProgramDataBlock,
        this::onDetailsBlockToggle);
    mProgramPresenter = new TvProgramDataPresenter(requireActivity(), holder);
    holder.setPresenter(mProgramPresenter);
    // Playback view and presenter are cross-linked the same way: the presenter is built around the
    // view, then set back on it through the concrete TvPlaybackPhonePresenter type.
    mPlaybackView = new PhonePlaybackView(this, mVideoViewBlock, mPosterViewSwitcher, mAnimatedMessageOverlay);
    mPlaybackPresenter = new TvPlaybackPhonePresenter(requireActivity(), mPlaybackView, mVideoView,
        null, mCloseButton);
    mPlaybackView.setPlaybackPresenter((TvPlaybackPhonePresenter) mPlaybackPresenter);
    // The schedule list scrolls vertically and the day pager horizontally, both as non-reversed
    // linear layouts.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    mListView.setLayoutManager(layoutManager);
    mDayPagerList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
    // The day pager adapter takes the schedule presenter directly, so it has to be created after
    // mPresenter.
    mDayPagerListAdapter = new TvWeekDaysPagerListAdapter(requireActivity(), mPresenter);
    mDayPagerList.setAdapter(mDayPagerListAdapter);
    return rootView;
  }

  /**
   * Callback from the program details block that hides or shows the schedule list together with
   * its date block. It does nothing while the schedule is empty, so an empty list is never
   * revealed.
   */
  private void onDetailsBlockToggle() {
    if (mPresenter.getSchedule().isEmpty()) {
      return;
    }
    if (mListView.getVisibility() == View.VISIBLE) {
      mListView.setVisibility(View.GONE);
      mScheduleDateBlock.setVisibility(View.GONE);
    } else {
      mListView.setVisibility(View.VISIBLE);
      mScheduleDateBlock.setVisibility(View.VISIBLE);
    }
  }

  private void setupToolbar() {
    // The menu must be inflated before the search item lookup below, otherwise findItem finds
    // nothing.
    mScheduleToolbar.inflateMenu(R.menu.tv_guide_phone_actions_schedule_menu);
    mScheduleToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_24dp));
    // mVideoLayoutPresenter is read when the arrow is tapped, not now, so this works even though
    // that presenter is only assigned later in onActivityCreated.
    mScheduleToolbar.setNavigationOnClickListener(view -> mVideoLayoutPresenter.onBackPressed());
    MenuItem searchMenuItem = mScheduleToolbar.getMenu().findItem(R.id.tv_guide_menu_search);
    // When the search option is off the item is hidden instead of wired, so none of the search
    // listeners are attached.
    if (BusinessRule.OPTION_SEARCH_PROGRAM.yes()) {
      SearchView searchView = (SearchView) searchMenuItem.getActionView();
      searchView.setOnQueryTextListener(new OnSearchActionListener());
      searchView.setOnCloseListener(new OnSearchCloseListener());
      searchMenuItem.setOnActionExpandListener(new SearchMenuItemExpandListener());
    } else {
      searchMenuItem.setVisible(false);
    }
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs here rather than in onCreateView because it needs both the provider from onAttach and
    // the playback presenter and views built in onCreateView.
    setupVideoLayout();
  }

  private void setupVideoLayout() {
    mVideoLayoutPresenter = mVideoLayoutPresenterProvider.provideVideoLayoutPresenter();
    mPlaybackView.setVideoLayoutPresenter(mVideoLayoutPresenter);
    mVideoLayoutView = new PhoneVideoLayoutView(this,
        new PhoneVideoLayoutView.VideoLayout(mRootView, mVideoViewBlock, null, mGestureVideoOverlay),
        mVideoLayoutPresenter, (PhoneVideoLayoutContract.Playback) mPlaybackPresenter);
    mVideoLayoutPresenter.setView(mVideoLayoutView);
    mPlaybackPresenter.linkPresenter(mVideoLayoutPresenter);
  }

  @Override public void onDetach() {
    super.onDetach();
    // Drops the reference to the host activity so it is not held after detaching.
    mVideoLayoutPresenterProvider = null;
  }

  @Override public void onStart() {
    // The presenters start before super.onStart, and both must already exist from onCreateView and
    // onActivityCreated.
    mVideoLayoutPresenter.start();
    mPlaybackPresenter.start();
    super.onStart();
  }

  public PhoneVideoLayoutContract.View getVideoLayoutView() {
    return mVideoLayoutView;
  }

  @Override public void onPause() {
    super.onPause();
    mPlaybackPresenter.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    mPlaybackPresenter.onResume();
  }

  @Override public void onStop() {
    super.onStop();
    // Unregistering from the default EventBus stops the @Subscribe handlers below from receiving
    // events while the fragment is stopped.
    EventBus.getDefault().unregister(this);
    mPlaybackPresenter.onStop();
  }
  //=======================================================================

  public void updateContext() {
    // Skips the refresh if called before onCreateView has built the presenter; otherwise it
    // refreshes both the presenter and the day pager adapter.
    if (mPresenter != null) {
      mPresenter.updateToContext();
      mDayPagerListAdapter.updateContext();
    }
  }

  public void onPickDateAction(MenuItem item) {
    // Without an activity there is no fragment manager to show the dialog in.
    if (getActivity() == null) {
      return;
    }
    DialogFragment datePicker = mVideoLayoutPresenter.createDatePicker(item);
    datePicker.show(getActivity().getSupportFragmentManager(), TAG_SCHEDULE_DATE_PICKER);
  }

  //= Listener ============================================================
  @Subscribe(threadMode = ThreadMode.MAIN) public void event(TvChannelClickedEvent event) {
    // A channel click does four things in this order: it starts channel playback, switches the
    // video layout to its item-selected state, tells the schedule presenter which channel to load,
    // and binds the channel into the details block.
    mPlaybackPresenter.onChannelPlaybackRequested();
    mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.ITEM_TO_PLAY_SELECTED);
    mPresenter.onChannelPlaybackRequested(event.getChannelId());
    mProgramPresenter.bindChannel(event.getChannelId());
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void event(TvScheduleItemClickedEvent event) {
    // The clicked schedule item is wrapped once in a TvGuideProgram, so the same object feeds both
    // playback and the details block.
    TvGuideProgram playedProgram = new TvGuideProgram(event.getClickedScheduleItem());
    mPlaybackPresenter.onProgramPlaybackRequested(playedProgram);
    mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.ITEM_TO_PLAY_SELECTED);
    mProgramPresenter.bindProgram(playedProgram);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void event(TvPlaybackFromPlaybackEvent event) {
    mPresenter.onProgramPlaybackEvent(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void event(TvWeekDaySelectedEvent event) {
    mPresenter.onWeekDaySelected(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void event(TvWeekDayActionEvent event) {
    mPresenter.onWeekDayActionEvent(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void event(TvUpdateContextEvent event) {
    // Same refresh path as a direct updateContext call from outside.
    updateContext();
  }

  /**
   * Long clicks on schedule rows are never consumed.
   */
  @Override public boolean onItemLongClick(int position) {
    return false;
  }

  //= Adapters and listeners ==============================================
  private class SearchMenuItemExpandListener implements MenuItem.OnActionExpandListener {

    /**
     * Returning false keeps the search view collapsed, and a toast is shown when the option is
     * off. setupToolbar attaches this listener only when the option is on, so this branch repeats
     * that check.
     */
    @Override public boolean onMenuItemActionExpand(MenuItem item) {
      if (BusinessRule.OPTION_SEARCH_PROGRAM.no()) {
        Toast.makeText(getContext(), R.string.feature_not_available, Toast.LENGTH_LONG).show();
        return false;
      }
      return true;
    }

    @Override public boolean onMenuItemActionCollapse(MenuItem item) {
      return true;
    }
  }

  private class OnSearchCloseListener implements SearchView.OnCloseListener {

    @Override public boolean onClose() {
      // Returning false lets SearchView run its default close behaviour.
      return false;
    }
  }

  private class OnSearchActionListener implements SearchView.OnQueryTextListener {

    /**
     * Returns false in both cases, so SearchView keeps its default submit handling; the query text
     * itself is not used.
     */
    @Override public boolean onQueryTextSubmit(String query) {
      if (BusinessRule.OPTION_SEARCH_PROGRAM.no()) {
        Toast.makeText(getContext(), R.string.feature_not_available, Toast.LENGTH_LONG).show();
      }
      return false;
    }

    @Override public boolean onQueryTextChange(String newText) {
      return false;
    }
  }

  /**
   * View side of the schedule contract, written as an inner class so it can reach the fragment's
   * bound views and adapters.
   */
  private class MvpView extends MvpBaseView implements TvScheduleContract.View {

    MvpView() {
      super(requireActivity());
    }

    @Override public void onDataSetChanged() {
      // The first call creates the adapter with the presenter's items and selected position. Later
      // calls install a fresh layout manager, which resets the list's layout state, and push the
      // new items into the same adapter.
      if (mListAdapter == null) {
        mListAdapter = new TvSchedulePhoneAdapter(requireActivity(),
            mPresenter.getSchedule().getItems(), mPresenter.getSelectPosition(),
            true, TvSchedulePhoneFragment.this);
        mListView.setAdapter(mListAdapter);
      } else {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListAdapter.set(mPresenter.getSchedule().getItems(),
            mPresenter.getSelectPosition(), true);
      }
      // Reveals the list and date block again, undoing a hide done by onDetailsBlockToggle.
      mListView.setVisibility(View.VISIBLE);
      mScheduleDateBlock.setVisibility(View.VISIBLE);
    }

    /**
     * Both this method and setWeekDayDisplay only move the day pager selection; the display name
     * is not used.
     */
    @Override public void setDaySelectorPosition(int dayPositioninSchedulePage) {
      mDayPagerListAdapter.selectPosition(dayPositioninSchedulePage);
    }

    /**
     * Left empty, so these presenter calls change nothing on this screen.
     */
    @Override public void setHeaderText(String programName) {}

    @Override public void setWeekDaySelectPosition(int position) {}

    @Override public void setWeekDayDisplay(String displayName, int position) {
      mDayPagerListAdapter.selectPosition(position);
    }

    @Override public void setSelectPosition(int newPosition, boolean... centerView) {
      // Ignored until onDataSetChanged has created the adapter.
      if (mListAdapter != null) {
        mListAdapter.setSelectPosition(newPosition, centerView);
      }
    }

    @Override public void showMessageBanner(@NonNull String... message) {
      mListView.setVisibility(View.GONE);
      // Uses the first message when one is given; for example, showMessageBanner("x", "y") shows
      // "x". With no arguments it falls back to the no-schedule-data string.
      if (message.length > 0) {
        mMessageBanner.setText(message[0]);
      } else {
        mMessageBanner.setText(R.string.message_no_schedule_data_available);
      }
      mMessageBanner.setVisibility(View.VISIBLE);
    }

    @Override public void removeMessageBanner() {
      mMessageBanner.setVisibility(View.GONE);
      mListView.setVisibility(View.VISIBLE);
    }

    @Override public ProgressModalView getProgressModal() {
      return mProgressIndicator;
    }

    @Override public TextView getAnimatedMessageView() {
      return mAnimatedMessageOverlay;
    }

    @Override public void onNoScheduleAvailable() {}
  }
}
