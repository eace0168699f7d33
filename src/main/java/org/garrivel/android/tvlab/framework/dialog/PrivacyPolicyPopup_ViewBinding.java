/*
 * Sets PrivacyPolicyPopup's text view from the inflated popup layout by id, and fails at bind time
 * if the view is missing or is not a TextView. unbind clears both the field and the target, so a
 * second call throws IllegalStateException.
 */
package org.garrivel.android.tvlab.framework.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class PrivacyPolicyPopup_ViewBinding implements Unbinder {
  private PrivacyPolicyPopup target;

  @UiThread
  public PrivacyPolicyPopup_ViewBinding(PrivacyPolicyPopup target, View source) {
    this.target = target;

    target.privacyPolicyTextView = Utils.findRequiredViewAsType(source, R.id.private_privacy_popup_text, "field 'privacyPolicyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyPolicyTextView = null;
  }
}
