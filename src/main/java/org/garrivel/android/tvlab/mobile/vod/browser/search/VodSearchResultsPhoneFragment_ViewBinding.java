/*
 * Binds the fragment's RecyclerView field to the view with the list id in the inflated root, and
 * nulls it on unbind. The lookup throws if that id is absent or the view is not a RecyclerView.
 * Calling unbind twice throws, because the target is cleared on the first call.
 */
package org.garrivel.android.tvlab.mobile.vod.browser.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class VodSearchResultsPhoneFragment_ViewBinding implements Unbinder {
  private VodSearchResultsPhoneFragment target;

  @UiThread
  public VodSearchResultsPhoneFragment_ViewBinding(VodSearchResultsPhoneFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.vod_listing_phone_fragment_list, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodSearchResultsPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
