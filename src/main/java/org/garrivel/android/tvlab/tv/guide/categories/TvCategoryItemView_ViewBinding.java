/*
 * Butter Knife binding for the category item view. It finds the root container, logo, title and
 * gradient background under source and assigns them to the view's fields. unbind nulls all four
 * and refuses a second call.
 */
package org.garrivel.android.tvlab.tv.guide.categories;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvCategoryItemView_ViewBinding implements Unbinder {
  private TvCategoryItemView target;

  @UiThread
  public TvCategoryItemView_ViewBinding(TvCategoryItemView target, View source) {
    this.target = target;

    // Every lookup is required. A layout missing any of these ids, or holding the wrong widget
    // type under one, fails at bind time rather than later on first use.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.tv_category_item_view_root, "field 'mRootView'", ViewGroup.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.tv_category_item_view_logo, "field 'mLogoView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_category_item_view_title, "field 'mTitleView'", TextView.class);
    target.mGradientBackground = Utils.findRequiredViewAsType(source, R.id.tv_category_item_gradient_background, "field 'mGradientBackground'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvCategoryItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mLogoView = null;
    target.mTitleView = null;
    target.mGradientBackground = null;
  }
}
