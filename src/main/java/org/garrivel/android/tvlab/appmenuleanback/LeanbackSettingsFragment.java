/*
 * Shows the general_settings_leanback preference XML as a Leanback settings screen, building each
 * screen as a GeneralAppPreferenceFragment from a resource id and an optional root key. After
 * inflating, that fragment attaches presenters to the preferences it finds and hides preferences
 * whose BusinessRule flag is off. It also wires the update-check and exit actions and opens a
 * custom dialog for the parental code. Presenters reach the fragment through the inner MvpView,
 * which looks up preferences and reports errors as toasts. The language and streaming presenters
 * are kept in fields and started in onStart, after onCreatePreferences has created them.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat;
import androidx.leanback.preference.LeanbackSettingsFragmentCompat;
import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.appupgrade.AppUpgradeHelper;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.login.LoginImplActivity;
import org.garrivel.android.tvlab.settings.FontSizePreferencePresenter;
import org.garrivel.android.tvlab.settings.LanguagePreferencePresenter;
import org.garrivel.android.tvlab.settings.MvpPreferenceView;
import org.garrivel.android.tvlab.settings.StreamingPreferencesPresenter;
import org.garrivel.android.tvlab.settings.TimeShiftPreferencePresenter;

public class LeanbackSettingsFragment extends LeanbackSettingsFragmentCompat implements DialogPreference.TargetFragment {

  /**
   * Only the initial-screen fragment is stored, so findPreference cannot reach preferences on
   * nested screens and fails until the initial screen has been built.
   */
  private PreferenceFragmentCompat mPreferenceFragment;

  private static final String PREFERENCE_ROOT = "root";
  private static final String PREFERENCE_RESOURCE_ID = "preferenceResource";

  @Override
  public void onPreferenceStartInitialScreen() {
    mPreferenceFragment = buildPreferenceFragment(null);
    startPreferenceFragment(mPreferenceFragment);
  }

  @Override
  public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {
    PreferenceFragmentCompat fragment = buildPreferenceFragment(pref.getKey());
    startPreferenceFragment(fragment);
    return true;
  }

  /**
   * T is inferred from the caller's variable, so a preference of another type fails with
   * ClassCastException at the assignment.
   */
  public <T extends Preference> T findPreference(CharSequence key) {
    return mPreferenceFragment.findPreference(key);
  }

  private PreferenceFragmentCompat buildPreferenceFragment(String rootKey) {
    PreferenceFragmentCompat fragment = new GeneralAppPreferenceFragment();
    Bundle args = new Bundle();
    args.putInt(PREFERENCE_RESOURCE_ID, R.xml.general_settings_leanback);
    args.putString(PREFERENCE_ROOT, rootKey);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
    return false;
  }

  public static class GeneralAppPreferenceFragment extends LeanbackPreferenceFragmentCompat {

    MvpPreferenceView mvpView;
    LanguagePreferencePresenter languagePreferencePresenter;
    StreamingPreferencesPresenter streamingPreferencesPresenter;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      // Without arguments both values fall back: root becomes null and the id becomes 0, which
      // makes the method return below before any presenter is made.
      final String root = getArguments() != null ? getArguments().getString(PREFERENCE_ROOT, null) : null;
      final int prefResId = getArguments() != null ? getArguments().getInt(PREFERENCE_RESOURCE_ID) : 0;
      // Example: root null with a valid id adds the whole XML; id 0 returns at once; root "x" with
      // a valid id shows only the subtree under "x".
      if (root == null && prefResId != 0) {
        addPreferencesFromResource(prefResId);
      } else if (prefResId == 0) {
        return;
      } else {
        setPreferencesFromResource(prefResId, root);
      }

      // The presenters need an activity, so without one the screen stays inflated but unwired.
      if (getActivity() == null) return;
      mvpView = new MvpView(this);

      {
        // A lookup yields null when the inflated subtree lacks that key, so each presenter or
        // listener is attached only where its preference exists on this screen.
        ListPreference preLangSelect = findPreference(getString(R.string.pref_key_app_language));
        if (preLangSelect != null) {
          languagePreferencePresenter = new LanguagePreferencePresenter(getActivity(), preLangSelect, mvpView);
        }

        PreferenceCategory preCategory = findPreference(getString(R.string.pref_key_streaming_category));
        if (preCategory != null) {
          streamingPreferencesPresenter = new StreamingPreferencesPresenter(requireActivity(), preCategory, mvpView);
        }

        if (BusinessRule.SETTING_PARENT_CONTROL_PASSWORD.no()) {
          hidePreference(R.string.pref_key_parental_code);
          hidePreference(R.string.pref_key_user);
        }

        if (BusinessRule.SETTING_WARNING_ON_FAVORITE_DELETION.no()) {
          hidePreference(R.string.pref_key_remove_favourites);
          // Both favourites rules hide the warnings category, so it disappears as soon as either
          // rule is off.
          hidePreference(R.string.pref_key_warnings_category);
        }

        if (BusinessRule.LOOP_FAVORITES_SCROLL.no()) {
          hidePreference(R.string.pref_key_select_favorites_upon_start);
          hidePreference(R.string.pref_key_warnings_category);
        }

        ListPreference preferenceFontSize = findPreference(getString(R.string.pref_key_font_size));
        if (preferenceFontSize != null) {
          // The font-size and time-shift presenters are not stored, unlike the language and
          // streaming ones, and so are never started from onStart.
          new FontSizePreferencePresenter(requireActivity(), preferenceFontSize, mvpView);
        }
        ListPreference preferenceTimeShift = findPreference(getString(R.string.pref_key_time_shift));
        if (preferenceTimeShift != null) {
          new TimeShiftPreferencePresenter(requireActivity(), preferenceTimeShift, mvpView);
        }

        Preference checkUpdate = findPreference(getString(R.string.pref_key_check_update));
        if (checkUpdate != null) checkUpdate.setOnPreferenceClickListener(this::onCheckUpdateAction);

        Preference exit = findPreference(getString(R.string.pref_key_exit));
        if (exit != null) exit.setOnPreferenceClickListener(this::onExitAction);
      }
    }

    /**
     * Resolves the string resource to a key and hides that preference; a key missing from this
     * screen is ignored.
     */
    private void hidePreference(int pref_key_remove_favourites) {
      Preference p = findPreference(getString(pref_key_remove_favourites));
      if (p != null) p.setVisible(false);
    }

    @Override
    public void onStart() {
      super.onStart();
      // Runs on every start, including a return to the screen; the null checks cover screens where
      // a presenter was never created.
      if (languagePreferencePresenter != null) languagePreferencePresenter.start();
      if (streamingPreferencesPresenter != null) streamingPreferencesPresenter.start();
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
      if (getFragmentManager() == null) return;

      final DialogFragment f;
      // Only the parental-code preference gets its own dialog; when newInstance yields null, the
      // default dialog handling is used instead.
      if (preference instanceof LeanbackParentalCodePreference) {
        f = LeanbackParentalCodePreference.ParentCodeDialogFragment.newInstance(preference.getKey());
        if (f != null) {
          // Setting this fragment as target with request code 1 lets the dialog report back to it.
          f.setTargetFragment(this, 1);
          f.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
        } else super.onDisplayPreferenceDialog(preference);
      } else {
        super.onDisplayPreferenceDialog(preference);
      }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
      return super.onPreferenceTreeClick(preference);
    }

    private boolean onCheckUpdateAction(Preference preference) {
      if (getActivity() != null) {
        // The upgrade check runs asynchronously. An answer that arrives after the fragment has
        // detached is dropped.
        DU.with(requireContext()).getTvDataSource().getApplicationUpgradeInfo(
            response -> {
              if (getActivity() == null) return;
              // The helper compares versions from the response; when nothing newer exists, the
              // user gets the not-available message with infoMessage set to true.
              AppUpgradeHelper helper = new AppUpgradeHelper(requireActivity(), response.getResponse(), mvpView);
              if (helper.isNewerAppVersionAvailable()) helper.openConfirmationDialog();
              else mvpView.showError(R.string.error_app_upgrade_not_available, true);
            },
            e -> {
              if (getActivity() != null) mvpView.showError(e.message(getString(R.string.error_message_app_upgrade_info)));
            }
        );
      }
      // Returns true so the click counts as handled, even when no activity was present and nothing
      // ran.
      return true;
    }

    private boolean onExitAction(Preference preference) {
      if (getActivity() != null) {
        Intent intent = new Intent(getActivity(), LoginImplActivity.class);
        // SINGLE_TOP reuses a login activity already on top, and the extra carries the reset
        // request to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("INTENT_EXTRA_RESET_LOGIN", true);
        startActivity(intent);
        // The login activity is launched first, then finishAffinity closes the current activity
        // and those below it in the task with the same affinity.
        getActivity().finishAffinity();
      }
      return true;
    }

    /**
     * Adapts this fragment to the presenters, which look up preferences and report errors through
     * it instead of holding the fragment.
     */
    public class MvpView extends MvpPreferenceView {

      private final LeanbackPreferenceFragmentCompat preferenceFragment;

      public MvpView(LeanbackPreferenceFragmentCompat preferenceFragment) {
        super(preferenceFragment.getActivity());
        this.preferenceFragment = preferenceFragment;
      }

      @Override
      public Preference findPreference(CharSequence key) {
        return preferenceFragment.findPreference(key);
      }

      @Override
      public PreferenceCategory findPreferenceCategory(CharSequence key) {
        Preference preference = preferenceFragment.findPreference(key);
        // Returns null both for a missing key and for a preference that is not a category.
        return (preference instanceof PreferenceCategory) ? (PreferenceCategory) preference : null;
      }

      @Override
      public Activity getActivity() {
        return preferenceFragment.getActivity();
      }

      @Override
      public AlertDialog showError(int stringResId, boolean infoMessage, DialogInterface.OnClickListener... buttonOkListener) {
        // Both showError overloads show a long, centred toast instead of a dialog and return null,
        // so callers get no AlertDialog and the OK listeners are not attached.
        String errorMessage = mContext.getString(stringResId);
        Toast errorToast = Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG);
        errorToast.setGravity(Gravity.CENTER, 0, 0);
        // Toast.getView() returns null for text toasts on newer Android versions, so the colour is
        // set only where the toast has a view.
        if (errorToast.getView() != null) errorToast.getView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_900));
        errorToast.show();
        return null;
      }

      @Override
      public AlertDialog showError(String error, DialogInterface.OnClickListener... buttonOkListener) {
        // Unlike the resource-id overload, this one keeps the default toast colour.
        Toast errorToast = Toast.makeText(mContext, error, Toast.LENGTH_LONG);
        errorToast.setGravity(Gravity.CENTER, 0, 0);
        errorToast.show();
        return null;
      }
    }
  }
}
