package org.garrivel.android.tvlab.app.autostart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.login.LoginImplActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import stubs.server.StandInServer;

/** Job 27: Android's boot broadcast starts the dream listener and the start screen on a TV. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class BootJobTest {

    private final Context app = ApplicationProvider.getApplicationContext();

    @Test
    public void bootStartsTheListenerAndTheLoginScreen() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Called before the recorded starts are read, since the receiver runs from queued
        // main-thread work.
        StandIns.idle();
        ShadowApplication android = Shadows.shadowOf((android.app.Application) app);
        assertEquals(DreamListenerService.class.getName(), android.getNextStartedService().getComponent().getClassName());
        assertEquals(LoginImplActivity.class.getName(), android.getNextStartedActivity().getComponent().getClassName());
    }

    /** With the app already showing a screen, boot opens no second one. */
    @Test
    public void aRunningUiGetsNoSecondStartScreen() throws Exception {
        StandIns.startServer();
        StandIns.start();
        ShadowApplication android = Shadows.shadowOf((android.app.Application) app);
        // Removes the starts caused by bringing the UI up, so a null below can only mean that boot
        // started nothing.
        android.clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        StandIns.idle();
        assertNull(android.getNextStartedActivity());
        StandInServer.stop();
    }
}
