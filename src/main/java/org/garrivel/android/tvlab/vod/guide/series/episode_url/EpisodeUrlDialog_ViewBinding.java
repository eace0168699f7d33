/*
 * Wires EpisodeUrlDialog's back button, title text and URL list to views found by id in the
 * inflated layout, and clears them again on unbind.
 */
package org.garrivel.android.tvlab.vod.guide.series.episode_url;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class EpisodeUrlDialog_ViewBinding implements Unbinder {
  private EpisodeUrlDialog target;

  public EpisodeUrlDialog_ViewBinding(EpisodeUrlDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all three views.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", Button.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.urlRecyclerView = Utils.findRequiredViewAsType(source, R.id.url_recycler_view, "field 'urlRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EpisodeUrlDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleTv = null;
    target.urlRecyclerView = null;
  }
}
