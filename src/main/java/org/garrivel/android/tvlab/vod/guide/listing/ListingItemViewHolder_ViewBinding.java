/*
 * Binds the grid cell holder's icon, title and two cursor views from the cell view. Icon and title
 * are looked up with a type check and the cursors as plain views. A missing view fails with the
 * quoted field name. unbind releases all four fields once and throws on a second call.
 */
package org.garrivel.android.tvlab.vod.guide.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class ListingItemViewHolder_ViewBinding implements Unbinder {
  private ListingItemViewHolder target;

  public ListingItemViewHolder_ViewBinding(ListingItemViewHolder target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.vod_list_item_icon, "field 'iconView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.vod_list_item_title, "field 'titleView'", TextView.class);
    target.cursorActive = Utils.findRequiredView(source, R.id.vod_list_item_cursor_active, "field 'cursorActive'");
    target.cursorInactive = Utils.findRequiredView(source, R.id.vod_list_item_cursor_inactive, "field 'cursorInactive'");
  }

  @Override
  public void unbind() {
    ListingItemViewHolder target = this.target;
    // The target field doubles as the bound flag, nulled right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.titleView = null;
    target.cursorActive = null;
    target.cursorInactive = null;
  }
}
