/*
 * Binds a LoginImplActivity's views and click handlers, much like the testing screen's binding,
 * but every lookup here is optional. Any of the ids may be missing from the layout that is
 * inflated, and a missing view leaves its field null and gets no listener instead of failing. The
 * constructor records each view it wired so unbind can later clear all of the activity's fields
 * and detach only the listeners that were really attached. Construct it after the content view is
 * set, and call unbind at most once.
 */
package org.garrivel.android.tvlab.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.redbooth.WelcomeCoordinatorLayout;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class LoginImplActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; unbind uses null to detect a second call.
   */
  private LoginImplActivity target;

  /**
   * Each of these is set only when its view was found, so any of them may stay null for the
   * binding's whole life.
   */
  private View unlockLoginEditView;

  private View clearPersonalDataView;

  private View languageDefaultView;

  private View languageSecondaryView;

  private View bluetoothSettingView;

  private View wifiSettingsView;

  private View loginButtonView;

  /**
   * The decor view is the search root, so the layout has to be attached before this runs.
   */
  public LoginImplActivity_ViewBinding(LoginImplActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginImplActivity_ViewBinding(final LoginImplActivity target, View source) {
    this.target = target;

    // An optional lookup returns null when the id is absent and still throws when the view has the
    // wrong class, so activity code must null-check these fields.
    target.onboardingViewPager = Utils.findOptionalViewAsType(source, R.id.introViewPager, "field 'onboardingViewPager'", ViewPager2.class);
    target.onboardingTabLayout = Utils.findOptionalViewAsType(source, R.id.into_tab_layout, "field 'onboardingTabLayout'", TabLayout.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.mLoginEdit = Utils.findOptionalViewAsType(source, R.id.edit_login, "field 'mLoginEdit'", EditText.class);
    target.mPasswordEdit = Utils.findOptionalViewAsType(source, R.id.edit_password, "field 'mPasswordEdit'", EditText.class);
    target.mRememberCheckBox = Utils.findOptionalViewAsType(source, R.id.checkbox_remember, "field 'mRememberCheckBox'", CheckBox.class);
    target.mAppWebLink = Utils.findOptionalViewAsType(source, R.id.about_link, "field 'mAppWebLink'", TextView.class);
    target.coordinatorLayout = Utils.findOptionalViewAsType(source, R.id.wizard_pager_coordinator, "field 'coordinatorLayout'", WelcomeCoordinatorLayout.class);
    View view;
    // Calling findViewById directly gives null for an absent view instead of throwing, and the
    // cast then leaves the field null too.
    view = source.findViewById(R.id.unlock_login_edit);
    target.mUnlockLoginEditLink = Utils.castView(view, R.id.unlock_login_edit, "field 'mUnlockLoginEditLink'", TextView.class);
    // For example, with a layout that lacks the unlock link, mUnlockLoginEditLink and
    // unlockLoginEditView both stay null and no handler is attached.
    if (view != null) {
      unlockLoginEditView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.unlockLoginEdit();
        }
      });
    }
    view = source.findViewById(R.id.clear_personal_data);
    target.mClearPersonalDataLink = Utils.castView(view, R.id.clear_personal_data, "field 'mClearPersonalDataLink'", TextView.class);
    if (view != null) {
      clearPersonalDataView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clearPersonalData();
        }
      });
    }
    // The trial button is bound only as a field, with no click handler.
    target.mTrialSubscriptionButton = Utils.findOptionalViewAsType(source, R.id.button_free_trial, "field 'mTrialSubscriptionButton'", Button.class);
    view = source.findViewById(R.id.language_default);
    target.mLanguageDefaultCheckMark = Utils.castView(view, R.id.language_default, "field 'mLanguageDefaultCheckMark'", LoginCheckboxLanguage.class);
    if (view != null) {
      languageDefaultView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDefaultLanguageSelected();
        }
      });
    }
    view = source.findViewById(R.id.language_secondary);
    target.mLanguageSecondaryCheckMark = Utils.castView(view, R.id.language_secondary, "field 'mLanguageSecondaryCheckMark'", LoginCheckboxLanguage.class);
    if (view != null) {
      languageSecondaryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSecondaryLanguageSelected();
        }
      });
    }
    // The progress indicator is bound only as a field, with no click handler.
    target.mProgressIndicator = Utils.findOptionalViewAsType(source, R.id.login_form_submission_progress, "field 'mProgressIndicator'", ProgressModalView.class);
    // The bluetooth button is found by id and given the onBluetoothSettingsSelected handler, but
    // only if it exists.
    view = source.findViewById(R.id.settings_bluetooth);
    target.mBluetoothSettingButton = Utils.castView(view, R.id.settings_bluetooth, "field 'mBluetoothSettingButton'", ImageButton.class);
    if (view != null) {
      bluetoothSettingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBluetoothSettingsSelected();
        }
      });
    }
    // The wifi and login views get only handlers, so they are found by id and kept nowhere but in
    // the listener fields.
    view = source.findViewById(R.id.settings_wifi);
    if (view != null) {
      wifiSettingsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onWifiSettingsSelected();
        }
      });
    }
    view = source.findViewById(R.id.button_login);
    if (view != null) {
      loginButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.executeLogin();
        }
      });
    }
  }

  @Override
  public void unbind() {
    LoginImplActivity target = this.target;
    // A second unbind fails here, so it must be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fields are cleared whether or not they were found, since assigning null to an already
    // null field changes nothing.
    target.onboardingViewPager = null;
    target.onboardingTabLayout = null;
    target.progressBar = null;
    target.mLoginEdit = null;
    target.mPasswordEdit = null;
    target.mRememberCheckBox = null;
    target.mAppWebLink = null;
    target.coordinatorLayout = null;
    target.mUnlockLoginEditLink = null;
    target.mClearPersonalDataLink = null;
    target.mTrialSubscriptionButton = null;
    target.mLanguageDefaultCheckMark = null;
    target.mLanguageSecondaryCheckMark = null;
    target.mProgressIndicator = null;
    target.mBluetoothSettingButton = null;

    // These null checks follow the constructor's conditional wiring: a view that was absent never
    // got a listener, and calling it here would throw a NullPointerException.
    if (unlockLoginEditView != null) {
      unlockLoginEditView.setOnClickListener(null);
      unlockLoginEditView = null;
    }
    if (clearPersonalDataView != null) {
      clearPersonalDataView.setOnClickListener(null);
      clearPersonalDataView = null;
    }
    if (languageDefaultView != null) {
      languageDefaultView.setOnClickListener(null);
      languageDefaultView = null;
    }
    if (languageSecondaryView != null) {
      languageSecondaryView.setOnClickListener(null);
      languageSecondaryView = null;
    }
    if (bluetoothSettingView != null) {
      bluetoothSettingView.setOnClickListener(null);
      bluetoothSettingView = null;
    }
    if (wifiSettingsView != null) {
      wifiSettingsView.setOnClickListener(null);
      wifiSettingsView = null;
    }
    if (loginButtonView != null) {
      loginButtonView.setOnClickListener(null);
      loginButtonView = null;
    }
  }
}
