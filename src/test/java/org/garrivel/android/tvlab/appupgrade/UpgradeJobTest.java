package org.garrivel.android.tvlab.appupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.nio.file.Files;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.appmenuleanback.LeanbackSettingsFragment;
import org.garrivel.android.tvlab.framework.GenericFileProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** Job 29: the TV settings' "check update" asks the server for the app's latest version. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class UpgradeJobTest {

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Logs in on the TV, opens the settings with the remote's settings key and checks for an update. */
    private static Activity checkUpdate() {
        Activity guide = StandIns.logIn();
        // A key press is sent as a down and then an up event, as the remote would send it.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SETTINGS));
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SETTINGS));
        // The settings activity only exists after the started intent is followed, so the
        // preference lookup must come after this call.
        Activity settings = StandIns.follow(guide);
        LeanbackSettingsFragment fragment = (LeanbackSettingsFragment) ((FragmentActivity) settings)
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.findPreference(settings.getString(R.string.pref_key_check_update)).performClick();
        return settings;
    }

    @Test
    public void aNewerVersionIsDownloadedAndOffered() throws Exception {
        Activity settings = checkUpdate();
        Dialog confirmation = StandIns.awaitDialog();
        assertTrue(StandIns.message(confirmation).contains("Faster channel switching."));
        ((AlertDialog) confirmation).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent install;
        // Other activities may start before the installer, so started intents are skipped until
        // one has ACTION_VIEW.
        do install = StandIns.awaitNextStarted(settings);
        while (!Intent.ACTION_VIEW.equals(install.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is offered through the app's own content authority rather than a file path,
        // so the installer reads it through the provider.
        assertEquals(GenericFileProvider.getAuthority(settings), install.getData().getAuthority());
        String downloaded = "Stand-in upgrade package, version 1.0.2 (build 2)";
        assertEquals(downloaded, Files.readString(new File(settings.getExternalFilesDir(null), AppUpgradeHelper.FILE_NAME_UPGRADE_APK).toPath()));
        // The installer finds the downloaded package through the app's file provider.
        try (Cursor apk = settings.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(apk.moveToFirst());
            assertEquals(AppUpgradeHelper.FILE_NAME_UPGRADE_APK, apk.getString(apk.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(downloaded.length(), apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void anAnswerAfterTheSettingsClosedIsDropped() {
        Activity settings = checkUpdate();
        StandIns.closeScreens();
        // The assertion holds only if the closed settings screen's idling resource reports idle
        // once the pending check has ended.
        assertTrue(StandIns.waitFor(DU.with(settings).getEspressoIdlingResource()::isIdleNow));
    }

    @Test
    public void theSameVersionGetsTheCodesMessage() {
        PackageInfo installed = Shadows.shadowOf(ApplicationProvider.getApplicationContext().getPackageManager())
                .getInternalMutablePackageInfo(ApplicationProvider.getApplicationContext().getPackageName());
        installed.versionCode = 2;
        Activity settings = checkUpdate();
        // The toast appears only after the asynchronous check returns, so the test waits for it
        // before reading its text.
        StandIns.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(settings.getString(R.string.error_app_upgrade_not_available), ShadowToast.getTextOfLatestToast());
    }
}
