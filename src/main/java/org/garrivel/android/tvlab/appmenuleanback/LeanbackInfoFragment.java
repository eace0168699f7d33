/*
 * Shows the info_page preference XML as a Leanback settings screen. The initial screen and every
 * nested PreferenceScreen are built the same way: buildPreferenceFragment puts the resource id and
 * an optional root key into a new GeneralAppPreferenceFragment's arguments. That fragment then
 * inflates either the whole resource or only the subtree under the key, and attaches the account
 * and general info presenters to itself.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import android.os.Bundle;

import androidx.leanback.preference.LeanbackPreferenceFragment;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragment;
import androidx.preference.PreferenceScreen;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.info.AccountInfoPresenter;
import org.garrivel.android.tvlab.info.GeneralInfoPresenter;

public class LeanbackInfoFragment extends androidx.leanback.preference.LeanbackSettingsFragment
    implements DialogPreference.TargetFragment {

  /**
   * Holds only the initial-screen fragment, so findPreference is null-backed until
   * onPreferenceStartInitialScreen runs and never sees preferences of nested screens.
   */
  private PreferenceFragment mPreferenceFragment;

  private static final String PREFERENCE_ROOT = "root";
  private static final String PREFERENCE_RESOURCE_ID = "preferenceResource";

  @Override
  public void onPreferenceStartInitialScreen() {
    mPreferenceFragment = buildPreferenceFragment(null);
    startPreferenceFragment(mPreferenceFragment);
  }

  @Override
  public boolean onPreferenceStartScreen(PreferenceFragment caller, PreferenceScreen pref) {
    // A nested screen reuses the same XML, rooted at the key of the screen that was clicked.
    PreferenceFragment fragment = buildPreferenceFragment(pref.getKey());
    startPreferenceFragment(fragment);
    return true;
  }

  public Preference findPreference(CharSequence key) {
    return mPreferenceFragment.findPreference(key);
  }

  private PreferenceFragment buildPreferenceFragment(String rootKey) {
    PreferenceFragment fragment = new GeneralAppPreferenceFragment();
    Bundle args = new Bundle();
    args.putInt(PREFERENCE_RESOURCE_ID, R.xml.info_page);
    args.putString(PREFERENCE_ROOT, rootKey);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
    // Returning false means this host handles no fragment-typed preference itself.
    return false;
  }

  public static class GeneralAppPreferenceFragment extends LeanbackPreferenceFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      final String root = getArguments().getString(PREFERENCE_ROOT, null);
      final int prefResId = getArguments().getInt(PREFERENCE_RESOURCE_ID);
      // A null root marks the initial screen, which adds the whole resource; a key replaces the
      // hierarchy with that key's subtree.
      if (root == null) {
        addPreferencesFromResource(prefResId);
      } else {
        setPreferencesFromResource(prefResId, root);
      }

      new AccountInfoPresenter(this);
      new GeneralInfoPresenter(this);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
      return super.onPreferenceTreeClick(preference);
    }
  }
}
