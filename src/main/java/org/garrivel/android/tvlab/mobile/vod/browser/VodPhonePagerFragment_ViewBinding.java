/*
 * Binds the pager fragment's five view fields to views found by id in a given root view, and
 * clears them again on unbind. The constructor writes each found view straight into the fragment,
 * so it must run after the fragment's layout is inflated.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.mobile.vod.browser.views.VodPhoneNavigationOverlay;

public class VodPhonePagerFragment_ViewBinding implements Unbinder {
  private VodPhonePagerFragment target;

  @UiThread
  public VodPhonePagerFragment_ViewBinding(VodPhonePagerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout mismatch fails at bind time rather than as a later null field.
    target.mNavigationOverlay = Utils.findRequiredViewAsType(source, R.id.vod_guide_phone_pager_fragment_view_pager_navigation_overlay, "field 'mNavigationOverlay'", VodPhoneNavigationOverlay.class);
    target.mUnitsPager = Utils.findRequiredViewAsType(source, R.id.vod_guide_phone_pager_fragment_view_pager, "field 'mUnitsPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.vod_guide_phone_pager_fragment_view_pager_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mBottomTabLayout = Utils.findRequiredViewAsType(source, R.id.vod_guide_phone_pager_fragment_bottom_tabs, "field 'mBottomTabLayout'", TabLayout.class);
    target.mOverlayDock = Utils.findRequiredViewAsType(source, R.id.vod_guide_phone_pager_fragment_overlay, "field 'mOverlayDock'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodPhonePagerFragment target = this.target;
    // Unbind works once per binding; a second call throws because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationOverlay = null;
    target.mUnitsPager = null;
    target.mTabLayout = null;
    target.mBottomTabLayout = null;
    target.mOverlayDock = null;
  }
}
