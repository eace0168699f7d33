/*
 * Finds the RecyclerView with id vod_listing_phone_fragment_list in the fragment's inflated view
 * and stores it in mListView; unbind sets that field back to null.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class VodListingPhoneFragment_ViewBinding implements Unbinder {
  private VodListingPhoneFragment target;

  @UiThread
  public VodListingPhoneFragment_ViewBinding(VodListingPhoneFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.vod_listing_phone_fragment_list, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodListingPhoneFragment target = this.target;
    // A repeated unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
