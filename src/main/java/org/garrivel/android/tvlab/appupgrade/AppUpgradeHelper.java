/*
 * Runs an in-app upgrade. isNewerAppVersionAvailable compares the backend's version number with
 * the installed versionCode. One of the two dialogs then asks the user, and a yes answer calls
 * upgradeApplication. That method downloads the APK into the app's external files directory and
 * hands it to the system installer through an ACTION_VIEW intent. The helper keeps the Activity,
 * the upgrade info and the MvpView it was built with, and the view shows progress while
 * downloading and an error if the download fails. The dialogs do not check the version themselves,
 * so callers check isNewerAppVersionAvailable before opening one.
 */
package org.garrivel.android.tvlab.appupgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.File;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.source.remote.model.upgrading.VersionResponse;
import org.garrivel.android.tvlab.framework.GenericFileProvider;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.retrofit.RetrofitFileDataSource;
import org.garrivel.android.tvlab.framework.timber.LogTopic;

import timber.log.Timber;

public class AppUpgradeHelper {

    public static final String TAG = AppUpgradeHelper.class.getSimpleName();

    /**
     * The only file name used; both the download target and the File given to the installer are
     * built from it, so the two paths agree only while both keep using this constant.
     */
    public static final String FILE_NAME_UPGRADE_APK = "upgrade.apk";

    /**
     * Must be an Activity, because it builds the AlertDialogs and launches the installer activity.
     */
    private final Activity mContext;
    private final VersionResponse.UpgradeInformation mAppUpgradeInfo;
    private final MvpView mView;
    /**
     * Bound to the base URL that mDS reports when this helper is constructed.
     */
    private final RetrofitFileDataSource mFileDataSource;

    //inject TvDataContract
    @Inject TvDataContract mDS;

    public AppUpgradeHelper(Activity context, VersionResponse.UpgradeInformation appUpgradeInfo, MvpView view) {
        //inject dependencies
        DU.with(context).inject(this);

        mContext = context;
        mAppUpgradeInfo = appUpgradeInfo;
        mView = view;
        // Reads mDS, which stays null until the injection call at the top of the constructor has
        // run, so that call must remain first.
        mFileDataSource = new RetrofitFileDataSource(mDS.getPredefinedApiServiceBaseUrl());
    }

    /**
     * App version check.
     * Compares the version code sent by the backend with the app's version code
     * (android:versionCode).
     *
     * @return  true if the app's version code is lower than the version code sent by the backend
     */
    public boolean isNewerAppVersionAvailable() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);

            // The check is strictly greater: backend 42 against installed 41 gives true, while 42
            // against 42 gives false, so an equal version never offers an upgrade.
            return mAppUpgradeInfo.getVersion() > packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "%s @isNewerAppVersionPublished: Error getting app's package info.", LogTopic.CURRENT);
        }
        // Reached only when the app's own package info cannot be read; reporting no update keeps
        // the dialogs from opening after that failure.
        return false;
    }

    public void openConfirmationDialog() {

        // The title is the first resource string, a space, then the full version string of the
        // running app.
        String title = mContext.getString(R.string.message_confirmation_app_upgrade_0) + " " + Utils.getAppVersionString(mContext);
        // The body is built from three resource strings, the version text with the backend's
        // version number appended, and the backend message, separated by newlines.
        String msg = mContext.getString(R.string.message_confirmation_app_upgrade_1) + " " + Utils.getAppVersionWithoutBuildNumber(mContext) + mAppUpgradeInfo.getVersion() + "\n\n" +
                mContext.getString(R.string.message_confirmation_app_upgrade_1_1) + "\n" + mAppUpgradeInfo.getMessage() + "\n\n\n" +
                mContext.getString(R.string.message_confirmation_app_upgrade_2);

        // Only the positive button starts the download; the negative button just dismisses the
        // dialog and changes nothing.
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.dialog_button_yes, (dialog, which) -> upgradeApplication())
                .setNegativeButton(R.string.dialog_button_no, (dialog, which) -> dialog.dismiss())
                .show();
    }


    public void openExtraConfirmationDialog() {

        // Same dialog as openConfirmationDialog(), but showing only the server's message
        String title = mContext.getString(R.string.message_confirmation_app_upgrade_0) + " " + Utils.getAppVersionString(mContext);
        // Nothing from the app's resources goes into the body, only the backend text followed by
        // two newlines.
        String msg = mAppUpgradeInfo.getMessage() + "\n\n";

        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.dialog_button_yes, (dialog, which) -> upgradeApplication())
                .setNegativeButton(R.string.dialog_button_no, (dialog, which) -> dialog.dismiss())
                .show();

    }

    public void upgradeApplication() {
        // This progress indicator is dismissed in the success callback below.
        mView.showProgress(R.string.message_progress_loading_app_update);

        // The same directory and file name are rebuilt as a File in the success callback, so both
        // must be changed together.
        String fileDestination = mContext.getExternalFilesDir(null) + File.separator
                + FILE_NAME_UPGRADE_APK;

        // The download runs asynchronously; this method returns at once and the two lambdas report
        // the outcome later.
        mFileDataSource.downloadAndSaveFile(
                mAppUpgradeInfo.getPath(),
                fileDestination,
                () -> {
                    // Dismissed before the installer starts so the progress indicator does not
                    // stay over the app.
                    mView.dismissProgress();
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    File file = new File(mContext.getExternalFilesDir(null), FILE_NAME_UPGRADE_APK);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri apkURI = GenericFileProvider.getUriForFile(
                                mContext,
                                GenericFileProvider.getAuthority(mContext),
                                file);
                        intent.setDataAndType(apkURI, "application/vnd.android.package-archive");
                        // setFlags replaces any earlier flags. The read grant lets the installer
                        // open the content URI, and NEW_TASK starts it in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        mContext.startActivity(intent);
                    } else {

                        // Releases before API 24 accept a plain file URI, so no provider or
                        // permission grant is needed.
                        Uri apkURI = Uri.fromFile(file);
                        intent.setDataAndType(apkURI, "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mContext.startActivity(intent);
                    }
                },
                throwable -> {
                    // On failure the error is logged and an error message is shown; the empty
                    // listener array gives showError no button handlers.
                    Timber.e(throwable, "%s @upgradeApplication: ", LogTopic.CURRENT);
                    mView.showError(
                            R.string.error_message_cannot_download_upgrade_apk,
                            true,
                            new DialogInterface.OnClickListener[0]
                    );
                }
        );
    }
}
