/*
 * Binds the testing login screen's views to fields of a LoginForTestingActivity and routes taps on
 * six of them to the activity's handler methods. Every lookup is required, so a layout missing any
 * of these ids, or holding a view of the wrong type, makes the Butterknife lookup throw while the
 * constructor runs. The binding keeps the target and each clickable view, which is what lets
 * unbind later clear the activity's view fields and detach the listeners. Construct it once the
 * content view is set, and call unbind at most once after that.
 */
package org.garrivel.android.tvlab.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class LoginForTestingActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind uses null as its "already cleared"
   * marker.
   */
  private LoginForTestingActivity target;

  /**
   * The views that get click listeners are kept only so unbind can detach them; the wifi and login
   * views have no activity field, so this is the only reference to them.
   */
  private View unlockLoginEditView;

  private View clearPersonalDataView;

  private View languageSecondaryView;

  private View languageDefaultView;

  private View wifiSettingsView;

  private View loginButtonView;

  /**
   * Uses the window's decor view as the search root, so the layout must already be attached or
   * every required lookup fails.
   */
  public LoginForTestingActivity_ViewBinding(LoginForTestingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginForTestingActivity_ViewBinding(final LoginForTestingActivity target, View source) {
    this.target = target;

    // The description string is used only to name the field in the exception thrown when the id is
    // absent or the view has the wrong class.
    target.mLoginEdit = Utils.findRequiredViewAsType(source, R.id.edit_login, "field 'mLoginEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPasswordEdit'", EditText.class);
    target.mRememberCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_remember, "field 'mRememberCheckBox'", CheckBox.class);
    target.mAppWebLink = Utils.findRequiredViewAsType(source, R.id.about_link, "field 'mAppWebLink'", TextView.class);
    View view;
    // The lookup and the cast are separate steps because this one view both fills a field and
    // receives a listener.
    view = Utils.findRequiredView(source, R.id.unlock_login_edit, "field 'mUnlockLoginEditLink' and method 'unlockLoginEdit'");
    target.mUnlockLoginEditLink = Utils.castView(view, R.id.unlock_login_edit, "field 'mUnlockLoginEditLink'", TextView.class);
    unlockLoginEditView = view;
    // Butterknife's debouncing listener ignores further clicks on any debounced view until the
    // main thread re-enables them, so a quick double tap calls unlockLoginEdit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlockLoginEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_personal_data, "field 'mClearPersonalDataLink' and method 'clearPersonalData'");
    target.mClearPersonalDataLink = Utils.castView(view, R.id.clear_personal_data, "field 'mClearPersonalDataLink'", TextView.class);
    clearPersonalDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPersonalData();
      }
    });
    view = Utils.findRequiredView(source, R.id.language_secondary, "field 'mLanguageSecondaryCheckMark' and method 'onSecondaryLanguageSelected'");
    target.mLanguageSecondaryCheckMark = Utils.castView(view, R.id.language_secondary, "field 'mLanguageSecondaryCheckMark'", LoginCheckboxLanguage.class);
    languageSecondaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondaryLanguageSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.language_default, "field 'mLanguageDefaultCheckMark' and method 'onDefaultLanguageSelected'");
    target.mLanguageDefaultCheckMark = Utils.castView(view, R.id.language_default, "field 'mLanguageDefaultCheckMark'", LoginCheckboxLanguage.class);
    languageDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDefaultLanguageSelected();
      }
    });
    // The progress indicator is only bound to a field and has no click handler.
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.login_form_submission_progress, "field 'mProgressIndicator'", ProgressModalView.class);
    // Only a handler is bound here, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.settings_wifi, "method 'onWifiSettingsSelected'");
    wifiSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWifiSettingsSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "method 'executeLogin'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.executeLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginForTestingActivity target = this.target;
    // A second unbind call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding views of a layout that is being
    // torn down.
    target.mLoginEdit = null;
    target.mPasswordEdit = null;
    target.mRememberCheckBox = null;
    target.mAppWebLink = null;
    target.mUnlockLoginEditLink = null;
    target.mClearPersonalDataLink = null;
    target.mLanguageSecondaryCheckMark = null;
    target.mLanguageDefaultCheckMark = null;
    target.mProgressIndicator = null;

    // The anonymous listeners capture the activity, so they are removed from views that may still
    // be referenced elsewhere.
    unlockLoginEditView.setOnClickListener(null);
    unlockLoginEditView = null;
    clearPersonalDataView.setOnClickListener(null);
    clearPersonalDataView = null;
    languageSecondaryView.setOnClickListener(null);
    languageSecondaryView = null;
    languageDefaultView.setOnClickListener(null);
    languageDefaultView = null;
    wifiSettingsView.setOnClickListener(null);
    wifiSettingsView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
