/*
 * Backs the language list preference. start shows progress and asks dataSource to load the
 * language setting, then fills the list through init on success or reports an error. init takes
 * the language set from the system settings or a default set and prefers the code stored in Hawk
 * under "language". A change is sent to dataSource; success updates the preference and Hawk,
 * switches the default and resource locale, retitles two categories and posts a
 * LocaleChangedEvent.
 */
package org.garrivel.android.tvlab.settings;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.orhanobut.hawk.Hawk;

import java.util.Locale;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideLanguageOption;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideLanguageSettingSet;
import org.greenrobot.eventbus.EventBus;

public class LanguagePreferencePresenter extends MvpBasePresenter<MvpView<MvpPresenter>> {

    @Inject
    TvDataContract dataSource;

    private final Activity context;

    private final ListPreference listPreference;

    private TvGuideLanguageSettingSet languageSet;
    private final MvpView<MvpPresenter> view;

    /**
     * Package-visible and not assigned in this class. When it is non-null, init appends it below
     * the language name.
     */
    String message;

    public LanguagePreferencePresenter(Activity context, ListPreference listPreference, MvpView<MvpPresenter> view) {
        super(context, view);
        DU.with(context).inject(this);
        this.listPreference = listPreference;
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
        super.start();
        // view may be null, so every progress and error step checks it first.
        if (view != null) view.showProgress();
        dataSource.getLanguageSetting(
                o -> {
                    if (view != null) view.dismissProgress();
                    init();
                },
                e -> {
                    if (view != null) {
                        view.dismissProgress();
                        listPreference.setSummary(message);
                        handleError(e, new int[]{R.string.error_getting_language_setting});
                    }
                }
        );
    }

    private void init() {
        languageSet = dataSource.getSystemSettings().getLanguageSettingsSet();
        // The default set keeps the list usable when the settings carry no language set.
        if (languageSet == null) languageSet = TvGuideLanguageSettingSet.getDefaultSet();

        listPreference.setEntries(languageSet.getPreferenceTitlesArray());
        listPreference.setEntryValues(languageSet.getPreferenceIdsArray());

        TvGuideLanguageOption selectedLanguageOption = languageSet.getSelectedLanguage();
        // A code stored in Hawk wins over the set's selection. When nothing is stored, the set's
        // own code is the default, so the check below finds them equal and changes nothing.
        String selectedCode = Hawk.get("language", selectedLanguageOption.getLanguageCode());
        if (!selectedCode.equals(selectedLanguageOption.getLanguageCode())) {
            languageSet.setSelectedLanguageCode(selectedCode);
        }

        String selectedName = languageSet.getLanguageNameByCode(selectedCode);

        // A stored code the set does not know yields no name, so both the code and the name revert
        // to the set's selected language.
        if (selectedName == null) {
            selectedCode = selectedLanguageOption.getLanguageCode();
            selectedName = languageSet.getLanguageNameByCode(selectedCode);
        }

        listPreference.setDefaultValue(selectedCode);
        listPreference.setValue(selectedCode);
        // For example, the name "English" with the message "Timeout" gives English, a blank line,
        // then Timeout.
        String sum = message != null ? (selectedName + "\n\n" + message) : selectedName;
        listPreference.setSummary(sum);

        listPreference.setOnPreferenceChangeListener(this::onPreferenceChange);
    }

    private boolean onPreferenceChange(Preference preference, Object languageObject) {

        final String newCode = languageObject.toString();
        if (view != null) view.showProgress();
        dataSource.setLanguageSetting(
                newCode,
                () -> {
                    if (view != null) view.dismissProgress();
                    String languageName = languageSet.getLanguageNameByCode(newCode);
                    ((ListPreference) preference).setValue(newCode);
                    preference.setSummary(languageName);

                    // Saved in Hawk so that init shows this code the next time, ahead of the set's
                    // own selection.
                    Hawk.put("language", newCode);
                    languageSet.setSelectedLanguageCode(newCode);

                    // change locale
                    Locale locale = new Locale(newCode);
                    // The locale is built from the language part only; for example, "de" gives
                    // German with no country.
                    Locale.setDefault(locale);
                    Resources resources = context.getResources();
                    Configuration config = resources.getConfiguration();
                    config.setLocale(locale);
                    // This updates the Resources of this Activity, so the getString calls just
                    // below already return text in the new language.
                    resources.updateConfiguration(config, resources.getDisplayMetrics());

                    // update 'all' and 'favorites' category titles
                    dataSource.getCategoryById(0L).setTitle(context.getString(R.string.tv_category_item_title_all));
                    dataSource.getCategoryById(1000L).setTitle(context.getString(R.string.tv_category_item_title_favorites));

                    // fire event to perform list views update
                    EventBus.getDefault().post(new LocaleChangedEvent());
                },
                e -> {
                    if (view != null) {
                        view.dismissProgress();
                        // Shows the name of the language that is still selected and appends the
                        // error message after a blank line.
                        listPreference.setSummary(languageSet.getLanguageNameByCode(languageSet.getSelectedLanguage().getLanguageCode()) + "\n\n" + e.message());
                        handleError(e, new int[]{R.string.error_saving_language_preference});
                    }
                }
        );
        // Returning false leaves saving to the success callback, which calls setValue only after
        // the data source accepted the code.
        return false;
    }
}
