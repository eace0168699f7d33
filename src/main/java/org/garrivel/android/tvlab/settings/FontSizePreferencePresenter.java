/*
 * Shows and stores the font-size choice. The current value is read from the default shared
 * preferences under the font-size key, defaulting to "small", and shown as the value and a
 * localized summary. Picking a new value writes it straight to shared preferences, refreshes the
 * summary and offers a restart.
 */
package org.garrivel.android.tvlab.settings;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.preference.ListPreference;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDeviceModelSetting;

public class FontSizePreferencePresenter extends MvpBasePresenter<MvpView<MvpPresenter>> {

    private TvGuideDeviceModelSetting modelsList;
    private final Activity context;

    private final ListPreference listPreference;
    private final MvpPreferenceView view;

    public FontSizePreferencePresenter(Activity context, ListPreference listPreference, MvpPreferenceView view) {
        super(context, view);
        DU.with(context).inject(this);
        this.context = context;
        this.listPreference = listPreference;
        this.view = view;
        init();
    }

    public void init() {
        String preferenceKey = context.getString(R.string.pref_key_font_size);
        String currentFontSize = PreferenceManager.getDefaultSharedPreferences(context).getString(preferenceKey, "small");
        listPreference.setDefaultValue(currentFontSize);
        listPreference.setValue(currentFontSize);
        listPreference.setSummary(getFontSelectionTitle(currentFontSize));
        listPreference.setOnPreferenceChangeListener((preference, o) -> {
            // store the preference
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(preferenceKey, o.toString()).apply();
            // update the summary title
            listPreference.setSummary(getFontSelectionTitle(o.toString()));
            // ask for restart
            PreferenceHelper.askForRestart(view.getActivity());
            // Returning false keeps ListPreference from persisting the value itself, because the
            // listener has already written it.
            return false;
        });
    }

    /**
     * Maps a stored value to a title by position in the titles array: small gives 0, medium gives
     * 1 and large gives 2. Null or any other value falls back to the first title, so the array
     * needs at least three items.
     */
    private String getFontSelectionTitle(String value) {
        String[] titles = context.getResources().getStringArray(R.array.preferences_common_category_font_size_titles);
        if (value == null || value.equals("small")) {
            return titles[0];
        } else if (value.equals("medium")) {
            return titles[1];
        } else if (value.equals("large")) {
            return titles[2];
        } else {
            return titles[0];
        }
    }
}
