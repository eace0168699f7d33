/*
 * Binds the eight view fields of AppMenuActivity by id and sets them back to null on unbind.
 */
package org.garrivel.android.tvlab.appmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class AppMenuActivity_ViewBinding implements Unbinder {
  private AppMenuActivity target;

  public AppMenuActivity_ViewBinding(AppMenuActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AppMenuActivity_ViewBinding(AppMenuActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when no view has that id or the view has another type; the
    // quoted string names the field in that error.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.app_menu_activity_root, "field 'mRootView'", AppMenuNavigationOverlay.class);
    target.mAppMenuScrollView = Utils.findRequiredViewAsType(source, R.id.settings_activity_menu, "field 'mAppMenuScrollView'", ScrollView.class);
    target.mGuideTvItemView = Utils.findRequiredViewAsType(source, R.id.app_menu_guide_tv, "field 'mGuideTvItemView'", AppMenuItemView.class);
    target.mMainVodItemView = Utils.findRequiredViewAsType(source, R.id.app_menu_guide_main_vod, "field 'mMainVodItemView'", AppMenuItemView.class);
    target.mExtraVodItemView = Utils.findRequiredViewAsType(source, R.id.app_menu_guide_extra_vod, "field 'mExtraVodItemView'", AppMenuItemView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.app_menu_activity_list, "field 'mListView'", ViewGroup.class);
    target.mFragmentDock = Utils.findRequiredViewAsType(source, R.id.main_menu_activity_fragment_container, "field 'mFragmentDock'", FrameLayout.class);
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.main_menu_activity_progress, "field 'mProgressIndicator'", ProgressModalView.class);
  }

  @Override
  public void unbind() {
    AppMenuActivity target = this.target;
    // A second unbind throws, because the target reference is cleared by the first one, which also
    // releases the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mAppMenuScrollView = null;
    target.mGuideTvItemView = null;
    target.mMainVodItemView = null;
    target.mExtraVodItemView = null;
    target.mListView = null;
    target.mFragmentDock = null;
    target.mProgressIndicator = null;
  }
}
