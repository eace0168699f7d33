/*
 * Connects BluetoothSetupRecommendationDialog to its layout. The constructor looks up both buttons
 * in the source view, stores the setup button in the dialog, and attaches click listeners that
 * call setup and skip. unbind reverses this and may run once; a second call throws.
 */
package org.garrivel.android.tvlab.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class BluetoothSetupRecommendationDialog_ViewBinding implements Unbinder {
  private BluetoothSetupRecommendationDialog target;

  /**
   * Kept only so unbind can detach the listener from the setup button.
   */
  private View view2131427507;

  private View view2131427508;

  public BluetoothSetupRecommendationDialog_ViewBinding(final BluetoothSetupRecommendationDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.bluetooth_settings_button_setup, "field 'buttonSetup' and method 'setup'");
    target.buttonSetup = view;
    view2131427507 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double press does not open
    // settings twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setup();
      }
    });
    view = Utils.findRequiredView(source, R.id.bluetooth_settings_button_skip, "method 'skip'");
    view2131427508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skip();
      }
    });
  }

  @Override
  public void unbind() {
    BluetoothSetupRecommendationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonSetup = null;

    view2131427507.setOnClickListener(null);
    view2131427507 = null;
    view2131427508.setOnClickListener(null);
    view2131427508 = null;
  }
}
