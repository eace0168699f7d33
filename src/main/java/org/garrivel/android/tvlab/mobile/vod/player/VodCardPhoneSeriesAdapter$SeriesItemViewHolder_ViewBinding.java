/*
 * Connects the title, description and poster views of one series list row to a
 * SeriesItemViewHolder, and clears them again on unbind. Every lookup is required, so a row layout
 * that lacks any of the three ids fails when the holder is constructed.
 */
package org.garrivel.android.tvlab.mobile.vod.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class VodCardPhoneSeriesAdapter$SeriesItemViewHolder_ViewBinding implements Unbinder {
  private VodCardPhoneSeriesAdapter.SeriesItemViewHolder target;

  public VodCardPhoneSeriesAdapter$SeriesItemViewHolder_ViewBinding(VodCardPhoneSeriesAdapter.SeriesItemViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_series_list_item_title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_series_list_item_description, "field 'descriptionView'", TextView.class);
    target.posterImageView = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_series_list_item_poster, "field 'posterImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    VodCardPhoneSeriesAdapter.SeriesItemViewHolder target = this.target;
    // unbind works only once; a second call sees target already null and throws
    // IllegalStateException rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
    target.posterImageView = null;
  }
}
