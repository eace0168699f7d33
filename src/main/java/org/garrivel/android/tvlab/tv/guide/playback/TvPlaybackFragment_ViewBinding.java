/*
 * Binds the playback fragment's view fields to views found under a given root, wires two
 * health-monitor buttons to the fragment's reget and restart handlers, and undoes all of it in
 * unbind. The constructor fills every field before it attaches either click listener. The two
 * button views are kept in fields only so that unbind can detach their listeners. unbind may run
 * once per binding, because a second call finds the target already cleared and throws.
 */
package org.garrivel.android.tvlab.tv.guide.playback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.video.exomedia.VideoViewExtended;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class TvPlaybackFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private TvPlaybackFragment target;

  /**
   * Reget button, kept so unbind can remove its click listener.
   */
  private View view7f0b021a;

  /**
   * Restart button, kept so unbind can remove its click listener.
   */
  private View view7f0b021b;

  public TvPlaybackFragment_ViewBinding(final TvPlaybackFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is absent or the view has the wrong type, naming
    // the quoted field in the message. A layout that lacks any of these ids therefore fails when
    // binding, not later.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.tv_playback_exomedia_video_view, "field 'mVideoView'", VideoViewExtended.class);
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.tv_playback_video_message_overlay, "field 'mMessageView'", TextView.class);
    target.mTransitMessageView = Utils.findRequiredViewAsType(source, R.id.tv_playback_video_transit_message_overlay, "field 'mTransitMessageView'", TextView.class);
    target.mPlaybackControllerAnchor = Utils.findRequiredViewAsType(source, R.id.tv_playback_controller, "field 'mPlaybackControllerAnchor'", ViewGroup.class);
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.tv_playback_bottom_sheet, "field 'mBottomSheet'", ViewGroup.class);
    target.mPlayerStatsDisplay = Utils.findRequiredViewAsType(source, R.id.health_monitor_layout, "field 'mPlayerStatsDisplay'", ViewGroup.class);
    // Bound as a plain View with no type check, unlike the typed lookups around it.
    target.mPopupMenuAnchor = Utils.findRequiredView(source, R.id.tv_playback_popup_menu_anchor, "field 'mPopupMenuAnchor'");
    target.mMessageOverlayView = Utils.findRequiredViewAsType(source, R.id.tv_playback_message_overlay, "field 'mMessageOverlayView'", TextView.class);
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.tv_playback_progress_indicator, "field 'mProgressIndicator'", ProgressModalView.class);
    target.mLivePlayerHelpOverlay = Utils.findRequiredView(source, R.id.tv_live_playback_help_overlay, "field 'mLivePlayerHelpOverlay'");
    target.mArchivePlayerHelpOverlay = Utils.findRequiredView(source, R.id.tv_archive_playback_help_overlay, "field 'mArchivePlayerHelpOverlay'");
    view = Utils.findRequiredView(source, R.id.health_monitor_button_reget, "method 'onRegetClicked'");
    view7f0b021a = view;
    // The debouncing listener collapses rapid repeated clicks, so a quick double tap calls
    // onRegetClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.health_monitor_button_restart, "method 'onRestartClicked'");
    view7f0b021b = view;
    // The same debouncing applies to restart clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TvPlaybackFragment target = this.target;
    // The guard runs before any field is touched, so a repeated call leaves the fragment
    // unchanged.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call trips the guard above.
    this.target = null;

    target.mVideoView = null;
    target.mMessageView = null;
    target.mTransitMessageView = null;
    target.mPlaybackControllerAnchor = null;
    target.mBottomSheet = null;
    target.mPlayerStatsDisplay = null;
    target.mPopupMenuAnchor = null;
    target.mMessageOverlayView = null;
    target.mProgressIndicator = null;
    target.mLivePlayerHelpOverlay = null;
    target.mArchivePlayerHelpOverlay = null;

    // Detaching the listeners drops the anonymous classes, which capture the fragment, from the
    // buttons.
    view7f0b021a.setOnClickListener(null);
    view7f0b021a = null;
    view7f0b021b.setOnClickListener(null);
    view7f0b021b = null;
  }
}
