/*
 * Butter Knife binding that looks up eight views of a TvGuideActivity by resource id and stores
 * them in its fields, then sets them back to null on unbind. The one-argument constructor searches
 * the activity window's decor view, while the two-argument one searches any given root.
 * Utils.findRequiredViewAsType fails when a view is missing or has the wrong type, and the field
 * description string names the field in that error.
 */
package org.garrivel.android.tvlab.tv.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionGestureOverlay;

public class TvGuideActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind; a null value afterwards marks the binding as already
   * cleared.
   */
  private TvGuideActivity target;

  public TvGuideActivity_ViewBinding(TvGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TvGuideActivity_ViewBinding(TvGuideActivity target, View source) {
    this.target = target;

    target.mGuideRootView = Utils.findRequiredViewAsType(source, R.id.tv_guide_activity_view, "field 'mGuideRootView'", AccordionGestureOverlay.class);
    target.mCategoriesDock = Utils.findRequiredViewAsType(source, R.id.tv_categories_dock, "field 'mCategoriesDock'", ViewGroup.class);
    target.mChannelsDock = Utils.findRequiredViewAsType(source, R.id.tv_channels_dock, "field 'mChannelsDock'", ViewGroup.class);
    target.mScheduleDock = Utils.findRequiredViewAsType(source, R.id.tv_schedule_dock, "field 'mScheduleDock'", ViewGroup.class);
    target.mProgramDock = Utils.findRequiredViewAsType(source, R.id.tv_program_dock, "field 'mProgramDock'", ViewGroup.class);
    target.mAnimatedInput = Utils.findRequiredViewAsType(source, R.id.tv_channel_selection_input, "field 'mAnimatedInput'", TextView.class);
    target.mMainProgressIndicator = Utils.findRequiredViewAsType(source, R.id.tv_main_progress_indicator, "field 'mMainProgressIndicator'", ProgressModalView.class);
    target.mOverlayProgressIndicatorView = Utils.findRequiredViewAsType(source, R.id.tv_overlay_progress_indicator, "field 'mOverlayProgressIndicatorView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TvGuideActivity target = this.target;
    // A second unbind throws instead of silently doing nothing. The target is nulled before the
    // fields are cleared, so this binding no longer references the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideRootView = null;
    target.mCategoriesDock = null;
    target.mChannelsDock = null;
    target.mScheduleDock = null;
    target.mProgramDock = null;
    target.mAnimatedInput = null;
    target.mMainProgressIndicator = null;
    target.mOverlayProgressIndicatorView = null;
  }
}
