/*
 * Butter Knife binding that stores the fragment's category RecyclerView in mListView at bind time
 * and nulls it on unbind, which may run only once. After unbind the fragment must not touch
 * mListView.
 */
package org.garrivel.android.tvlab.tv.guide.categories;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvCategoriesFragment_ViewBinding implements Unbinder {
  private TvCategoriesFragment target;

  @UiThread
  public TvCategoriesFragment_ViewBinding(TvCategoriesFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or if the view under it is not a RecyclerView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.tv_categories_fragment_list, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvCategoriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
