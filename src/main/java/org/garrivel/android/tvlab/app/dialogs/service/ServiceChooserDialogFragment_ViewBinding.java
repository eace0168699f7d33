/*
 * Connects the service chooser dialog to its layout. The constructor finds the header text and the
 * list by id in the inflated view and stores them in the fragment's fields, and unbind sets both
 * fields back to null. A binding can be unbound only once.
 */
package org.garrivel.android.tvlab.app.dialogs.service;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class ServiceChooserDialogFragment_ViewBinding implements Unbinder {
  private ServiceChooserDialogFragment target;

  public ServiceChooserDialogFragment_ViewBinding(ServiceChooserDialogFragment target,
      View source) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.service_chooser_menu_title, "field 'headerView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.service_chooser_menu_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ServiceChooserDialogFragment target = this.target;
    // target is nulled after this check, so unbinding twice always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.listView = null;
  }
}
