/*
 * Assigns EpisodeUrlViewHolder's title text and two cursor views from the row view by id, and
 * nulls them on unbind.
 */
package org.garrivel.android.tvlab.vod.guide.series.episode_url;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class EpisodeUrlViewHolder_ViewBinding implements Unbinder {
  private EpisodeUrlViewHolder target;

  public EpisodeUrlViewHolder_ViewBinding(EpisodeUrlViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.url_title_tv, "field 'titleView'", TextView.class);
    // findRequiredView checks only that the id exists, so the cursor fields accept any View type.
    target.cursorActive = Utils.findRequiredView(source, R.id.url_row_inactive, "field 'cursorActive'");
    target.cursorInactive = Utils.findRequiredView(source, R.id.url_row_active, "field 'cursorInactive'");
  }

  @Override
  public void unbind() {
    EpisodeUrlViewHolder target = this.target;
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.cursorActive = null;
    target.cursorInactive = null;
  }
}
