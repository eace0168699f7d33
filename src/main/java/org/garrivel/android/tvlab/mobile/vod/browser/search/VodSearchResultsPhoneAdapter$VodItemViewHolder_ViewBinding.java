/*
 * Binds a search result row's icon and title fields to views found by id in the row view, and
 * clears both fields on unbind. Each lookup throws if the id is missing or the view has the wrong
 * type. After unbind the holder's fields are null, and a second unbind throws because target was
 * cleared on the first call.
 */
package org.garrivel.android.tvlab.mobile.vod.browser.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class VodSearchResultsPhoneAdapter$VodItemViewHolder_ViewBinding implements Unbinder {
  private VodSearchResultsPhoneAdapter.VodItemViewHolder target;

  @UiThread
  public VodSearchResultsPhoneAdapter$VodItemViewHolder_ViewBinding(VodSearchResultsPhoneAdapter.VodItemViewHolder target, View view) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(view, R.id.tvlab_search_result_icon, "field 'iconView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(view, R.id.tvlab_search_result_title, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodSearchResultsPhoneAdapter.VodItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.titleView = null;
  }
}
