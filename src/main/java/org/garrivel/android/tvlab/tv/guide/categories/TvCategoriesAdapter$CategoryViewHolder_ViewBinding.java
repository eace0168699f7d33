/*
 * Butter Knife binding that looks up the category row's logo ImageView and title TextView under
 * the holder's item view and writes them into the CategoryViewHolder. unbind drops those
 * references and leaves the binding unusable.
 */
package org.garrivel.android.tvlab.tv.guide.categories;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvCategoriesAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private TvCategoriesAdapter.CategoryViewHolder target;

  @UiThread
  public TvCategoriesAdapter$CategoryViewHolder_ViewBinding(TvCategoriesAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    // TvCategoryItemView_ViewBinding looks up these same ids, so renaming them in the layout
    // breaks both bindings.
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.tv_category_item_view_logo, "field 'mLogoView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_category_item_view_title, "field 'mTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvCategoriesAdapter.CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoView = null;
    target.mTitleView = null;
  }
}
