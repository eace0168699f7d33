// Stand-in for androidx.leanback:leanback-preference's LeanbackSettingsFragment, the platform
// fragment variant (no version of leanback-preference is served). Own code on the served
// androidx.preference 1.2.1.
package androidx.leanback.preference;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.preference.PreferenceFragment;

import org.garrivel.android.tvlab.R;

/**
 * Hosts a stack of preference screens: the subclass starts the first one, each further one is
 * stacked over it, and Back returns to the one before.
 */
public abstract class LeanbackSettingsFragment extends Fragment
        implements PreferenceFragment.OnPreferenceStartFragmentCallback,
        PreferenceFragment.OnPreferenceStartScreenCallback {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentManager manager = getChildFragmentManager();
        // The screens' frame lies inside a root of its own: a <fragment> tag gives its id to the root.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(new PreferenceScreensFrame(inflater.getContext(), () -> manager.getBackStackEntryCount() > 0, manager::popBackStack));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            onPreferenceStartInitialScreen();
        }
    }

    /** Starts the first screen, with startPreferenceFragment. */
    public abstract void onPreferenceStartInitialScreen();

    /** Shows the screen; a screen shown before it comes back with Back. */
    public void startPreferenceFragment(Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentById(R.id.leanback_settings_preference_container) != null) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.leanback_settings_preference_container, fragment).commit();
    }
}
