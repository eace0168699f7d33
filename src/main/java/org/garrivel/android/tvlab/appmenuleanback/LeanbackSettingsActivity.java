/*
 * Applies the font-size theme and then, on a first creation only, puts a new
 * LeanbackSettingsFragment into the activity's content view.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.garrivel.android.tvlab.framework.Utils;

/**
 * The TV settings screen; it hosts {@link LeanbackSettingsFragment}.
 */
public class LeanbackSettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The font-size theme must be applied before super.onCreate, or the settings keep the
        // default theme.
        setTheme(Utils.getFontSizeTheme(this));
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            // android.R.id.content is the activity's own content frame, so this screen inflates no
            // layout of its own.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new LeanbackSettingsFragment())
                    .commit();
        }
    }
}
