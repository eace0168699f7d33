/*
 * Builds the general settings screen from an XML preference resource and fills its list
 * preferences (language, stream server, cache size, bitrate, remote control model, font size, time
 * shift) from the data source's system and user settings, hiding entries according to business
 * rules and device type. Each change listener sends the chosen value to the data source and
 * returns false, so the preference keeps its old value until the success callback sets the new
 * value and title itself. onCreatePreferences must inject dependencies before any init method
 * reads the data source, and onStart refreshes the language and stream server sections again.
 * Progress is reported to a host activity that implements Listener, and several changes end by
 * offering an app restart.
 */
package org.garrivel.android.tvlab.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.orhanobut.hawk.Hawk;

import java.util.Locale;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.appmenu.AppMenuActivity;
import org.garrivel.android.tvlab.appmenu.AppMenuIntent;
import org.garrivel.android.tvlab.appmenu.AppMenuPane;
import org.garrivel.android.tvlab.appmenu.AppMenuTag;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.domain.model.StreamBitrate;
import org.garrivel.android.tvlab.domain.model.StreamBitrateSet;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.login.LoginImplActivity;
import org.garrivel.android.tvlab.mobile.appmenu.AppMenuPhoneActivity;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDeviceModelSetting;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideLanguageOption;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideLanguageSettingSet;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamCacheSizeSet;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServerItem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServersSet;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvTimeShiftSet;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

import timber.log.Timber;

/**
 * Preference screen that also acts as an app menu pane and as the target fragment of preference
 * dialogs.
 */
public class GeneralSettingsFragment extends PreferenceFragmentCompat
        implements DialogPreference.TargetFragment, AppMenuPane {

    public static final String TAG = "GeneralSettingsFragment";

    /**
     * Request code passed with this fragment as the target of the parental code dialog.
     */
    public static final int REQUEST_CODE_CHANGE_PASSWORD = 1;
    /**
     * Set once the app menu hands focus to this pane; nothing here sets it back to false.
     */
    private boolean mHasFocus = false;
    @Inject TvDataContract dataSource;
    @Inject TvGuideContext tvContext;

    /**
     * Host activity callback for progress display; stays null when the host does not implement
     * Listener, which is why every use is null-checked.
     */
    private GeneralSettingsFragment.Listener mListener;
    
    /**
     * Counts answers to the two requests made in onStart, so that only the second answer, success
     * or error, dismisses the progress shown there.
     */
    private int initialSectionLoadingCount = 0;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // Injection must come first: every init method below reads dataSource, which stays null
        // until this call fills it.
        DU.with(requireActivity()).inject(this);
        
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.general_settings, rootKey);

        // Filled from locally held settings at first; onStart calls it again once the data source
        // has answered.
        initLanguagePreferences();
        
        initRemoteControlPreferences();
        
        initStreamCacheSizePreferences();
        
        initBitratePreferences();

        // Visibility rules run after the init methods, so a preference an init method already hid
        // stays hidden, and a rule can hide one that an init method left visible.
        if(BusinessRule.SETTING_PARENT_CONTROL_PASSWORD.no()) {
            findPreference(getString(R.string.pref_key_parental_code)).setVisible(false);
            findPreference(getString(R.string.pref_key_user)).setVisible(false);
        }
        if(BusinessRule.SETTING_WARNING_ON_FAVORITE_DELETION.no()) {
            findPreference(getString(R.string.pref_key_remove_favourites)).setVisible(false);
            findPreference(getString(R.string.pref_key_warnings_category)).setVisible(false);
        }
        if(BusinessRule.LOOP_FAVORITES_SCROLL.no()) {
            findPreference(getString(R.string.pref_key_select_favorites_upon_start)).setVisible(false);
            findPreference(getString(R.string.pref_key_warnings_category)).setVisible(false);
        }

        initFontSizePreference();
        
        initTimeShiftPreference();
        
        initGeneralPreferences();
        
        // Comfort TV additionally hides the user entry, the whole streaming category and the
        // favorites-on-start option, whatever the rules above decided.
        if(BusinessRule.IS_COMFORT_TV.yes()) {
            findPreference(getString(R.string.pref_key_user)).setVisible(false);
            findPreference(getString(R.string.pref_key_streaming_category)).setVisible(false);
            findPreference(getString(R.string.pref_key_select_favorites_upon_start)).setVisible(false);
        }
    }

    /**
     * Implemented by the host activity to show and hide a progress indicator while settings are
     * read from or written to the data source.
     */
    public interface Listener {
        void showProgress();
        void dismissProgress();
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement Listener simply gets no progress calls.
        if (context instanceof Listener) {
            mListener = (GeneralSettingsFragment.Listener)context;
        }
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Without a fragment manager no dialog can be shown, so the request is dropped.
        if (getFragmentManager() == null) return;

        DialogFragment dialogFragment = null;
        // Only the parental code preference gets its own dialog fragment, with this fragment as
        // target under REQUEST_CODE_CHANGE_PASSWORD; every other dialog preference falls through
        // to the default handling.
        if (preference instanceof ParentCodePreference) {
            dialogFragment = ParentCodePreference.ParentCodeDialogFragment.newInstance(preference.getKey());
            if (dialogFragment != null) {
                dialogFragment.setTargetFragment(this, REQUEST_CODE_CHANGE_PASSWORD);
                dialogFragment.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
                return;
            }
        }

        super.onDisplayPreferenceDialog(preference);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Puts input focus on the settings view as soon as it is created.
        view.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mListener != null)
            mListener.showProgress();
        // Resetting to zero lets each start pair its own two answers: the first answer reads 0 and
        // leaves progress up, the second reads 1 and dismisses it, whichever request answers
        // first.
        initialSectionLoadingCount = 0;
        // progress is dismissed once the second of both sections has answered
        dataSource.getLanguageSetting(setting -> {
            if(initialSectionLoadingCount++ > 0 && mListener != null)
                mListener.dismissProgress();
            // Rebuilds the language list from the system settings, which the request may have
            // refreshed.
            initLanguagePreferences();
        }, ( e) -> {
            if(initialSectionLoadingCount++ > 0 && mListener != null)
                mListener.dismissProgress();
            // The error toast is skipped once the fragment is detached, since there is no longer a
            // screen for it.
            if( !isDetached())
                Toast.makeText(getContext(), e.message(getString(R.string.error_getting_language_setting)), Toast.LENGTH_LONG).show();
        });
        dataSource.getStreamServerSetting(item -> {
            if(initialSectionLoadingCount++ > 0 && mListener != null)
                mListener.dismissProgress();
            // The server item from the answer is passed on, so it takes priority over the locally
            // held selection.
            initStreamServerPreferences(item);
        }, ( e) -> {
            if(initialSectionLoadingCount++ > 0 && mListener != null)
                mListener.dismissProgress();
            if( !isDetached())
                Toast.makeText(getContext(), e.message(getString(R.string.error_getting_stream_server_setting)), Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Fills the language list from the language setting set and reconciles the selection with the
     * code stored in Hawk under "language".
     */
    private void initLanguagePreferences() {
        final ListPreference languagePref = (ListPreference)findPreference(getString(R.string.pref_key_app_language));
        if(languagePref == null) return;
        final TvGuideLanguageSettingSet languageSettingsSet = dataSource.getSystemSettings().getLanguageSettingsSet();
        languagePref.setEntries(languageSettingsSet.getPreferenceTitlesArray());
        languagePref.setEntryValues(languageSettingsSet.getPreferenceIdsArray());
        final TvGuideLanguageOption selectedDeviceLanguage = languageSettingsSet.getSelectedLanguage();
        // check language in Hawk user settings
        String selectedLanguage = Hawk.get("language", selectedDeviceLanguage.getLanguageCode());
        // When the stored code differs from the set's selection, the set is updated to the stored
        // code so both agree.
        if(!selectedLanguage.equals(selectedDeviceLanguage.getLanguageCode()))
            languageSettingsSet.setSelectedLanguageCode(selectedLanguage); // sync with Hawk settings
        String selectedLanguageName = languageSettingsSet.getLanguageNameByCode(selectedLanguage);
        // check code validity
        if(selectedLanguageName == null) {
            selectedLanguage = selectedDeviceLanguage.getLanguageCode();
            selectedLanguageName = languageSettingsSet.getLanguageNameByCode(selectedLanguage);
        }
        languagePref.setDefaultValue(selectedLanguage);
        languagePref.setValue(selectedLanguage);
        languagePref.setTitle(getString(R.string.preferences_app_category_language) + ": " + selectedLanguageName);
        // The chosen code is applied only after the data source accepts it; returning false keeps
        // the list on its old value until then.
        languagePref.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
            final String newLanguage = newValue.toString();
            if(mListener != null) mListener.showProgress();
            dataSource.setLanguageSetting(newLanguage,
            () -> {
                if(mListener != null) mListener.dismissProgress();
                // Title, stored code and set selection are all updated to the new code before the
                // locale is switched.
                final String newLanguageName = languageSettingsSet.getLanguageNameByCode(newLanguage);
                ((ListPreference)preference).setValue(newLanguage);
                preference.setTitle(preference.getContext().getString(R.string.preferences_app_category_language) + ": " + newLanguageName);
                // update language settings and the app locale
                Hawk.put("language", newLanguage); // update Hawk language
                languageSettingsSet.setSelectedLanguageCode(newLanguage);
                // Changes the default locale and the resources configuration so strings fetched
                // afterwards come in the new language.
                final Locale locale = new Locale(newLanguage);
                Locale.setDefault(locale);
                final Resources resources = preference.getContext().getResources();
                final Configuration config = resources.getConfiguration();
                config.setLocale(locale);
                resources.updateConfiguration(config, resources.getDisplayMetrics());
                // also update the titles of the built-in categories
                final Context context = getContext();
                // The two built-in categories, fetched by fixed id, are retitled from the freshly
                // localized strings for "all" and "favorites".
                if(context != null) {
                    this.dataSource.getCategoryById(0L).setTitle(context.getString(R.string.tv_category_item_title_all));
                    this.dataSource.getCategoryById(1000L).setTitle(context.getString(R.string.tv_category_item_title_favorites));
                }
                // restart the app menu with the settings pane selected
                final Activity activity = getActivity();
                // Relaunches the app menu, phone or TV variant, clearing activities above it,
                // keeping the current source extra (defaulting to the TV guide) and preselecting
                // the settings pane so the user lands back here with the new language.
                if(activity != null) {
                    Intent intent = new Intent(getActivity(), Utils.isPhoneDevice(activity) ? AppMenuPhoneActivity.class : AppMenuActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("INTENT_EXTRA_SOURCE", activity.getIntent().getIntExtra("INTENT_EXTRA_SOURCE", AppMenuIntent.INTENT_EXTRA_SOURCE_TV_GUIDE));
                    intent.putExtra("INTENT_EXTRA_INITIAL_SELECTION", AppMenuTag.SETTINGS.name());
                    startActivity(intent);
                }
                // broadcast locale changed event
                if(context != null) {
                    // Phones post the event as sticky, so a subscriber that registers later still
                    // receives it; other devices post it only to current subscribers.
                    if(Utils.isPhoneDevice(context)) {
                        EventBus.getDefault().postSticky(new LocaleChangedEvent());
                    } else {
                        EventBus.getDefault().post(new LocaleChangedEvent());
                    }
                }
            },
            ( e) -> {
                // Failure leaves the list on its previous language and shows the error text in a
                // dialog when a context is still available.
                if(mListener != null) mListener.dismissProgress();
                final String message = e.message(preference.getContext().getString(R.string.error_saving_language_preference));
                final Context context = getContext();
                if(context != null) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.app_name)
                            .setMessage(message)
                            .setPositiveButton(R.string.button_label_ok, null)
                            .show();
                }
            });
            // False stops the preference from storing the new value itself; the success callback
            // above does that.
            return false;
        });
    }

    /**
     * Fills the stream server list; serverItem is the item from the onStart answer, or null for
     * the locally selected server.
     */
    private void initStreamServerPreferences(final TvGuideStreamServerItem serverItem) {
        final ListPreference streamServerPref = (ListPreference) findPreference(getString(R.string.pref_key_streaming_server));
        if(streamServerPref == null) return;
     
        // When no server set is available, or it has no titles, the list gets one entry built from
        // the selected server, or the "no selection" text with id "UNKNOWN", so entries are never
        // empty and ids[0] always exists.
        final TvGuideStreamServersSet streamServersSet = dataSource.getSystemSettings().getStreamServersSet(); // may not be loaded yet
        final String[] serverTitles = streamServersSet != null ? streamServersSet.getPreferenceTitlesArray() : null;
        final String[] serverIds = streamServersSet != null ? streamServersSet.getPreferenceIdsArray() : null;
        final TvGuideStreamServerItem selectedServer = serverItem != null ? serverItem : (streamServersSet != null ? streamServersSet.getSelectedServer() : null); // item received if callback, otherwise local
        final String[] EMPTY_ARRAY = {selectedServer != null ? selectedServer.getTitle() : getString(R.string.no_setting_selection_available)};
        final String[] EMPTY_IDS_ARRAY = {selectedServer != null ? selectedServer.getId() : "UNKNOWN"};
        final boolean hasTitles = serverTitles != null && serverTitles.length != 0;
        final String[] titles = hasTitles ? serverTitles : EMPTY_ARRAY;
        // The ids come from the same set as the titles, so both arrays are expected to have
        // matching lengths.
        final String[] ids = hasTitles ? serverIds : EMPTY_IDS_ARRAY;
        streamServerPref.setEntries(titles);
        streamServerPref.setEntryValues(ids);
        streamServerPref.setDefaultValue(selectedServer != null ? selectedServer.getId() : ids[0]);
        streamServerPref.setValue(selectedServer != null ? selectedServer.getId() : ids[0]);
        streamServerPref.setTitle(getString(R.string.preferences_streaming_category_server) + ": " + (selectedServer != null ? selectedServer.getTitle() : titles[0]));

        streamServerPref.setOnPreferenceChangeListener((preference, newValue) -> {
            // With no server set or an empty one, a selection is ignored and the list keeps its
            // value.
            if(streamServersSet != null && !streamServersSet.isEmpty()) {
                if (mListener != null) mListener.showProgress();
                dataSource.setStreamServerSetting((String) newValue,
                () -> {
                    if (mListener != null) mListener.dismissProgress();
                    // The new server is looked up by the chosen id in the same set that supplied
                    // the entries, then marked as selected there.
                    final TvGuideStreamServerItem newSelectedServer = streamServersSet.getServerById(newValue.toString());
                    ((ListPreference) preference).setValue(newSelectedServer.getId());
                    preference.setTitle(preference.getContext().getString(R.string.preferences_streaming_category_server) + ": " + newSelectedServer.getTitle());
                    streamServersSet.setSelectedServer(newSelectedServer, true);
                }, ( e) -> {
                    if (mListener != null) mListener.dismissProgress();
                    final String message = e.message(preference.getContext().getString(R.string.error_saving_stream_server_preference));
                    final Context context = getContext();
                    if (context != null) {
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.app_name)
                                .setMessage(message)
                                .setPositiveButton(R.string.button_label_ok, null)
                                .show();
                    }
                });
            }
            return false;
        });
    }

    /**
     * Fills the cache size list; titles and ids fall back to the same one-element array, holding
     * either the selected size or the "no selection" text.
     */
    private void initStreamCacheSizePreferences() {
        final ListPreference streamCacheSizePref = (ListPreference)findPreference(getString(R.string.pref_key_server_stream_cache_size));
        final TvGuideStreamCacheSizeSet streamCacheSizeSet = dataSource.getSystemSettings().getStreamCacheSizeSet(); // may not be loaded yet
        final String[] titles = streamCacheSizeSet != null ? streamCacheSizeSet.getPreferenceTitlesArray() : null;
        final String[] ids = streamCacheSizeSet != null ? streamCacheSizeSet.getPreferenceIdsArray() : null;
        final Long selectedCacheSize = streamCacheSizeSet != null ? streamCacheSizeSet.getSelected() : null;
        final String[] EMPTY_ARRAY = {selectedCacheSize != null ? String.valueOf(selectedCacheSize) : getString(R.string.no_setting_selection_available)};
        final boolean hasTitles = titles != null && titles.length != 0;
        final String[] finalTitles = hasTitles ? titles : EMPTY_ARRAY;
        final String[] finalIds = hasTitles ? ids : EMPTY_ARRAY;
        // The preference is checked only after the arrays are built, but nothing is applied when
        // it is missing.
        if(streamCacheSizePref == null) return;
        streamCacheSizePref.setEntries(finalTitles);
        streamCacheSizePref.setEntryValues(finalIds);
        // Value and title both show the raw size number; for example a selected size of 4096 gives
        // value "4096" and a title ending in ": 4096".
        final String selectedValue = selectedCacheSize != null ? String.valueOf(selectedCacheSize) : finalIds[0];
        streamCacheSizePref.setValue(selectedValue);
        streamCacheSizePref.setDefaultValue(selectedValue);
        streamCacheSizePref.setTitle(getString(R.string.preferences_server_stream_cache_size) + ": " + selectedValue);

        streamCacheSizePref.setOnPreferenceChangeListener((preference, newValue) -> {
            if(streamCacheSizeSet != null && !streamCacheSizeSet.isEmpty()) {
                if(mListener != null) mListener.showProgress();
                // Entry values are sizes written as decimal text, parsed here into a Long for the
                // data source.
                final Long newValueLong = Long.parseLong( (String) newValue);
                dataSource.setStreamCacheSizeSetting(newValueLong,
                () -> {
                    if(mListener != null) mListener.dismissProgress();
                    ((ListPreference) preference).setValue((String) newValue);
                    preference.setTitle(preference.getContext().getString(R.string.preferences_server_stream_cache_size) + ": " + newValue);
                    // After the server accepts the size, the local set is updated and a restart is
                    // offered so the new size takes effect.
                    streamCacheSizeSet.setSelected(newValueLong);
                    askForRestart();
                },
                ( e) -> {
                    if(mListener != null) mListener.dismissProgress();
                    final String message = e.message(preference.getContext().getString(R.string.error_setting_stream_cache_size));
                    Toast.makeText(preference.getContext(), message, Toast.LENGTH_LONG).show();
                });
            }
            return false;
        });
    }

    /**
     * Fills the bitrate list, or hides it when the rule is off or the data source offers no
     * bitrate options.
     */
    private void initBitratePreferences() {
        final ListPreference streamBitratePref = (ListPreference)findPreference(getString(R.string.pref_key_streaming_bitrate));
        if(streamBitratePref == null) return;
        if( BusinessRule.SETTING_STREAM_BITRATE.no() || !dataSource.hasPlaybackBitrateOptions()) {
            streamBitratePref.setVisible(false); return;
        }
        
        final StreamBitrateSet streamBitrateSet = dataSource.getSystemSettings().getStreamBitrateSet(); // may not be loaded yet
        final String[] titles = streamBitrateSet != null ? streamBitrateSet.getPreferenceTitlesArray() : null;
        final String[] ids = streamBitrateSet != null ? streamBitrateSet.getPreferenceIdsArray() : null;
        final StreamBitrate selectedBitrate = streamBitrateSet != null ? streamBitrateSet.getSelectedStreamBitrate() : null;
        final String[] EMPTY_ARRAY_1 = {selectedBitrate != null ? selectedBitrate.getTitle() : getString(R.string.no_setting_selection_available)};
        // The fallback id is the selected bitrate's numeric id as text, or the "no selection" text
        // when nothing is selected.
        final String[] EMPTY_ARRAY_2 = {selectedBitrate != null ? String.valueOf(selectedBitrate.getId()) : getString(R.string.no_setting_selection_available)};
        final boolean hasTitles = titles != null && titles.length != 0;
        final String[] finalTitles = hasTitles ? titles : EMPTY_ARRAY_1;
        final String[] finalIds = hasTitles ? ids : EMPTY_ARRAY_2;
        streamBitratePref.setEntries(finalTitles);
        streamBitratePref.setEntryValues(finalIds);
        final String selectedValue = selectedBitrate != null ? String.valueOf(selectedBitrate.getId()) : finalIds[0];
        streamBitratePref.setValue(selectedValue);
        streamBitratePref.setDefaultValue(selectedValue);
        streamBitratePref.setTitle(getString(R.string.preferences_streaming_category_bitrate) + ": " + (selectedBitrate != null ? selectedBitrate.getTitle() : finalTitles[0]));

        streamBitratePref.setOnPreferenceChangeListener((preference, newValue) -> {
            // Selections are sent only when the set has bitrates; entry values are integer ids in
            // text form.
            if(streamBitrateSet != null && streamBitrateSet.getBitrates().size() != 0) {
                if(mListener != null) mListener.showProgress();
                final int newBitrateId = Integer.parseInt( (String) newValue);
                dataSource.setStreamBitrateSetting(newBitrateId,
                () -> {
                    if(mListener != null) mListener.dismissProgress();
                    // The displayed value and title are updated only after the server has accepted
                    // the new bitrate.
                    setBitratePreferenceById(preference, streamBitrateSet, newValue.toString());
                },
                ( e) -> {
                    if(mListener != null) mListener.dismissProgress();
                    final String message = e.message(preference.getContext().getString(R.string.error_setting_bitrate_selection));
                    Toast.makeText(preference.getContext(), message, Toast.LENGTH_LONG).show();
                });
            }
            return false;
        });
    }

    /**
     * Sets the list value and builds the title from the bitrate found in the set by its integer
     * id.
     */
    private void setBitratePreferenceById(final Preference preference, final StreamBitrateSet streamBitrateSet, final String newValue) {
        final int newBitrateId = Integer.parseInt(newValue);
        ((ListPreference) preference).setValue(newValue);
        preference.setTitle(preference.getContext().getString(R.string.preferences_streaming_category_bitrate) + ": " + streamBitrateSet.findBitrateById(newBitrateId).getTitle());
    }

    /**
     * Phones hide the whole remote control category; on other devices the model list is filled
     * from the device model setting.
     */
    private void initRemoteControlPreferences() {
        if(Utils.isPhoneDevice(requireContext())) {
            final Preference remoteControlPref = findPreference(getString(R.string.pref_key_remote_control_category));
            if(remoteControlPref == null) return;
            // phones have no remote control to set up
            remoteControlPref.setVisible(false);
            return;
        }
        //remote control
        final ListPreference remoteCtrlPref = (ListPreference)findPreference(getString(R.string.pref_key_remote_control_category_model));
        if(remoteCtrlPref == null) return;
        
        final TvGuideDeviceModelSetting deviceModelSetting = dataSource.getSystemSettings().getDeviceModelSetting(); // may not be loaded yet
        final String[] titles = deviceModelSetting != null ? deviceModelSetting.getPreferenceTitlesArray() : null;
        final String[] ids = deviceModelSetting != null ? deviceModelSetting.getPreferenceIdsArray() : null;
        final String  selectedModelName = deviceModelSetting != null ? deviceModelSetting.getSelectedDeviceModelName() : null;
        // The selected model id is turned into text so it can match the list's string entry
        // values.
        final String  selectedModelId = deviceModelSetting != null ? String.valueOf(deviceModelSetting.getSelectedDeviceModelId()) : null;
        final String[] EMPTY_ARRAY_1 = {selectedModelName != null ? selectedModelName : getString(R.string.no_setting_selection_available)};
        final String[] EMPTY_ARRAY_2 = {selectedModelId != null ? selectedModelId : getString(R.string.no_setting_selection_available)};
        final boolean hasTitles = titles != null && titles.length != 0;
        final String[] finalTitles = hasTitles ? titles : EMPTY_ARRAY_1;
        final String[] finalIds = hasTitles ? ids : EMPTY_ARRAY_2;
        remoteCtrlPref.setEntries(finalTitles);
        remoteCtrlPref.setEntryValues(finalIds);
        remoteCtrlPref.setDefaultValue(selectedModelId != null ? selectedModelId : finalIds[0]);
        remoteCtrlPref.setValue(selectedModelId != null ? selectedModelId : finalIds[0]);
        remoteCtrlPref.setTitle(getString(R.string.preferences_remote_control_category_model) + ": " + (selectedModelName != null ? selectedModelName : finalTitles[0]));

        remoteCtrlPref.setOnPreferenceChangeListener((preference, newValue) -> {
            // No progress is shown for this change; the data source gets the id as text and the
            // local setting is updated with it parsed as a long.
            if(deviceModelSetting != null && !deviceModelSetting.isEmpty()) {
                dataSource.setDeviceModelSetting((String) newValue,
                () -> {
                    final String newDeviceIdString = newValue.toString();
                    final long newDeviceIdLong = Long.parseLong(newDeviceIdString);
                    ((ListPreference) preference).setValue(newDeviceIdString);
                    // The title shows the name the setting holds for the new id, then that id
                    // becomes the selected model.
                    preference.setTitle(preference.getContext().getString(R.string.preferences_remote_control_category_model) + ": " + deviceModelSetting.getModelNameById(newDeviceIdLong));
                    deviceModelSetting.setSelectedDeviceModelId(newDeviceIdLong);
                    askForRestart();
                }, ( e) -> {
                    final String message = e.message(preference.getContext().getString(R.string.error_setting_device_model));
                    Toast.makeText(preference.getContext(), message, Toast.LENGTH_LONG).show();
                });
            }
            return false;
        });
    }

    /**
     * Font size is kept only in the default shared preferences under the preference's key, not in
     * the data source; phones hide the option.
     */
    private void initFontSizePreference() {
        final String fontSizePreference = getString(R.string.pref_key_font_size);
        final ListPreference fontSizePref = (ListPreference)findPreference(fontSizePreference);
        if(fontSizePref == null) return;
        
        if(getContext() != null && Utils.isPhoneDevice(getContext())) {
            fontSizePref.setVisible(false);
            return;
        }
        SharedPreferences sharedPrefs =  PreferenceManager.getDefaultSharedPreferences(getContext());
        // "small" is the default when nothing is stored yet.
        String defaultFont = sharedPrefs.getString(fontSizePreference, "small");
        if(defaultFont == null) defaultFont = "small";

        fontSizePref.setDefaultValue(defaultFont);
        
        fontSizePref.setValue(defaultFont);
        fontSizePref.setTitle(getString(R.string.preferences_common_category_font_size) + ": " + getFontSelectionTitle(defaultFont));

        fontSizePref.setOnPreferenceChangeListener((preference, newValue) -> {
            // commit writes synchronously, so the stored size is already saved when the restart
            // dialog below appears.
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(fontSizePreference, newValue.toString()).commit();
            fontSizePref.setTitle(getString(R.string.preferences_common_category_font_size) + ": " + getFontSelectionTitle(newValue.toString()));
            askForRestart();
            // False keeps the list's value unchanged; only the stored preference and the title
            // reflect the new size.
            return false;
        });
    }

    /**
     * Maps "small", "medium" and "large" to entries 0, 1 and 2 of the font size titles array; any
     * other value gets entry 0.
     */
    private String getFontSelectionTitle(final String newValue) {
        final String[] fontTitles = getResources().getStringArray(R.array.preferences_common_category_font_size_titles);
        if( newValue.equals("small")) return fontTitles[0];
        else if( newValue.equals("medium")) return fontTitles[1];
        else if( newValue.equals("large")) return fontTitles[2];
        return fontTitles[0];
    }

    /**
     * Time shift hours come from the user settings, not the system settings; with no set or an
     * empty one the option is hidden.
     */
    private void initTimeShiftPreference() {
        //timeShiftPref HOURS
        final ListPreference timeShiftPref = (ListPreference)findPreference(getString(R.string.pref_key_time_shift));
        if(timeShiftPref == null) return;
        
        final TvTimeShiftSet timeShiftSet = dataSource.getUserSettings().getTimeShiftSet();
        if(timeShiftSet == null || timeShiftSet.isEmpty()) {
            timeShiftPref.setVisible(false); return;
        }
        timeShiftPref.setEntries(timeShiftSet.getPreferenceTitlesArray());
        timeShiftPref.setEntryValues(timeShiftSet.getPreferenceIdsArray());
        // Value and title show the selected hours as a plain number, for example "2" for two
        // hours.
        final String selectedValue = String.valueOf(timeShiftSet.getSelectedTimeShiftHours());
        timeShiftPref.setDefaultValue(selectedValue);
        timeShiftPref.setValue(selectedValue);
        timeShiftPref.setTitle(getString(R.string.preferences_common_category_time_shift) + ": " + selectedValue);

        timeShiftPref.setOnPreferenceChangeListener((preference, newValue) -> {
            if(mListener != null) mListener.showProgress();
            dataSource.setTimeShiftSettingHours(Integer.valueOf(newValue.toString()),
            () -> {
                if(mListener != null) mListener.dismissProgress();
                String newValueString = newValue.toString();
                ((ListPreference)preference).setValue(newValueString);
                timeShiftPref.setTitle(preference.getContext().getString(R.string.preferences_common_category_time_shift) + ": " + newValueString);
                timeShiftSet.setSelectedTimeShiftHours(Integer.valueOf(newValueString));
                // reload TV guide
                final LocalDate date = dataSource.getCurrentDate();
                dataSource.getSchedule(this.tvContext.getCurrentChannel().getId(), date,
                daySchedule -> {
                    final TvGuideProgram currentProgram = daySchedule.getCurrentProgram();
                    this.tvContext.setCurrentSchedule(daySchedule);
                    this.tvContext.setCurrentProgram(currentProgram, daySchedule.getProgramPosition(currentProgram).intValue(), daySchedule.getItems().size());
                    this.tvContext.setBrowsingDate(date);
                    EventBus.getDefault().post(new TvUpdateContextEvent());
                    // ask for app restart to apply settings
                    askForRestart();
                },
                e -> Timber.e(e, "%s @initTimeShiftPreference: ", LogTopic.CRITICAL));
                // broadcast context update event to refresh TV Guide display
                EventBus.getDefault().post(new TvUpdateContextEvent(true));
            },
            ( e) -> {
                if(mListener != null) mListener.dismissProgress();
                final String message = e.message(preference.getContext().getString(R.string.error_setting_time_shift));
                Toast.makeText(preference.getContext(), message, Toast.LENGTH_LONG).show();
            });
            return false;
        });
    }

    /**
     * Hides the health monitor option on phones; other devices keep it as defined in the XML.
     */
    private void initGeneralPreferences() {
        Preference healthMonitorPref = findPreference(getString(R.string.pref_key_show_health_monitor));
        if(healthMonitorPref == null) return;
        if(Utils.isPhoneDevice(requireContext()))
            healthMonitorPref.setVisible(false);
    }

    /**
     * AppMenuPane implementation
     */
    @Override
    public void onFocusSent() {
        // Called by the app menu when it moves focus to this pane.
        mHasFocus = true;
    }

    @Override
    public boolean isFocusReceived() {
        // Reports whether focus has reached this pane at least once.
        return mHasFocus;
    }

    /**
     * Offers a restart; "no" only closes the dialog, while "yes" opens the login activity and then
     * closes every activity of this task affinity.
     */
    private void askForRestart() {
        if(getContext() != null)
            new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.message_confirmation_on_restart_to_activate)
                .setNegativeButton(R.string.button_label_no, null)
                .setPositiveButton(R.string.button_label_yes, (dialog, which) -> {
                    // restart the app through login without resetting it
                    Intent intent = new Intent(getActivity(), LoginImplActivity.class);
                    // Extras tell the login activity to log in again without resetting the stored
                    // login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("INTENT_EXTRA_RESET_LOGIN", false);
                    intent.putExtra("INTENT_EXTRA_RELOGIN", true);
                    startActivity(intent);
                    // finishAffinity runs after the login activity has been started, so the app
                    // keeps a running screen while the old ones close.
                    if(getActivity() != null)
                        getActivity().finishAffinity();
                })
                .show();
    }

}
