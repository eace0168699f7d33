/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. An incoming message becomes one
 * system notification. Its title, body and optional image come from the message's notification
 * part, and an optional "url" data entry decides what a tap opens. The image is downloaded with
 * Glide before the notification is built, and the notification channel is created again on every
 * message on Android O and later. A refreshed token is sent to dataSource together with the last
 * stored one, and it is written to Hawk under "TOKEN" only after that update succeeds.
 */
package org.garrivel.android.tvlab.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.login.LoginImplActivity;

public class GarnelioFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = GarnelioFirebaseMessagingService.class.getSimpleName();

    @Inject
    TvDataContract dataSource;

    @Override
    public void onCreate() {
        super.onCreate();
        DU.with(this).inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A data-only message has no notification part, so title, body and image stay null.
        final RemoteMessage.Notification notification = remoteMessage.getNotification();
        final String title = notification != null ? notification.getTitle() : null;
        final String body = notification != null ? notification.getBody() : null;
        Uri imageUri = notification != null ? notification.getImageUrl() : null;
        // Only the "url" key of the data payload is read; any other keys are ignored.
        final String dataUrl = remoteMessage.getData().get("url");
        Intent intent;
        // With a url the intent is an implicit ACTION_VIEW, so the system picks an app that can
        // open that link; without one the login activity is started.
        if (dataUrl != null) {
            // open the URL
            intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(dataUrl));
        } else {
            intent = new Intent(this, LoginImplActivity.class);
        }

        // notifications may come without an image
        Bitmap bitmap = null;
        // The image is fetched synchronously; get() blocks until Glide finishes, and a failed load
        // leaves the notification without an image.
        if (imageUri != null) {
            FutureTarget<Bitmap> futureTarget = Glide.with(this).asBitmap().load(imageUri).submit();
            try {
                bitmap = futureTarget.get();
            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "image load error: " + e.getLocalizedMessage());
            }
        }

        // The pending intent wraps the intent chosen above. The pre-O path always attaches it,
        // while the O path attaches it only when a url was given.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_MUTABLE);
        // One channel id serves both branches; NotificationCompat ignores it on versions that have
        // no channels.
        String channelId = "FCM_NOTIFICATION";
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists keeps its
        // importance and the user's settings, so repeating this on each message does not reset
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final int importance = NotificationManager.IMPORTANCE_HIGH;
            final CharSequence name = getString(R.string.app_name) + " notification";
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.TRANSPARENT);
            mChannel.enableVibration(false);
            notificationManager.createNotificationChannel(mChannel);
            final Notification.Builder builder;
            // On Android O and later, only a message with a url gets a tap action; without one,
            // tapping the notification opens nothing.
            if (dataUrl != null) {
                builder = new Notification.Builder(this, channelId)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(pendingIntent);
            } else {
                builder = new Notification.Builder(this, channelId)
                        .setContentTitle(title)
                        .setContentText(body);
            }
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
            }
            builder.setSmallIcon(R.drawable.comfort_logo);
            builder.setColor(getColor(R.color.black));
            // The notification id is fixed at 1, so each new message replaces the one still shown
            // instead of stacking.
            notificationManager.notify(1, builder.build());
        } else {
            // Before Android O there are no channels, so HIGH priority is set on the notification
            // itself. This path never adds the downloaded image.
            notificationManager.notify(1, new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.comfort_logo)
                    .setColor(ContextCompat.getColor(this, R.color.black))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .build());
        }
    }

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        // Holds the previously saved token, or null when none has been stored yet.
        String oldToken = (String) Hawk.get("TOKEN", null);
        try {
            // The new token is saved locally only in the success callback. A failed update keeps
            // the old value, so the next refresh sends it again as oldToken.
            dataSource.updateToken(oldToken, newToken, () -> {
                        Hawk.put("TOKEN", newToken);
                    },
                    e -> {
                        Log.e(TAG, "onNewToken error: " + e.getLocalizedMessage());
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
