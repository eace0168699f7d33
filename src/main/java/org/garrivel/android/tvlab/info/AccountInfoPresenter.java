/*
 * Fills the account section of a Leanback preference screen once, inside the constructor. It
 * injects the data source, reads the account, and writes the login name, install date, packet
 * expiry and current date into preference summaries. Dates use the locale of the language stored
 * under "language" in Hawk, falling back to "ru" when nothing is stored.
 */
package org.garrivel.android.tvlab.info;

import android.content.pm.PackageManager;
import androidx.preference.Preference;

import androidx.leanback.preference.LeanbackPreferenceFragment;

import com.orhanobut.hawk.Hawk;

import java.text.DateFormat;
import java.util.Locale;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.source.remote.model.login.Account;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;

public class AccountInfoPresenter extends MvpBasePresenter<MvpView<MvpPresenter>> {

    /**
     * Assigned by the DU injection in the constructor before it is first read.
     */
    @Inject
    TvDataContract dataSource;

    public AccountInfoPresenter(LeanbackPreferenceFragment fragment) {
        super(fragment.getActivity(), null);

        DU.with(fragment.getActivity()).inject(this);

        Account account = dataSource.getAccount();

        Preference loginNamePref = fragment.findPreference(mContext.getString(R.string.pref_key_login_name));
        // Without an account the login summary becomes null.
        loginNamePref.setSummary(account != null ? account.getLogin() : null);

        Preference activatedOnPref = fragment.findPreference(mContext.getString(R.string.pref_key_activated_on));
        activatedOnPref.setSummary(getInstallationTimeString());

        String lang = Hawk.get("language", "ru");
        Locale locale = new Locale(lang);

        // Without an account expiresOn stays null, so the expiry summary becomes an empty string.
        Long expiresOn = account != null ? account.getPacketExpirationUnixTimeSeconds() : null;
        DateFormat sdf = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        Preference expiresOnPref = fragment.findPreference(mContext.getString(R.string.pref_key_expires_on));
        // The account gives expiry in Unix seconds while DateFormat takes milliseconds, so a value
        // of 90 becomes 90000 before formatting.
        expiresOnPref.setSummary(expiresOn != null ? sdf.format(expiresOn * 1000) : "");

        Preference nowPref = fragment.findPreference(mContext.getString(R.string.pref_key_now_date));
        nowPref.setSummary(sdf.format(System.currentTimeMillis()));
    }

    /**
     * Returns the first-install time as a LONG-style date, or an empty string when there is no
     * context or package manager, or when the lookup throws.
     */
    private String getInstallationTimeString() {
        String installation = "";

        String lang = Hawk.get("language", "ru");
        Locale locale = new Locale(lang);

        DateFormat sdf = DateFormat.getDateInstance(DateFormat.LONG, locale);

        try {
            PackageManager packageManager = this.mContext != null ? this.mContext.getPackageManager() : null;
            if (packageManager == null) {
                return installation;
            }
            long installed = packageManager.getPackageInfo(this.mContext.getPackageName(), 0).firstInstallTime;
            installation = sdf.format(installed);
        } catch (Exception e) {
            // ignore
        }
        return installation;
    }
}
