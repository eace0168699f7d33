/*
 * Backs the device-model list preference. Construction fills the ListPreference from the cached
 * system settings: model titles become entries, ids become entry values, and the selected model
 * sets the value and summary. When there are no models, a single placeholder entry is shown
 * instead. A change is sent to dataSource, and only a success updates the preference, the summary
 * and the cached selection and then offers a restart. An error either offers logout or is appended
 * to the summary.
 */
package org.garrivel.android.tvlab.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDeviceModelSetting;

public class ClientDeviceModelPreferencePresenter extends MvpBasePresenter<MvpView<MvpPresenter>> {

    @Inject
    TvDataContract dataSource;

    private final Context context;
    private final ListPreference listPreference;
    /**
     * Read in init and updated by onChange; null when the settings carry no device-model data.
     */
    private TvGuideDeviceModelSetting modelsList;
    private final MvpPreferenceView view;

    ClientDeviceModelPreferencePresenter(Activity context, ListPreference listPreference, MvpPreferenceView view) {
        super(context, view);
        DU.with(context).inject(this);
        this.context = context;
        this.listPreference = listPreference;
        this.view = view;
        // init runs at the end of construction and reads dataSource, so the injection call above
        // must come first.
        init();
    }

    public void init() {

        modelsList = dataSource.getSystemSettings().getDeviceModelSetting();
        String[] titles = modelsList != null ? modelsList.getPreferenceTitlesArray() : null;
        String[] ids = modelsList != null ? modelsList.getPreferenceIdsArray() : null;
        String selectedName = modelsList != null ? modelsList.getSelectedDeviceModelName() : null;
        // The id is kept as text because ListPreference values are strings.
        String selectedId = modelsList != null ? String.valueOf(modelsList.getSelectedDeviceModelId()) : null;

        // Without titles the list gets one placeholder entry. It uses the selected name and id
        // when known and the "no selection available" string otherwise; for example, a null
        // modelsList makes both title and value that string.
        if (titles == null || titles.length == 0) {
            titles = new String[]{ selectedName != null ? selectedName : context.getString(R.string.no_setting_selection_available)};
            ids = new String[]{ selectedId != null ? selectedId : context.getString(R.string.no_setting_selection_available)};
        }

        listPreference.setEntries(titles);
        listPreference.setEntryValues(ids);

        if (selectedName == null) selectedName = titles[0];
        // selectedId is null only when modelsList is null, and then ids holds the placeholder, so
        // the value becomes that placeholder string.
        if (selectedId == null) selectedId = ids != null && ids.length > 0 ? ids[0] : " ? ";

        listPreference.setDefaultValue(selectedId);
        listPreference.setValue(selectedId);
        listPreference.setSummary(selectedName);

        listPreference.setOnPreferenceChangeListener(this::onChange);
    }

    private boolean onChange(Preference preference, Object newValue) {
        // When modelsList is null or reports empty, nothing is sent and the change is dropped.
        if (modelsList != null && !modelsList.isEmpty()) {
            dataSource.setDeviceModelSetting((String) newValue,
                    () -> {
                        // update preference summary value to selected device model name
                        String idAsString = newValue.toString();
                        // The chosen value is a model id as text; for example, "12" becomes 12L
                        // for the name lookup and the cached selection.
                        long id = Long.parseLong(idAsString);
                        ((ListPreference) preference).setValue(idAsString);
                        preference.setSummary(modelsList.getModelNameById(id));
                        modelsList.setSelectedDeviceModelId(id);
                        // ask for restart
                        PreferenceHelper.askForRestart(view.getActivity());
                    },
                    e -> {
                        handleError(e, message -> {
                            // Errors that require logout show a dialog whose button logs out.
                            // Other errors are appended below the current summary after a blank
                            // line.
                            if (e.kind().shouldLogout()) {
                                mView.showError(message, new DialogInterface.OnClickListener[]{(d, w) -> logoutOnError()});
                            } else {
                                listPreference.setSummary(listPreference.getSummary() + "\n\n" + message);
                            }
                        }, new int[]{R.string.error_setting_device_model});
                    });
        }
        // Returning false stops ListPreference from saving the value itself. The success callback
        // sets it instead, so a failed request leaves the old selection shown.
        return false;
    }
}
