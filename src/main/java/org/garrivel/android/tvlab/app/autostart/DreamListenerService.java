/*
 * Keeps a receiver for the end of a daydream registered for as long as the service lives, and
 * hands each such broadcast to BootReceiver.processEvent with the receiving context. The receiver
 * is registered in onCreate and unregistered in onDestroy, so each service instance registers and
 * unregisters the same receiver exactly once. Binding is refused.
 */
package org.garrivel.android.tvlab.app.autostart;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import org.garrivel.android.tvlab.framework.timber.LogTopic;

import timber.log.Timber;

/**
 * Started on boot by BootReceiver. The end of a daydream (screen saver) can only be heard by a
 * receiver registered at run time, so this service holds one and treats the wake-up like boot:
 * the login screen opens when the app has no activities.
 */
public class DreamListenerService extends Service {

    /**
     * Created together with the service, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver mDreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("%s @onReceive, action %s", LogTopic.AUTOSTART, intent.getAction());
            BootReceiver.processEvent(context);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mDreamReceiver, new IntentFilter(Intent.ACTION_DREAMING_STOPPED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system if killed, so the receiver keeps listening.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mDreamReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service runs only when it is started.
        return null;
    }
}
