/*
 * Presenter that binds a ListPreference to the stream bitrate options, or hides the preference
 * when the business rule turns the setting off or the data source offers no bitrate options. init,
 * called from the constructor after injection, fills entries, numeric ids, value and summary, and
 * falls back to one placeholder entry. Changes are saved through the data source while the view
 * shows progress. The value and a title naming the bitrate are applied only on success, and a
 * failure appends an error message to the summary.
 */
package org.garrivel.android.tvlab.settings;

import android.app.Activity;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.domain.model.StreamBitrate;
import org.garrivel.android.tvlab.domain.model.StreamBitrateSet;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;

public class StreamBitratePreferencePresenter extends MvpBasePresenter<MvpView<MvpPresenter>> {

    @Inject
    TvDataContract dataSource;
    /**
     * Set only when the preference is shown. It stays null otherwise, and then the guard in
     * onChange ignores every change.
     */
    StreamBitrateSet bitrateSet;
    private final Activity context;
    private final ListPreference listPreference;
    private final MvpPreferenceView view;

    public StreamBitratePreferencePresenter(Activity context, ListPreference listPreference, MvpPreferenceView view) {
        super(context, view);
        DU.with(context).inject(this);
        this.context = context;
        this.listPreference = listPreference;
        this.view = view;
        init();
    }

    public void init() {

        // Both conditions must hold for the preference to be shown; otherwise it is hidden and no
        // change listener is attached.
        if (!BusinessRule.SETTING_STREAM_BITRATE.no()
                && dataSource.hasPlaybackBitrateOptions()) {

            bitrateSet = dataSource.getSystemSettings().getStreamBitrateSet();
            String[] entries = bitrateSet != null ? bitrateSet.getPreferenceTitlesArray() : null;
            String[] values = bitrateSet != null ? bitrateSet.getPreferenceIdsArray() : null;
            String defaultValue;

            final StreamBitrate selected = bitrateSet != null
                    ? bitrateSet.getSelectedStreamBitrate()
                    : null;

            // For example, with no titles and a selected bitrate with id 3 titled "HD", the list
            // becomes the single entry "HD" with value "3".
            if (entries == null || entries.length == 0) {
                entries = new String[]{
                        selected != null
                                ? selected.getTitle()
                                : context.getString(R.string.no_setting_selection_available)
                };
                values = new String[]{
                        selected != null
                                ? String.valueOf(selected.getId())
                                : context.getString(R.string.no_setting_selection_available)
                };
            }

            listPreference.setEntries(entries);
            listPreference.setEntryValues(values);
            // Ids are int, so they are turned into strings to match the entry values.
            defaultValue = selected != null
                    ? String.valueOf(selected.getId())
                    : values != null && values.length > 0
                    ? values[0]
                    : " ? ";
            listPreference.setValue(defaultValue);
            listPreference.setDefaultValue(defaultValue);
            listPreference.setSummary(selected != null ? selected.getTitle() : entries[0]);
            listPreference.setOnPreferenceChangeListener(this::onChange);

        } else {
            listPreference.setVisible(false);
        }
    }

    private boolean onChange(Preference preference, Object newValue) {
        
        // Changes are ignored unless the set holds at least one bitrate, so the placeholder entry
        // cannot reach the data source.
        if (bitrateSet != null && bitrateSet.getBitrates().size() != 0) {
            view.showProgress();
            dataSource.setStreamBitrateSetting(
                    Integer.parseInt((String) newValue),
                    () -> {
                        view.dismissProgress();
                        setBitratePreferenceById(preference, bitrateSet, newValue.toString());
                    },
                    (DataException e) -> {
                        view.dismissProgress();
                        // The error is appended under the current summary after a blank line, and
                        // the old value stays selected.
                        listPreference.setSummary(
                                listPreference.getSummary()
                                        + "\n\n"
                                        + e.message(context.getString(R.string.error_setting_bitrate_selection)
                                        ));
                    }
            );
        }
        // Returning false leaves it to the success callback to store the value, so a failed save
        // never changes the selection.
        return false;
    }

    /**
     * Sets the list value to the id string and sets the title to "<bitrate label>: <title>", using
     * the bitrate looked up by that id. On success this changes the title, not the summary that
     * init set.
     */
    private void setBitratePreferenceById(Preference preference, StreamBitrateSet bitrateSet, String value) {
        int bitrateId = Integer.parseInt(value);
        ((ListPreference) preference).setValue(value);
        String selectedStreamingQualityTitle =
                context.getString(R.string.preferences_streaming_category_bitrate) + ": "
                        + bitrateSet.findBitrateById(bitrateId).getTitle();

        preference.setTitle(selectedStreamingQualityTitle);
    }

}
