/*
 * Binds the dialog's menu ListView and logo ImageView from its inflated layout, failing if either
 * is missing or of the wrong type. unbind nulls both fields and refuses a second call.
 */
package org.garrivel.android.tvlab.vod.guide.directory.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class CategoryChooserDialogFragment_ViewBinding implements Unbinder {
  private CategoryChooserDialogFragment target;

  public CategoryChooserDialogFragment_ViewBinding(CategoryChooserDialogFragment target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.category_chooser_menu_list, "field 'listView'", ListView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.category_chooser_menu_logo, "field 'logoView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CategoryChooserDialogFragment target = this.target;
    // The target is nulled right after this check, so it doubles as the bound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.logoView = null;
  }
}
