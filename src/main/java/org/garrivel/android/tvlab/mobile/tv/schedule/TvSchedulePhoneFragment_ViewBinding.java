/*
 * Wires the views that TvSchedulePhoneFragment declares with @BindView and @OnClick. The
 * constructor looks up each required view in the inflated source, casts it into the matching
 * fragment field, and attaches debounced click listeners that call the fragment's handlers. unbind
 * reverses this: it nulls the fragment fields, removes the four click listeners and drops its own
 * references, and it may only be called once.
 */
package org.garrivel.android.tvlab.mobile.tv.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

/**
 * Keeps the fragment and the clickable views so that unbind can undo exactly what the constructor
 * set up.
 */
public class TvSchedulePhoneFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private TvSchedulePhoneFragment target;

  /**
   * Clickable views, kept only so unbind can remove their listeners.
   */
  private View view7f0b0366;
  private View view7f0b01ea;
  private View view7f0b01e9;
  private View view7f0b01eb;

  @UiThread
  public TvSchedulePhoneFragment_ViewBinding(final TvSchedulePhoneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has another type, so a layout
    // lacking any of these ids fails at bind time rather than at first use.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_root, "field 'mRootView'", ViewGroup.class);
    target.mScheduleToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_toolbar, "field 'mScheduleToolbar'", Toolbar.class);
    target.mVideoViewBlock = Utils.findRequiredViewAsType(source, R.id.phone_playback_view_video_block, "field 'mVideoViewBlock'", ViewGroup.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.phone_playback_view_video_view, "field 'mVideoView'", VideoView.class);
    target.mPosterViewSwitcher = Utils.findRequiredViewAsType(source, R.id.phone_playback_view_slide_presentation_picture, "field 'mPosterViewSwitcher'", ViewSwitcher.class);
    target.mGestureVideoOverlay = Utils.findRequiredViewAsType(source, R.id.phone_playback_view_gesture_overlay, "field 'mGestureVideoOverlay'", FrameLayout.class);
    target.mProgramDataBlock = Utils.findRequiredViewAsType(source, R.id.tv_program_data_block, "field 'mProgramDataBlock'", ViewGroup.class);
    target.mScheduleDateBlock = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_date_block, "field 'mScheduleDateBlock'", ViewGroup.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_list, "field 'mListView'", RecyclerView.class);
    target.mDayPagerList = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_week_day_pager_list, "field 'mDayPagerList'", RecyclerView.class);
    target.mMessageBanner = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_message_banner, "field 'mMessageBanner'", TextView.class);
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_progress, "field 'mProgressIndicator'", ProgressModalView.class);
    target.mAnimatedMessageOverlay = Utils.findRequiredViewAsType(source, R.id.fragment_tv_schedule_message_overlay, "field 'mAnimatedMessageOverlay'", TextView.class);
    // The close button is both a field and a click target, so it is looked up once as a plain
    // View, cast into the field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.phone_playback_view_video_close_button, "field 'mCloseButton' and method 'onCloseButtonClick'");
    target.mCloseButton = Utils.castView(view, R.id.phone_playback_view_video_close_button, "field 'mCloseButton'", ImageButton.class);
    view7f0b0366 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // re-enabled on the main thread, so a quick double tap calls onCloseButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
    // The remaining three views are click targets only and have no field on the fragment.
    view = Utils.findRequiredView(source, R.id.fragment_tv_schedule_week_day_pager_previous, "method 'scrollToPreviousDay'");
    view7f0b01ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollToPreviousDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_tv_schedule_week_day_pager_next, "method 'scrollToNextDay'");
    view7f0b01e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollToNextDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_tv_schedule_week_day_picker, "method 'pickDate'");
    view7f0b01eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TvSchedulePhoneFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so the guard above sees null on any later call.
    this.target = null;
    target.mRootView = null;
    target.mScheduleToolbar = null;
    target.mVideoViewBlock = null;
    target.mVideoView = null;
    target.mPosterViewSwitcher = null;
    target.mGestureVideoOverlay = null;
    target.mProgramDataBlock = null;
    target.mScheduleDateBlock = null;
    target.mListView = null;
    target.mDayPagerList = null;
    target.mMessageBanner = null;
    target.mProgressIndicator = null;
    target.mAnimatedMessageOverlay = null;
    target.mCloseButton = null;

    // Each listener is removed so these views no longer call into the fragment after unbinding.
    view7f0b0366.setOnClickListener(null);
    view7f0b0366 = null;
    view7f0b01ea.setOnClickListener(null);
    view7f0b01ea = null;
    view7f0b01e9.setOnClickListener(null);
    view7f0b01e9 = null;
    view7f0b01eb.setOnClickListener(null);
    view7f0b01eb = null;
  }
}
