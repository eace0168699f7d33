/*
 * Binds the banner holder's poster ViewSwitcher and its active and inactive cursor views from the
 * item view. The switcher is looked up with a type check, and the cursors are taken as plain
 * views. unbind clears all three fields and throws if called twice.
 */
package org.garrivel.android.tvlab.vod.guide.listing;

import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class ListingBannerViewHolder_ViewBinding implements Unbinder {
  private ListingBannerViewHolder target;

  public ListingBannerViewHolder_ViewBinding(ListingBannerViewHolder target, View source) {
    this.target = target;

    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.vod_list_banner_view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.cursorActive = Utils.findRequiredView(source, R.id.vod_list_banner_cursor_active, "field 'cursorActive'");
    target.cursorInactive = Utils.findRequiredView(source, R.id.vod_list_banner_cursor_inactive, "field 'cursorInactive'");
  }

  @Override
  public void unbind() {
    ListingBannerViewHolder target = this.target;
    // Nulling the target just below makes any repeated unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSwitcher = null;
    target.cursorActive = null;
    target.cursorInactive = null;
  }
}
