/*
 * Binds the two dock FrameLayouts of VodPhoneActivity by id, searching the window's decor view by
 * default, after the superclass binds the toolbar views. A missing view, or one of another type,
 * makes findRequiredViewAsType fail.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.activity.ToolbarActivity_ViewBinding;

public class VodPhoneActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private VodPhoneActivity target;

  public VodPhoneActivity_ViewBinding(VodPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VodPhoneActivity_ViewBinding(VodPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mGuideDock = Utils.findRequiredViewAsType(source, R.id.vod_phone_activity_guide_dock, "field 'mGuideDock'", FrameLayout.class);
    target.mVideoDock = Utils.findRequiredViewAsType(source, R.id.vod_phone_activity_video_dock, "field 'mVideoDock'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VodPhoneActivity target = this.target;
    // unbind may run only once; it clears the target first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideDock = null;
    target.mVideoDock = null;

    super.unbind();
  }
}
