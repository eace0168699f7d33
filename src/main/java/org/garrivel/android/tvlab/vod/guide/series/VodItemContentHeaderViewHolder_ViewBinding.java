/*
 * Looks up the title view and the two cursor views of a VodItemContentHeaderViewHolder row by id,
 * assigns them to its fields, and nulls them on unbind. The field cursorActive receives the view
 * with id vod_item_content_row_inactive, and cursorInactive receives the one with id
 * vod_item_content_row_active.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class VodItemContentHeaderViewHolder_ViewBinding implements Unbinder {
  private VodItemContentHeaderViewHolder target;

  @UiThread
  public VodItemContentHeaderViewHolder_ViewBinding(VodItemContentHeaderViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.vod_item_content_row_title, "field 'titleView'", TextView.class);
    target.cursorActive = Utils.findRequiredView(source, R.id.vod_item_content_row_inactive, "field 'cursorActive'");
    target.cursorInactive = Utils.findRequiredView(source, R.id.vod_item_content_row_active, "field 'cursorInactive'");
  }

  @Override
  public void unbind() {
    VodItemContentHeaderViewHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.cursorActive = null;
    target.cursorInactive = null;
  }
}
