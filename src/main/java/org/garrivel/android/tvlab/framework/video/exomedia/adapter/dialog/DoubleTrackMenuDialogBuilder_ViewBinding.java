/*
 * Connects a DoubleTrackMenuDialogBuilder to its inflated layout: fills its two list fields and
 * routes close-button clicks to onCloseAction, and undoes both on unbind.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.dialog;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class DoubleTrackMenuDialogBuilder_ViewBinding implements Unbinder {
  private DoubleTrackMenuDialogBuilder target;

  private View closeButtonView;

  public DoubleTrackMenuDialogBuilder_ViewBinding(final DoubleTrackMenuDialogBuilder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing, and castView fails
    // if the view is not a ViewGroup.
    view = Utils.findRequiredView(source, R.id.video_adapter_track_menu_list_left_root, "field 'leftListView'");
    target.leftListView = Utils.castView(view, R.id.video_adapter_track_menu_list_left_root, "field 'leftListView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.video_adapter_track_menu_list_right_root, "field 'rightListView'");
    target.rightListView = Utils.castView(view, R.id.video_adapter_track_menu_list_right_root, "field 'rightListView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.video_adapter_track_menu_close_button, "method 'onCloseAction'");
    closeButtonView = view;
    // A debouncing listener, so a repeat click arriving too quickly is dropped rather than calling
    // onCloseAction again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseAction();
      }
    });
  }

  @Override
  public void unbind() {
    DoubleTrackMenuDialogBuilder target = this.target;
    // Unbinding twice throws; the listener is detached so the button no longer calls into the
    // builder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftListView = null;
    target.rightListView = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
