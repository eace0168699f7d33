/*
 * Shows account and device details in an app menu pane: login, first install date, plan expiry
 * date, today's date, device model, app version and the stored API address. onCreateView fills
 * every one of these once, so the shown values do not refresh while the view exists. Date texts
 * use the language stored under "language", and "ru" is used when nothing is stored. A hidden
 * block of developer controls is revealed only through showHiddenControls. Those controls can show
 * VOD catalogue statistics in an alert, make the app crash on purpose, delete the messaging token,
 * or ask the host activity through Listener to change the API address.
 */
package org.garrivel.android.tvlab.appmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.hawk.Hawk;

import java.text.DateFormat;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.source.megogo.DataSourceMegogoVod;
import org.garrivel.android.tvlab.data.source.remote.model.login.Account;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.dialog.PrivacyPolicyPopup;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

import timber.log.Timber;

public class AccountInfoFragment extends Fragment implements AppMenuPane {
    private final static String TAG = "AccountInfoFragment";

    /**
     * Filled by the members injector through this package-visible field, and it must be set before
     * onCreateView reads the account.
     */
    @Inject TvDataContract dataSource;

    @BindView(R.id.account_info_progress) ProgressModalView mProgressIndicator;
    @BindView(R.id.account_info_app_version) TextView mAppVersionView;
    @BindView(R.id.account_info_login) TextView mLoginView;
    @BindView(R.id.account_info_started) TextView mStartedDateView;
    @BindView(R.id.account_info_expires) TextView mExpirationDateView;
    @BindView(R.id.account_info_now_date) TextView mNowDateView;
    @BindView(R.id.account_info_model) TextView mDeviceModelView;

    @BindView(R.id.account_info_group_developer_functions) View mDeveloperFunctionsBlock;
    @BindView(R.id.account_info_api_uri_text) TextView mApiUriTextView;
    @BindView(R.id.account_info_stats_button) Button mStatsButton;
    @BindView(R.id.account_info_privacy_policy_button) Button mPrivacyPolicyButton;
    @BindView(R.id.account_info_crash_to_report_button) Button mCrashToReportButton;


    /**
     * The VOD data source, cast from the general one at view creation; onStats needs it to request
     * catalogue statistics.
     */
    private DataSourceMegogoVod mDsMegogoVod;

    private Listener mListener;
    /**
     * Starts false and becomes true on the first onFocusSent; no code here sets it back to false.
     */
    private boolean mHasFocus = false;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View fragment = inflater.inflate(R.layout.account_info_fragment2, container, false);
        ButterKnife.bind(this, fragment);
        // dataSource is read on the next lines, so this call has to come before them.
        DU.with(requireActivity()).inject(this);

        Account account = dataSource.getAccount();
        mDsMegogoVod = (DataSourceMegogoVod) DU.with(requireActivity()).getDataSourceMegogoVod();

        mLoginView.setText(account != null ? account.getLogin() : null);
        mStartedDateView.setText(getInstallationTimeString());
        // The stored language code becomes the Locale for date formatting; a stored "de", for
        // example, gives German month names.
        String locale = Hawk.get("language", "ru");
        Locale loc = new Locale(locale);
        // A null account gives a null expiry, and then the expiry text is left empty.
        Long packetExpirationUnixTimeSeconds = account != null ? account.getPacketExpirationUnixTimeSeconds() : null;
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, loc);
        mExpirationDateView.setText(
                packetExpirationUnixTimeSeconds != null ?
                        df.format(packetExpirationUnixTimeSeconds * 1000) : "");
        mNowDateView.setText(df.format(System.currentTimeMillis()));
        mDeviceModelView.setText(Build.MODEL);
        // The stored API address or null; null leaves the view empty.
        mApiUriTextView.setText((String) Hawk.get(TvDataContract.STORE_KEY_REST_API_SERVICE_URL, null));
        try {
            PackageManager packageManager = getContext() != null ? getContext().getPackageManager() : null;
            String packageName = getContext() != null ? getContext().getPackageName() : null;
            // Without a context the version name falls back to "", and the version line is still
            // shown with that empty name.
            String versionName = packageManager != null ?
                    packageManager.getPackageInfo(packageName, 0).versionName : "";
            mAppVersionView.setText(getString(R.string.login_screen_link, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the version view then keeps its layout text.
            Timber.e(e, "%s @onCreateView, getting version name, exception", LogTopic.WARNING);
        }
        // The privacy policy button is hidden on every creation, and showHiddenControls does not
        // reveal it.
        mPrivacyPolicyButton.setVisibility(View.GONE);

        return fragment;
    }

    /**
     * Formats the package's first install time as a long date in the stored language. A missing
     * context or any exception while reading the package info yields "".
     */
    private String getInstallationTimeString() {
        String timeString = "";
        String locale = Hawk.get("language", "ru");
        Locale loc = new Locale(locale);
        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, loc);
        try {
            PackageManager packageManager = getContext() != null ? getContext().getPackageManager() : null;
            if (packageManager == null) return "";
            timeString = df.format(packageManager.
                    getPackageInfo(getContext().getPackageName(), 0).firstInstallTime);
        } catch (Exception ignored){
        }
        return timeString;
    }

    @Override public void onFocusSent() {
        mHasFocus = true;
    }

    @Override public boolean isFocusReceived() {
        return mHasFocus;
    }

    /**
     * Returns false when the developer block is already visible, and true only on the call that
     * reveals it together with the stats and crash buttons, so callers can tell whether anything
     * changed.
     */
    boolean showHiddenControls() {
        if (mDeveloperFunctionsBlock.getVisibility() == View.VISIBLE)
            return false;
        mDeveloperFunctionsBlock.setVisibility(View.VISIBLE);
        mStatsButton.setVisibility(View.VISIBLE);
        mCrashToReportButton.setVisibility(View.VISIBLE);
        return true;
    }

    @OnClick(R.id.account_info_delete_token)
    void onClickDeleteToken() {
        // The token is deleted asynchronously, and the outcome is only logged, never shown to the
        // user.
        FirebaseMessaging.getInstance().deleteToken()
        .addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d("FCM", "Token deleted successfully.");
            } else {
                Log.e("FCM", "Token deletion failed.");
            }
        });
    }
    @OnClick(R.id.account_info_privacy_policy_button)
    void onPrivacyPolicyClicked() {
        // The policy text is a string resource read as HTML and shown in a popup.
        new PrivacyPolicyPopup(Html.fromHtml(getString(R.string.document_privacy_policy))).buildAndShow(getContext());
    }

    @OnClick(R.id.account_info_api_button)
    void onApiChangeClicked() {
        // Nothing happens when the host activity does not implement Listener.
        if (mListener != null)
            mListener.onChangeApiClicked();
    }

    @OnClick(R.id.account_info_crash_to_report_button)
    void onCrashToReport() {
        // Throws an unchecked exception from the click handler, ending the app with the stored
        // login, or UNKNOWN, in the message.
        throw new RuntimeException("Crash To Report for " + Hawk.get("login", "UNKNOWN"));
    }

    @OnClick(R.id.account_info_stats_button)
    void onStats() {
        // The progress view stays up until one of the two callbacks below dismisses it.
        mProgressIndicator.show(R.string.message_collecting_stats);
        mDsMegogoVod.getVodDirectoryStats(
                records -> {
                    mProgressIndicator.dismiss();
                    // Builds the total followed by one line per category. A total of 120 split as
                    // 80 and 40 gives "Total: 120", a blank line, then one "name: count" line for
                    // each of the two categories.
                    StringBuilder message = new StringBuilder().append("Total: ")
                            .append(records.totalVideos).append("\n\n");
                    for (Map.Entry<String, Integer> e : records.videosPerCategory.entrySet()) {
                        message.append(e.getKey()).append(": ").append(e.getValue()).append("\n");
                    }
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.title_megogo_stats)
                            .setMessage(message
                                    .toString())
                            .setPositiveButton(R.string.button_label_ok, null)
                            .show();
                },
                throwable -> {
                    // On failure the error's message is shown in an alert titled Error.
                    mProgressIndicator.dismiss();
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Error")
                            .setMessage(throwable.getMessage())
                            .setPositiveButton(R.string.button_label_ok, null)
                            .show();
                });


    }

    /**
     * Implemented by a host activity that wants to handle the change-API button; it is picked up
     * in onAttach.
     */
    interface Listener {
        void onChangeApiClicked();
    }
}
