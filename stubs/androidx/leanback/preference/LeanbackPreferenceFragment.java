// Stand-in for androidx.leanback:leanback-preference's LeanbackPreferenceFragment, the platform
// fragment variant (no version of leanback-preference is served). Own code on the served
// androidx.preference 1.2.1.
package androidx.leanback.preference;

import android.app.Fragment;

import androidx.preference.PreferenceFragment;

/**
 * A preference screen shown inside a LeanbackSettingsFragment: nested screens and fragment
 * preferences are handed to that hosting fragment.
 */
public abstract class LeanbackPreferenceFragment extends PreferenceFragment {

    @Override
    public Fragment getCallbackFragment() {
        return getParentFragment();
    }
}
