/*
 * Presenter that binds a ListPreference to the streaming server set from the system settings, and
 * is built after dependency injection. init, called from the constructor, fills entries, ids,
 * value and summary, and falls back to a single placeholder entry when the set has no entries.
 * onChange saves a picked id through the data source. The list value, the summary and the set's
 * selection change only on success. On failure the summary gets the error text and the base
 * presenter's handleError is called.
 */
package org.garrivel.android.tvlab.settings;

import android.app.Activity;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServerItem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServersSet;

public class ServerPreferencePresenter extends MvpBasePresenter<MvpView<MvpPresenter>> {

    @Inject
    TvDataContract dataSource;

    private final Activity context;
    private final ListPreference listPreference;

    private String message;

    private TvGuideStreamServersSet serverSet;

    private final MvpView<MvpPresenter> view;

    /**
     * Injection has to run before init, because init reads dataSource immediately.
     */
    public ServerPreferencePresenter(Activity context, ListPreference listPreference, MvpView<MvpPresenter> view) {
        super(context, view);
        DU.with(context).inject(this);
        this.context = context;
        this.listPreference = listPreference;
        this.view = view;
        init();
    }

    public void init() {

        serverSet = dataSource.getSystemSettings().getStreamServersSet();

        final TvGuideStreamServerItem cachedSelectedItem =
                serverSet != null ? serverSet.getSelectedServer() : null;

        String[] entries = serverSet != null ? serverSet.getPreferenceTitlesArray() : null;
        String[] values = serverSet != null ? serverSet.getPreferenceIdsArray() : null;
        String defaultValue;

        final TvGuideStreamServerItem finalSelectedServer = cachedSelectedItem != null
                ? cachedSelectedItem
                : serverSet != null ? serverSet.getSelectedServer() : null;

        // A missing or empty set still yields one entry. For example, with a selected server
        // titled "A" whose id is "7", the entries are ["A"] and the values ["7"]; with no server
        // at all, the values are ["UNKNOWN"] and the entry is the "no selection available" text.
        if (entries == null || entries.length == 0) {
            entries = new String[]{
                    finalSelectedServer != null
                            ? finalSelectedServer.getTitle()
                            : context.getString(R.string.no_setting_selection_available)
            };
            values = new String[]{finalSelectedServer != null
                    ? finalSelectedServer.getId()
                    : "UNKNOWN"};
        }

        listPreference.setEntries(entries);
        listPreference.setEntryValues(values);
        // The fallback above leaves values[0] always present whenever values is used here.
        defaultValue = finalSelectedServer != null
                ? finalSelectedServer.getId()
                : values != null ? values[0] : null;
        listPreference.setDefaultValue(defaultValue);
        listPreference.setValue(defaultValue);

        String summary = finalSelectedServer != null
                ? finalSelectedServer.getTitle()
                : entries[0];
        // An existing message is placed under the server title, after a blank line.
        summary = message != null ? summary + "\n\n" + message : summary;
        listPreference.setSummary(summary);
        listPreference.setOnPreferenceChangeListener(this::onChange);
    }

    private boolean onChange(Preference preference, Object newValue) {
        // With a null or empty server set, the change is ignored; onChange still returns false, so
        // the shown value stays as it was.
        if (serverSet != null && !serverSet.isEmpty()) {
            if (view != null) {
                view.showProgress();
            }

            dataSource.setStreamServerSetting(
                    (String) newValue,
                    () -> {

                        if (this.view != null) {
                            this.view.dismissProgress();
                        }

                        // set new value
                        TvGuideStreamServerItem selectedItem =
                                this.serverSet.getServerById(newValue.toString());
                        ((ListPreference) preference).setValue(selectedItem.getId());
                        // On success the summary shows the chosen server's title, matching what
                        // init shows.
                        preference.setSummary(selectedItem.getTitle());
                        this.serverSet.setSelectedServer(selectedItem, true);
                    },
                    e -> {
                        // The whole error path, including the summary update and handleError, runs
                        // only when a view is attached.
                        if (this.view != null) {
                            this.view.dismissProgress();

                            // The summary shows the still-selected server's title, a blank line
                            // and the error text, or falls back to message when the set is empty.
                            this.listPreference.setSummary(
                                this.serverSet != null && !this.serverSet.isEmpty()
                                    ? this.serverSet.getSelectedServer().getTitle()
                                                + "\n\n"
                                                + e.message()
                                    : message
                            );
                            handleError(
                                    e,
                                    new int[]{R.string.error_saving_stream_server_preference}
                            );
                        }
                    }
            );
        }
        // Returning false keeps the framework from storing the value; the success callback applies
        // it only after the data source confirms.
        return false;
    }
}
