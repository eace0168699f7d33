/*
 * Connects the activity to its layout. The constructor looks up each view by id, casts it into the
 * matching activity field, and attaches click listeners that forward to onChangePhoneNumber and
 * onLoginClick. The one-argument form searches from the window's decor view, so the content view
 * must already be set. unbind undoes every step and can run only once.
 */
package org.garrivel.android.tvlab.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class RegistrationPhoneVerificationActivity_ViewBinding implements Unbinder {
  private RegistrationPhoneVerificationActivity target;

  private View view7f0b00dd;

  private View view7f0b03dd;

  public RegistrationPhoneVerificationActivity_ViewBinding(
      RegistrationPhoneVerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationPhoneVerificationActivity_ViewBinding(
      final RegistrationPhoneVerificationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or has the wrong type; the description string names the field in
    // that error.
    target.smsVerificationCode = Utils.findRequiredViewAsType(source, R.id.sms_verification_code, "field 'smsVerificationCode'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.sms_verification_header, "field 'headerTv'", TextView.class);
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.sms_verification_indicator, "field 'mProgressIndicator'", ProgressModalView.class);
    view = Utils.findRequiredView(source, R.id.change_phone_button, "method 'onChangePhoneNumber'");
    view7f0b00dd = view;
    // The debouncing listener ignores clicks that come in before it resets, so a quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_verification_button, "method 'onLoginClick'");
    view7f0b03dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationPhoneVerificationActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smsVerificationCode = null;
    target.phoneNumber = null;
    target.headerTv = null;
    target.mProgressIndicator = null;

    // Removing the listeners stops the views from holding a reference to the activity after
    // unbinding.
    view7f0b00dd.setOnClickListener(null);
    view7f0b00dd = null;
    view7f0b03dd.setOnClickListener(null);
    view7f0b03dd = null;
  }
}
