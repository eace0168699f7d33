/*
 * Binds the title TextView of a category row holder from the row view, failing if it is missing.
 * unbind clears that field and the stored target, so it works only once.
 */
package org.garrivel.android.tvlab.vod.guide.directory.category;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class CategoryChooserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryChooserAdapter.ViewHolder target;

  public CategoryChooserAdapter$ViewHolder_ViewBinding(CategoryChooserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.category_chooser_menu_item_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryChooserAdapter.ViewHolder target = this.target;
    // The target is nulled just below, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
