/*
 * Binds the adapter's overlay fields to views found by id under a source view and clears them
 * again. Each lookup is required, so a missing id, and for typed fields a view of the wrong class,
 * fails at binding time rather than later as a null field. The binding keeps its target until
 * unbind, which nulls every bound field and drops the target.
 */
package org.garrivel.android.tvlab.mobile.vod.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.video.exomedia.subtitle.SubtitleView;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class VodPlaybackPhoneAdapter_ViewBinding implements Unbinder {
  private VodPlaybackPhoneAdapter target;

  /**
   * The source is the adapter's root view, passed in by ButterKnife.bind in the adapter
   * constructor.
   */
  public VodPlaybackPhoneAdapter_ViewBinding(VodPlaybackPhoneAdapter target, View source) {
    this.target = target;

    target.mCaptionsView = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_video_caption_view, "field 'mCaptionsView'", SubtitleView.class);
    target.mHintTextView = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_video_hint, "field 'mHintTextView'", TextView.class);
    target.mPlayerControlsAnchor = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_video_controls_container, "field 'mPlayerControlsAnchor'", ViewGroup.class);
    target.mHealthMonitorLayout = Utils.findRequiredViewAsType(source, R.id.health_monitor_layout, "field 'mHealthMonitorLayout'", ViewGroup.class);
    // This view and the help overlay are stored as plain View, so no type check is done for them.
    target.mPopupMenuAnchor = Utils.findRequiredView(source, R.id.vod_card_phone_video_popup_menu_anchor, "field 'mPopupMenuAnchor'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_video_progress_indicator, "field 'mProgressIndicator'", ProgressModalView.class);
    target.mMessageOverlay = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_video_message_overlay, "field 'mMessageOverlay'", TextView.class);
    target.mHelpOverlay = Utils.findRequiredView(source, R.id.vod_card_phone_video_help_overlay, "field 'mHelpOverlay'");
  }

  @Override
  public void unbind() {
    VodPlaybackPhoneAdapter target = this.target;
    // A second unbind throws, since the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later unbind fails at the check
    // above.
    this.target = null;

    target.mCaptionsView = null;
    target.mHintTextView = null;
    target.mPlayerControlsAnchor = null;
    target.mHealthMonitorLayout = null;
    target.mPopupMenuAnchor = null;
    target.mProgressIndicator = null;
    target.mMessageOverlay = null;
    target.mHelpOverlay = null;
  }
}
