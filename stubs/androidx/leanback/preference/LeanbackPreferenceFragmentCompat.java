// Stand-in for androidx.leanback:leanback-preference's LeanbackPreferenceFragmentCompat (no
// version of leanback-preference is served). Own code on the served androidx.preference 1.2.1.
package androidx.leanback.preference;

import androidx.preference.PreferenceFragmentCompat;

/**
 * A preference screen shown inside a LeanbackSettingsFragmentCompat. It is the served
 * PreferenceFragmentCompat as it is: nested screens and fragment preferences reach the hosting
 * settings fragment as its parent fragment.
 */
public abstract class LeanbackPreferenceFragmentCompat extends PreferenceFragmentCompat {
}
