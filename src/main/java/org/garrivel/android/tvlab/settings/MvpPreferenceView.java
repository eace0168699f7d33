/*
 * Declares the abstract view that preference presenters use: an MvpBaseView that also exposes its
 * Activity and looks up preferences and preference categories by key, with the preference lookup
 * generic in its return type.
 */
package org.garrivel.android.tvlab.settings;

import android.app.Activity;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;

@SuppressWarnings("rawtypes")
public abstract class MvpPreferenceView extends MvpBaseView implements MvpView<MvpPresenter> {

    public MvpPreferenceView(Activity context) {
        super(context);
    }

    public abstract Activity getActivity();

    public abstract <T extends Preference> T findPreference(CharSequence key);

    public abstract PreferenceCategory findPreferenceCategory(CharSequence key);

}
