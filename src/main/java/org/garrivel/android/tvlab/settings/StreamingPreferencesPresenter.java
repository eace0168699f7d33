/*
 * Fills the streaming preferences category. On the first start it shows progress and asks the data
 * source for the streaming server setting. When the answer arrives it hands each of four list
 * preferences it finds in the view to its own per-preference presenter. If the request fails, it
 * falls back to the server set stored in the system settings and appends an error note to the
 * category title before wiring the same preferences. The isLoaded flag, set at the end of init on
 * either path, makes later start calls return early.
 */
package org.garrivel.android.tvlab.settings;

import android.app.Activity;
import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceCategory;

import javax.inject.Inject;

import org.garrivel.android.tvlab.BuildConfig;
import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServerItem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServersSet;

public class StreamingPreferencesPresenter extends MvpBasePresenter<MvpView<MvpPresenter>> {

    @Inject
    TvDataContract dataSource;

    /**
     * Set only at the end of init, whichever callback ran it; start skips the request once it is
     * true.
     */
    private boolean isLoaded = false;
    private final Activity context;
    private final PreferenceCategory category;
    private final MvpPreferenceView view;
    private TvGuideStreamServersSet serverSet;
    private String message;

    public StreamingPreferencesPresenter(Activity context,
                                         PreferenceCategory category,
                                         MvpPreferenceView view) {
        super(context, view);
        DU.with(context).inject(this);
        this.context = context;
        this.category = category;
        this.view = view;
    }

    @Override
    public void start() {
        super.start();
        if (isLoaded) return;

        if (view != null) view.showProgress();
        dataSource.getStreamServerSetting(serverItem -> {
            if (view != null) view.dismissProgress();
            init(serverItem);
        }, e -> {
            if (view != null) view.dismissProgress();
            // Only the first failure builds the message and reads the fallback set; a later
            // failure reuses both.
            if(message == null) {
                serverSet = dataSource.getSystemSettings().getStreamServersSet();
                // Tester builds show the error's own text, built by e.message from the generic
                // error string.
                if (BuildConfig.BUILD_FOR_TESTER) {
                    message = e.message(context.getString(R.string.error_getting_streaming_settings));
                } else {
                    // Outside tester builds the wording depends on the fallback: a non-empty
                    // stored set gives the backup-to-earlier message, while null or empty gives
                    // the plain error.
                    message = (serverSet != null && !serverSet.isEmpty()) ?
                            context.getString(R.string.error_getting_streaming_settings_backup_to_earlier) :
                            context.getString(R.string.error_getting_streaming_settings);
                }
            }
            // A null set passes null to init, which still wires the preferences.
            init(serverSet != null ? serverSet.getSelectedServer() : null);
        });
    }

    private void init(TvGuideStreamServerItem serverItem) {
        // The note goes below the existing title after a blank line; a null or empty message
        // leaves the title unchanged.
        if(!TextUtils.isEmpty(message))
            category.setTitle(category.getTitle() +"\n\n"+message);

        // A lookup returns null when that key is absent from the view's screen, and the matching
        // presenter is then skipped.
        ListPreference serverPreference = view.findPreference(
                context.getString(R.string.pref_key_streaming_server));
        if(serverPreference != null) {
            new ServerPreferencePresenter(context, serverPreference, view);
        }

        ListPreference cachePreference = view.findPreference(
                context.getString(R.string.pref_key_server_stream_cache_size));
        if(cachePreference != null) {
            new StreamCacheSizePreferencePresenter(context, cachePreference, view);
        }

        ListPreference bitratePreference = view.findPreference(
                context.getString(R.string.pref_key_streaming_bitrate));
        if(bitratePreference != null) {
            new StreamBitratePreferencePresenter(context, bitratePreference, view);
        }

        ListPreference modelPreference = view.findPreference(
                context.getString(R.string.pref_key_remote_control_category_model));
        if(modelPreference != null) {
            new ClientDeviceModelPreferencePresenter(context, modelPreference, view);
        }

        isLoaded = true;
    }

}
