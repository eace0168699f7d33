/*
 * Connects the episode view holder's fields to the views in its row layout by resource id. unbind
 * clears those fields and drops the holder reference, and it may run only once per binding.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class VodSerialEpisodeViewHolder_ViewBinding implements Unbinder {
  private VodSerialEpisodeViewHolder target;

  public VodSerialEpisodeViewHolder_ViewBinding(VodSerialEpisodeViewHolder target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing from the row, naming the field in the
    // message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.episode_row_title, "field 'titleView'", TextView.class);
    target.cursorActive = Utils.findRequiredView(source, R.id.episode_row_inactive, "field 'cursorActive'");
    target.cursorInactive = Utils.findRequiredView(source, R.id.episode_row_active, "field 'cursorInactive'");
    target.viewedView = Utils.findRequiredView(source, R.id.viewed_iv, "field 'viewedView'");
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.episode_entry_description, "field 'descriptionView'", TextView.class);
  }

  @Override
  public void unbind() {
    VodSerialEpisodeViewHolder target = this.target;
    // A second unbind throws, because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.cursorActive = null;
    target.cursorInactive = null;
    target.viewedView = null;
    target.descriptionView = null;
  }
}
