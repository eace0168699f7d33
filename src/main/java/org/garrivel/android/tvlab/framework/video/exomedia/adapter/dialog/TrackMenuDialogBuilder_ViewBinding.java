/*
 * Connects a TrackMenuDialogBuilder to its inflated layout: fills titleView and listView and
 * routes close-button clicks to onCloseAction; unbind reverses this.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TrackMenuDialogBuilder_ViewBinding implements Unbinder {
  private TrackMenuDialogBuilder target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View closeButtonView;

  public TrackMenuDialogBuilder_ViewBinding(final TrackMenuDialogBuilder target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is absent or the view has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.video_adapter_track_menu_title, "field 'titleView'");
    target.titleView = Utils.castView(view, R.id.video_adapter_track_menu_title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_adapter_track_menu_list_root, "field 'listView'");
    target.listView = Utils.castView(view, R.id.video_adapter_track_menu_list_root, "field 'listView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.video_adapter_track_menu_close_button, "method 'onCloseAction'");
    closeButtonView = view;
    // Clicks pass through a debouncing listener before reaching onCloseAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseAction();
      }
    });
  }

  @Override
  public void unbind() {
    TrackMenuDialogBuilder target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.listView = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
