/*
 * Connects the four view fields of VodItemContentFragment to views found by id in the inflated
 * layout, and clears them again on unbind. Every lookup is required, so a missing id or a wrong
 * view type fails the bind instead of leaving a null field.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class VodItemContentFragment_ViewBinding implements Unbinder {
  private VodItemContentFragment target;

  @UiThread
  public VodItemContentFragment_ViewBinding(VodItemContentFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.vod_item_content_list, "field 'listView'", RecyclerView.class);
    target.captionView = Utils.findRequiredViewAsType(source, R.id.vod_item_content_caption, "field 'captionView'", TextView.class);
    target.captionSeparatorView = Utils.findRequiredView(source, R.id.vod_item_content_caption_separator, "field 'captionSeparatorView'");
    target.seasonDropdownMenu = Utils.findRequiredViewAsType(source, R.id.season_dropdown_menu, "field 'seasonDropdownMenu'", Spinner.class);
  }

  @Override
  public void unbind() {
    VodItemContentFragment target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.captionView = null;
    target.captionSeparatorView = null;
    target.seasonDropdownMenu = null;
  }
}
