/*
 * Connects one row holder of the service chooser list to its views. The constructor finds the logo
 * image and the title and sub-title texts by id inside the given row and stores them in the
 * holder's public fields. unbind later clears those fields, and each binding object can be unbound
 * only once.
 */
package org.garrivel.android.tvlab.app.dialogs.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class ServiceChooserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceChooserAdapter.ViewHolder target;

  public ServiceChooserAdapter$ViewHolder_ViewBinding(ServiceChooserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find a view of the stated type under that id, or it fails with a message
    // naming the field, so the row layout has to contain all three ids.
    target.logoView = Utils.findRequiredViewAsType(source, R.id.service_chooser_menu_item_logo, "field 'logoView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.service_chooser_menu_item_title, "field 'titleView'", TextView.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.service_chooser_menu_item_sub_title, "field 'subTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceChooserAdapter.ViewHolder target = this.target;
    // target is nulled right after this check, so a second unbind call always reaches this throw
    // instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoView = null;
    target.titleView = null;
    target.subTitleView = null;
  }
}
