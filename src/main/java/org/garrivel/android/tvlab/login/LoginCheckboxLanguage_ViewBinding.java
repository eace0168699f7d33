/*
 * Binds the five child views of LoginCheckboxLanguage from its inflated layout into the tile's
 * fields, and clears them again on unbind. Every lookup is required, so a layout missing any of
 * these ids fails at bind time rather than at first use.
 */
package org.garrivel.android.tvlab.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class LoginCheckboxLanguage_ViewBinding implements Unbinder {
  private LoginCheckboxLanguage target;

  public LoginCheckboxLanguage_ViewBinding(LoginCheckboxLanguage target) {
    // Lets the tile serve as both target and source view, which fits once inflate has attached the
    // layout to the tile.
    this(target, target);
  }

  public LoginCheckboxLanguage_ViewBinding(LoginCheckboxLanguage target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the view's class and throws if it is not the expected
    // ViewGroup, TextView or ImageView.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.login_checkbox_language, "field 'rootView'", ViewGroup.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.login_checkbox_language_label, "field 'labelView'", TextView.class);
    target.buttonView = Utils.findRequiredViewAsType(source, R.id.login_checkbox_language_button, "field 'buttonView'", ImageView.class);
    target.checkedBackgroundView = Utils.findRequiredView(source, R.id.login_checkbox_language_checked_background, "field 'checkedBackgroundView'");
    target.focusedBackgroundView = Utils.findRequiredView(source, R.id.login_checkbox_language_focused_background, "field 'focusedBackgroundView'");
  }

  @Override
  public void unbind() {
    LoginCheckboxLanguage target = this.target;
    // Unbinding twice is rejected, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.labelView = null;
    target.buttonView = null;
    target.checkedBackgroundView = null;
    target.focusedBackgroundView = null;
  }
}
