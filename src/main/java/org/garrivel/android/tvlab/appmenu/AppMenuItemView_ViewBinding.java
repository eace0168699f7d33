/*
 * Binds the views of an app menu item into the fields of an AppMenuItemView and clears them again.
 * The constructor looks each view up by id under the source view and fails if one is missing or
 * has the wrong type. unbind may run only once, because a second call finds the target already
 * cleared and throws.
 */
package org.garrivel.android.tvlab.appmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class AppMenuItemView_ViewBinding implements Unbinder {
  private AppMenuItemView target;

  public AppMenuItemView_ViewBinding(AppMenuItemView target) {
    // The item view is its own source, so the ids are looked up among its own children.
    this(target, target);
  }

  public AppMenuItemView_ViewBinding(AppMenuItemView target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.app_menu_item_view_root, "field 'mRootView'", ViewGroup.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.app_menu_item_view_logo, "field 'mLogoView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.app_menu_item_view_title, "field 'mTitleView'", TextView.class);
    target.mSelectionCursorView = Utils.findRequiredView(source, R.id.list_selection_cursor, "field 'mSelectionCursorView'");
  }

  @Override
  public void unbind() {
    AppMenuItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mLogoView = null;
    target.mTitleView = null;
    target.mSelectionCursorView = null;
  }
}
