/*
 * Preference screen that lets the user pick the TV guide streaming server from a list and saves
 * the choice through the injected data source. onCreatePreferences injects dependencies and
 * inflates the XML. onStart then asks the data source for the stored server and either fills the
 * list in initStreamServerPreferences or shows an error dialog. A change is sent to the data
 * source first, and the list value, the title and the set's selection are updated only when the
 * save succeeds. If the host activity implements Listener, it shows progress around that call; the
 * fragment also reports AppMenuPane focus through a flag.
 */
package org.garrivel.android.tvlab.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.appmenu.AppMenuPane;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServerItem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServersSet;

/**
 * Settings Streaming Server Selection Preference Fragment for TV Guide
 *
 */
public class ServerPreferenceFragment extends PreferenceFragmentCompat implements AppMenuPane {

    /**
     * Filled by the generated members injector when onCreatePreferences calls the injector; it
     * must not be used before then.
     */
    @Inject
    TvDataContract dataSource;
    /**
     * Stays null when the host activity does not implement Listener; every progress call checks
     * for that first.
     */
    private Listener mListener;
    /**
     * Set to true by onFocusSent, and no shown code sets it back to false.
     */
    private boolean mHasFocus = false;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // onCreatePreferences runs during the fragment's onCreate, before onStart, so dataSource
        // is ready by the time onStart queries it.
        DU.with(requireActivity()).inject(this);
        setPreferencesFromResource(R.xml.server_settings, rootKey);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }

    /**
     * Runs on every start, so the list is rebuilt from the data source each time the screen
     * becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();

        // load the selected stream server setting, if any
        dataSource.getStreamServerSetting(
                this::initStreamServerPreferences,
                (DataException e) -> {
                    // The callback can arrive after the fragment has been detached, when
                    // getContext returns null; in that case the error is dropped silently.
                    Context context = getContext();
                    if (context != null) {
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.app_name)
                                .setMessage(e.message(getString(R.string.error_getting_stream_server_setting)))
                                .setPositiveButton(R.string.button_label_ok, null)
                                .show();
                    }
                }
        );
    }

    /**
     * Called with the stored server, or with null when none is stored, and fills the list from the
     * system settings' server set.
     */
    private void initStreamServerPreferences(TvGuideStreamServerItem selected) {

        // The cast requires the preference under this key in server_settings to be a
        // ListPreference.
        ListPreference streamServerPreference =
                (ListPreference) findPreference(getString(R.string.pref_key_streaming_server));
        final TvGuideStreamServersSet streamServersSet =
                dataSource.getSystemSettings().getStreamServersSet();

        streamServerPreference.setEntries(streamServersSet.getPreferenceTitlesArray());
        streamServerPreference.setEntryValues(streamServersSet.getPreferenceIdsArray());

        // With no stored setting, the server the set itself marks as selected is shown instead.
        // For example, a null result with set selection "B" gives a list value of B's id and the
        // title "Server: B" (label text from the resources).
        if (selected == null) {
            selected = streamServersSet.getSelectedServer();
        }
        streamServerPreference.setDefaultValue(selected.getId());
        streamServerPreference.setValue(selected.getId());

        streamServerPreference.setTitle(getString(
                R.string.preferences_streaming_category_server) + ": " + selected.getTitle());

        // The listener captures streamServersSet, so later lookups go to the same set that filled
        // the entries.
        streamServerPreference.setOnPreferenceChangeListener(
                (final Preference preference, Object newValue) -> {
                    if (mListener != null) {
                        mListener.showProgress();
                    }

                    // The new id is saved before anything on screen changes. Progress is dismissed
                    // on both the success path and the error path.
                    dataSource.setStreamServerSetting(
                            (String) newValue,
                            () -> {
                                if (mListener != null) {
                                    mListener.dismissProgress();
                                }

                                // set new value
                                TvGuideStreamServerItem selectedItem =
                                        streamServersSet.getServerById(newValue.toString());
                                ((ListPreference) preference).setValue(selectedItem.getId());

                                // change title to include the server name
                                preference.setTitle(preference.getContext().getString(
                                        R.string.preferences_streaming_category_server)
                                        + ": " + selectedItem.getTitle());
                                // The in-memory set is updated only after the save succeeds, so a
                                // failed save leaves both the list and the set on the old server.
                                streamServersSet.setSelectedServer(selectedItem, true);
                            },
                            e -> {
                                if (mListener != null) {
                                    mListener.dismissProgress();
                                }

                                // show error
                                Context context = getContext();
                                // As with the load error above, the dialog is only shown while a
                                // context exists.
                                if (context != null) {
                                    String errorMessage = e.message(
                                            context.getString(R.string.error_saving_stream_server_preference));
                                    new androidx.appcompat.app.AlertDialog.Builder(context)
                                            .setTitle(R.string.app_name)
                                            .setMessage(errorMessage)
                                            .setPositiveButton(R.string.button_label_ok, null)
                                            .show();
                                }
                            }
                    );
                    // Returning false stops the preference framework from storing newValue itself.
                    // The value is applied by hand in the success callback, so a failed save never
                    // shows the new choice.
                    return false;
                }
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Gives the preference view input focus as soon as it exists, so D-pad navigation starts
        // inside this pane.
        view.requestFocus();
    }

    @Override
    public void onFocusSent() {
        mHasFocus = true;
    }

    @Override
    public boolean isFocusReceived() {
        // Reports whether onFocusSent has been called on this instance.
        return mHasFocus;
    }

    /**
     * Interface to implement by the top Activity
     * if it needs to control progress from fragments
     */
    public interface Listener {
        /**
         * Called just before a server change is sent to the data source.
         */
        void showProgress();

        /**
         * Called when the save finishes, on both success and failure.
         */
        void dismissProgress();
    }

}
