/*
 * Fills the fragment's view fields from the inflated root and clears them again. The constructor
 * looks up each id and casts the view to the field's type, failing with a message that names the
 * field if the view is missing or of the wrong type. unbind nulls the same fields and may run only
 * once per binding.
 */
package org.garrivel.android.tvlab.mobile.tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class TvGuidePhonePagerFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this marks the binding as spent.
   */
  private TvGuidePhonePagerFragment target;

  public TvGuidePhonePagerFragment_ViewBinding(TvGuidePhonePagerFragment target, View source) {
    this.target = target;

    target.mCategoriesPager = Utils.findRequiredViewAsType(source, R.id.tv_guide_phone_pager_fragment_view_pager, "field 'mCategoriesPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tv_guide_phone_pager_fragment_view_pager_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mOverlayDock = Utils.findRequiredViewAsType(source, R.id.tv_guide_phone_pager_fragment_overlay, "field 'mOverlayDock'", ViewGroup.class);
    target.mMainProgressIndicatorView = Utils.findRequiredViewAsType(source, R.id.tv_guide_phone_pager_main_progress_indicator, "field 'mMainProgressIndicatorView'", ProgressModalView.class);
    target.mOverlayProgressIndicatorView = Utils.findRequiredViewAsType(source, R.id.tv_guide_phone_pager_overlay_progress_indicator, "field 'mOverlayProgressIndicatorView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TvGuidePhonePagerFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the fragment's null check on the pager skip late events.
    target.mCategoriesPager = null;
    target.mTabLayout = null;
    target.mOverlayDock = null;
    target.mMainProgressIndicatorView = null;
    target.mOverlayProgressIndicatorView = null;
  }
}
