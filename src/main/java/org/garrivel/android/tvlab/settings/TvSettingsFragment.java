/*
 * Builds the TV settings screen from its XML resource and sets up the video aspect ratio list.
 * Each AspectRatio constant supplies its title as the entry and its name as the stored value. The
 * value found when the screen is created is remembered, and each accepted change sets the host
 * activity's result to say whether the ratio now differs from it. The pane also records whether it
 * has been sent focus.
 */
package org.garrivel.android.tvlab.settings;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.appmenu.AppMenuPane;
import org.garrivel.android.tvlab.domain.model.AspectRatio;

public class TvSettingsFragment extends PreferenceFragmentCompat implements
        AppMenuPane {

    public static final String TAG = "TvSettingsFragment";
    private boolean mHasFocus = false;

    private String initialAspectRatioName;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.tv_settings, rootKey);


        ListPreference aspectRatioPref =
                (ListPreference) findPreference(getString(R.string.pref_key_video_aspect_ratio));

        AspectRatio[] ar = AspectRatio.values();
        CharSequence[] aspectRatio = new CharSequence[ar.length];
        CharSequence[] aspectRatioKeys = new CharSequence[ar.length];
        for(int i = 0; i < ar.length; i++) {
            aspectRatio[i] = getString(ar[i].getTitleResourceId());
            aspectRatioKeys[i] = ar[i].name();
        }
        aspectRatioPref.setEntries(aspectRatio);
        aspectRatioPref.setEntryValues(aspectRatioKeys);

        // With no stored value, ASPECT_FILL_SCREEN is written as both the initial and the current
        // value.
        initialAspectRatioName = aspectRatioPref.getValue() != null ?
                                    aspectRatioPref.getValue().toString() : null;
        if(initialAspectRatioName == null) {
            initialAspectRatioName = AspectRatio.ASPECT_FILL_SCREEN.name();
            aspectRatioPref.setValue(AspectRatio.ASPECT_FILL_SCREEN.name());
        }
        aspectRatioPref.setTitle(getString(R.string.preferences_video_aspect_ratio) +
                ": " + aspectRatioPref.getEntry().toString());

        // Update the title and report whether the aspect ratio differs from the initial one
        aspectRatioPref.setOnPreferenceChangeListener((preference, newValue) -> {
            try {
                AspectRatio newAspect = AspectRatio.valueOf(newValue.toString());
                preference.setTitle(getString(R.string.preferences_video_aspect_ratio) +
                        ": " + getString(newAspect.getTitleResourceId()));
                // Example: opened with ASPECT_FILL_SCREEN, picking another ratio gives RESULT_OK,
                // and picking ASPECT_FILL_SCREEN again gives RESULT_CANCELED; the last accepted
                // change decides.
                getActivity().setResult(
                        (initialAspectRatioName.equals(newAspect.name()) ? Activity.RESULT_CANCELED : Activity.RESULT_OK));
                return true;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Wrong name of aspect ratio enumeration value:" + newValue.toString());
                return false;
            }
        });
    }

    // Appmenu Pane implementation ----------------------------------------------------------------
    @Override
    public void onFocusSent() {
        // Only ever set to true here; nothing in this class clears it.
        mHasFocus = true;
    }

    @Override
    public boolean isFocusReceived() {
        return mHasFocus;
    }
}
