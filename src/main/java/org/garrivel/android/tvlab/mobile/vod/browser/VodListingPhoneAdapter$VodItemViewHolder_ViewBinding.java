/*
 * Binds a VodItemViewHolder to its row views: the constructor finds the icon and title views by id
 * in the inflated row and stores them on the holder, and unbind sets both fields back to null.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class VodListingPhoneAdapter$VodItemViewHolder_ViewBinding implements Unbinder {
  private VodListingPhoneAdapter.VodItemViewHolder target;

  @UiThread
  public VodListingPhoneAdapter$VodItemViewHolder_ViewBinding(VodListingPhoneAdapter.VodItemViewHolder target,
      View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.vod_list_item_icon, "field 'iconView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.vod_list_item_title, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodListingPhoneAdapter.VodItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.titleView = null;
  }
}
