/*
 * Binds the views of an account-info layout onto an AccountInfoFragment's fields and connects five
 * buttons to its handler methods, then undoes all of it in unbind. The constructor looks up each
 * required view under the given source view, casting where the field is typed, and keeps each
 * clickable view so its listener can be detached later. unbind works once per binding: it clears
 * the target reference, then nulls the fragment fields and removes every click listener.
 */
package org.garrivel.android.tvlab.appmenu;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class AccountInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private AccountInfoFragment target;

  /**
   * The clickable views are held here because two of them, the delete-token and API-change
   * buttons, have no field on the fragment, yet all five need their listeners cleared in unbind.
   */
  private View statsButtonView;
  private View privacyPolicyButtonView;
  private View crashToReportButtonView;
  private View deleteTokenButtonView;
  private View apiChangeButtonView;

  public AccountInfoFragment_ViewBinding(final AccountInfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent under source or the view is not a TextView; the quoted text names
    // the field in that error message.
    target.mLoginView = Utils.findRequiredViewAsType(source, R.id.account_info_login, "field 'mLoginView'", TextView.class);
    target.mStartedDateView = Utils.findRequiredViewAsType(source, R.id.account_info_started, "field 'mStartedDateView'", TextView.class);
    target.mExpirationDateView = Utils.findRequiredViewAsType(source, R.id.account_info_expires, "field 'mExpirationDateView'", TextView.class);
    target.mNowDateView = Utils.findRequiredViewAsType(source, R.id.account_info_now_date, "field 'mNowDateView'", TextView.class);
    target.mDeviceModelView = Utils.findRequiredViewAsType(source, R.id.account_info_model, "field 'mDeviceModelView'", TextView.class);
    target.mAppVersionView = Utils.findRequiredViewAsType(source, R.id.account_info_app_version, "field 'mAppVersionView'", TextView.class);
    // Kept as a plain View, so no type check is made for this one.
    target.mDeveloperFunctionsBlock = Utils.findRequiredView(source, R.id.account_info_group_developer_functions, "field 'mDeveloperFunctionsBlock'");
    target.mApiUriTextView = Utils.findRequiredViewAsType(source, R.id.account_info_api_uri_text, "field 'mApiUriTextView'", TextView.class);
    // Buttons are found as plain Views first so the listener can be attached to the same view that
    // is then cast for the field.
    view = Utils.findRequiredView(source, R.id.account_info_stats_button, "field 'mStatsButton' and method 'onStats'");
    target.mStatsButton = Utils.castView(view, R.id.account_info_stats_button, "field 'mStatsButton'", Button.class);
    statsButtonView = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has been posted, so a fast double tap calls onStats once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStats();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_info_privacy_policy_button, "field 'mPrivacyPolicyButton' and method 'onPrivacyPolicyClicked'");
    target.mPrivacyPolicyButton = Utils.castView(view, R.id.account_info_privacy_policy_button, "field 'mPrivacyPolicyButton'", Button.class);
    privacyPolicyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_info_crash_to_report_button, "field 'mCrashToReportButton' and method 'onCrashToReport'");
    target.mCrashToReportButton = Utils.castView(view, R.id.account_info_crash_to_report_button, "field 'mCrashToReportButton'", Button.class);
    crashToReportButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrashToReport();
      }
    });
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.account_info_progress, "field 'mProgressIndicator'", ProgressModalView.class);
    // This button gets only a click handler; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.update_token_btn, "method 'onClickDeleteToken'");
    deleteTokenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteToken();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_info_api_uri_change_button, "method 'onApiChangeClicked'");
    apiChangeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApiChangeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AccountInfoFragment target = this.target;
    // A second call fails loudly rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call hits the check above.
    this.target = null;

    target.mLoginView = null;
    target.mStartedDateView = null;
    target.mExpirationDateView = null;
    target.mNowDateView = null;
    target.mDeviceModelView = null;
    target.mAppVersionView = null;
    target.mDeveloperFunctionsBlock = null;
    target.mApiUriTextView = null;
    target.mStatsButton = null;
    target.mPrivacyPolicyButton = null;
    target.mCrashToReportButton = null;
    target.mProgressIndicator = null;

    // Removing the listeners matters because each anonymous listener captures target and would
    // keep calling into the fragment after unbind.
    statsButtonView.setOnClickListener(null);
    statsButtonView = null;
    privacyPolicyButtonView.setOnClickListener(null);
    privacyPolicyButtonView = null;
    crashToReportButtonView.setOnClickListener(null);
    crashToReportButtonView = null;
    deleteTokenButtonView.setOnClickListener(null);
    deleteTokenButtonView = null;
    apiChangeButtonView.setOnClickListener(null);
    apiChangeButtonView = null;
  }
}
