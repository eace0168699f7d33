/*
 * Writes the device model and the app version into summaries on a Leanback preference screen
 * during construction; nothing else happens after the constructor.
 */
package org.garrivel.android.tvlab.info;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.preference.Preference;

import androidx.leanback.preference.LeanbackPreferenceFragment;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;

public class GeneralInfoPresenter extends MvpBasePresenter<MvpView<MvpPresenter>> {

    public GeneralInfoPresenter(LeanbackPreferenceFragment fragment) {
        super(fragment.getActivity(), null);

        Preference deviceModelPref = fragment.findPreference(mContext.getString(R.string.pref_key_device_model));
        deviceModelPref.setSummary(Build.MODEL);

        // If the package lookup throws NameNotFoundException, the app version summary is left
        // unchanged and construction still completes.
        try {
            PackageManager packageManager = this.mContext.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(this.mContext.getPackageName(), 0);
            String version = info.versionName;

            Preference appVersionPref = fragment.findPreference(mContext.getString(R.string.pref_key_app_version));
            // The version name is passed as the format argument of the login_screen_link string
            // rather than shown on its own.
            appVersionPref.setSummary(mContext.getString(R.string.login_screen_link, version));

        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
    }
}
