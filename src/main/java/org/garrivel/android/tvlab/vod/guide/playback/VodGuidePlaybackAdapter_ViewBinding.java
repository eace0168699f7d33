/*
 * Assigns each ButterKnife-annotated view field of VodGuidePlaybackAdapter from a source view and
 * later clears them. The constructor looks up every id under source, casting where the field needs
 * a subtype. unbind is the counterpart that nulls the same fields, and it may be called only once
 * per binding.
 */
package org.garrivel.android.tvlab.vod.guide.playback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.video.exomedia.subtitle.SubtitleView;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class VodGuidePlaybackAdapter_ViewBinding implements Unbinder {
  private VodGuidePlaybackAdapter target;

  @UiThread
  public VodGuidePlaybackAdapter_ViewBinding(VodGuidePlaybackAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout missing any of these views fails here rather than later on use; the quoted string
    // names the field in that error.
    target.mCaptionsView = Utils.findRequiredViewAsType(source, R.id.vod_guide_playback_caption_view, "field 'mCaptionsView'", SubtitleView.class);
    target.mHintTextView = Utils.findRequiredViewAsType(source, R.id.vod_guide_playback_video_hint, "field 'mHintTextView'", TextView.class);
    target.mPlayerControllersAnchor = Utils.findRequiredViewAsType(source, R.id.vod_guide_playback_video_controls, "field 'mPlayerControllersAnchor'", ViewGroup.class);
    target.mHealthMonitorLayout = Utils.findRequiredViewAsType(source, R.id.health_monitor_layout, "field 'mHealthMonitorLayout'", ViewGroup.class);
    // The field is a plain View, so no cast is needed and only the view's presence is checked.
    target.mPopupMenuAnchor = Utils.findRequiredView(source, R.id.vod_guide_playback_popup_menu_anchor, "field 'mPopupMenuAnchor'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.vod_guide_playback_progress_indicator, "field 'mProgressIndicator'", ProgressModalView.class);
    target.mMessageOverlay = Utils.findRequiredViewAsType(source, R.id.vod_guide_playback_message_overlay, "field 'mMessageOverlay'", TextView.class);
    target.mHelpOverlay = Utils.findRequiredView(source, R.id.vod_guide_playback_help_overlay, "field 'mHelpOverlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VodGuidePlaybackAdapter target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the adapter's references to the view hierarchy, so the views can be
    // collected even while the adapter lives on.
    target.mCaptionsView = null;
    target.mHintTextView = null;
    target.mPlayerControllersAnchor = null;
    target.mHealthMonitorLayout = null;
    target.mPopupMenuAnchor = null;
    target.mProgressIndicator = null;
    target.mMessageOverlay = null;
    target.mHelpOverlay = null;
  }
}
