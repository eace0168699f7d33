/*
 * Feeds the messaging service RemoteMessage objects built from bundles and inspects the
 * notification it posts through the shadowed NotificationManager. The tests check the title, the
 * text and whether a tap opens a view intent for the message's url. Messages with a notification
 * part, with or without a url, and data-only messages are covered. A new messaging token is
 * checked to end up in the Hawk store under TOKEN after a login against the local server.
 */
package org.garrivel.android.tvlab.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;

import org.garrivel.android.tvlab.StandIns;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.StandInServer;

/** Job 26: a push message becomes a notification; a new messaging token is sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /** The service as Android creates it for a message of the messaging service. */
    private static GarnelioFirebaseMessagingService service() {
        // create() brings the service into its created state before the tests call its callbacks
        // directly; each call gives a new instance, so no state carries over between tests.
        return Robolectric.buildService(GarnelioFirebaseMessagingService.class).create().get();
    }

    /** A message with a notification part, and a url in its data when one is given. */
    private static RemoteMessage message(String url) {
        // Keys with the gcm.n. prefix make up the message's notification part, while the url goes
        // in as a plain data entry next to them.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "New channels");
        bundle.putString("gcm.n.body", "Five channels were added.");
        // With a null url the bundle has no data entry at all, which the second test expects to
        // give a notification with no content intent.
        if (url != null) bundle.putString("url", url);
        return new RemoteMessage(bundle);
    }

    private static Notification shown() {
        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The tests read the notification posted with id 1; if nothing was posted with that id,
        // shown() returns null and the next call on it fails.
        return Shadows.shadowOf(manager).getNotification(1);
    }

    @Test
    public void aMessageWithUrlIsNotifiedAndOpensTheBrowser() {
        service().onMessageReceived(message("http://127.0.0.1/news"));
        Notification notification = shown();
        assertEquals("New channels", Shadows.shadowOf(notification).getContentTitle().toString());
        assertEquals("Five channels were added.", Shadows.shadowOf(notification).getContentText().toString());
        // getSavedIntent returns the intent wrapped in the PendingIntent, so the tap target can be
        // checked without firing it.
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://127.0.0.1/news", tap.getDataString());
    }

    @Test
    public void aMessageWithoutUrlIsNotifiedWithoutTapAction() {
        service().onMessageReceived(message(null));
        assertEquals("New channels", Shadows.shadowOf(shown()).getContentTitle().toString());
        // With no url there is no content intent at all, not one that opens some other screen.
        assertNull(shown().contentIntent);
    }

    @Test
    public void aDataOnlyMessageWithUrlIsNotifiedAndOpensTheBrowser() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://127.0.0.1/news");
        // A bundle with only a url and no notification keys must still produce a notification, and
        // tapping it must open that url.
        service().onMessageReceived(new RemoteMessage(bundle));
        Intent tap = Shadows.shadowOf(shown().contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://127.0.0.1/news", tap.getDataString());
    }

    @Test
    public void aNewTokenReachesTheServer() throws Exception {
        StandIns.startServer();
        StandIns.logIn();
        service().onNewToken("token-2");
        // The test polls the store with waitFor instead of asserting right after onNewToken,
        // because the token may be stored only after work that onNewToken starts has finished.
        assertTrue(StandIns.waitFor(() -> "token-2".equals(Hawk.get("TOKEN", null))));
        StandInServer.stop();
    }
}
