/*
 * Presenter that binds a ListPreference to the stream cache size choices from the system settings;
 * each choice is identified by a Long. init, run from the constructor after injection, fills
 * entries, values, value and a summary showing the value itself. onChange saves a picked size
 * through the data source with progress shown on the view. On success it updates the set and the
 * preference, then asks the user to restart the app. On failure it appends an error message to the
 * summary.
 */
package org.garrivel.android.tvlab.settings;

import android.app.Activity;
import android.content.Context;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamCacheSizeSet;

public class StreamCacheSizePreferencePresenter extends MvpBasePresenter<MvpView<MvpPresenter>> {

    @Inject
    TvDataContract dataSource;

    /**
     * Shared between init and onChange; it stays null when the system settings have no cache size
     * set.
     */
    TvGuideStreamCacheSizeSet set;
    private final Context context;
    private final ListPreference listPreference;

    private final MvpPreferenceView view;

    public StreamCacheSizePreferencePresenter(Activity context, ListPreference listPreference, MvpPreferenceView view) {
        super(context, view);
        DU.with(context).inject(this);
        this.context = context;
        this.listPreference = listPreference;
        this.view = view;
        init();
    }

    public void init() {
        
        set = dataSource.getSystemSettings().getStreamCacheSizeSet();
        String[] entries = set != null ? set.getPreferenceTitlesArray() : null;
        String[] values = set != null ? set.getPreferenceIdsArray() : null;
        String defaultValue;

        final Long selected = set != null
                ? set.getSelected()
                : null;

        // When the fallback is used, values is the same array as entries. For example, with
        // selected size 32 both become ["32"]; with no selection, both hold the "no selection
        // available" text.
        if (entries == null || entries.length == 0) {
            entries = new String[]{
                    selected != null
                            ? String.valueOf(selected)
                            : context.getString(R.string.no_setting_selection_available)
            };
            values = entries;
        }

        listPreference.setEntries(entries);
        listPreference.setEntryValues(values);
        defaultValue = selected != null
                ? String.valueOf(selected)
                : values != null ? values[0] : null;
        listPreference.setValue(defaultValue);
        listPreference.setDefaultValue(defaultValue);
        // The summary is the raw value string, such as "32", not an entry title.
        listPreference.setSummary(defaultValue);
        listPreference.setOnPreferenceChangeListener(this::onChange);
    }

    private boolean onChange(Preference preference, Object newValue) {
        // Changes are ignored when there is no set or it is empty, so the fallback text is never
        // parsed as a number.
        if (set != null && !set.isEmpty()) {
            view.showProgress();
            final Long cacheSize = Long.parseLong((String) newValue);
            dataSource.setStreamCacheSizeSetting(cacheSize,
                    () -> {
                        view.dismissProgress();
                        // Only after the save succeeds are the set's selection, the list value and
                        // the summary updated to the new size.
                        set.setSelected(cacheSize);
                        listPreference.setValue((String) newValue);
                        listPreference.setSummary((String) newValue);
                        // The new cache size is saved but only takes effect after a restart, so
                        // the restart dialog is offered on the view's activity.
                        PreferenceHelper.askForRestart(view.getActivity());
                    },
                    (DataException e) -> {
                        view.dismissProgress();
                        // The failure text is appended under the existing summary, so the old size
                        // stays visible.
                        listPreference.setSummary(
                                listPreference.getSummary() +
                                        "\n\n" +
                                        e.message(context.getString(R.string.error_setting_stream_cache_size)));
                    }
            );
        }
        // Returning false stops the framework from storing newValue; the success callback stores
        // it instead.
        return false;
    }
}
