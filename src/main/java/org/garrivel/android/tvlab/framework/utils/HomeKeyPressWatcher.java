/*
 * Detects Home and Recents presses by listening for the close-system-dialogs broadcast and reading
 * its reason extra. A listener must be set before startWatch, because setting it creates the
 * receiver that startWatch registers and stopWatch unregisters. newInstance wires a listener that
 * brings a given activity to the front on Home when a supplied condition allows it.
 */
package org.garrivel.android.tvlab.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;

import org.garrivel.android.tvlab.framework.timber.LogTopic;

import rx.functions.Func0;

import timber.log.Timber;

public class HomeKeyPressWatcher {

    public interface OnHomeKeyPressedListener {
        void onHomePressed();
        void onHomeLongPressed();
    }

    private Context mContext;
    private IntentFilter mFilter;
    private OnHomeKeyPressedListener mListener;
    private InnerReceiver mReceiver;

    /**
     * doAction is evaluated on every Home press, and a false result skips the launch; a Recents
     * press is only logged.
     */
    public static HomeKeyPressWatcher newInstance(Context context, final Class<? extends AppCompatActivity> targetActivityClazz,
                                                        final Func0<Boolean> doAction) {

        HomeKeyPressWatcher homeKeyWatcher = new HomeKeyPressWatcher(context);

        homeKeyWatcher.setOnHomePressedListener(new OnHomeKeyPressedListener() {
            @Override
            public void onHomePressed() {
                // Home button pressed
                Timber.d("%s @onHomePressed: Home button pressed", LogTopic.AUTOSTART);
                // We want to start target activity only in conditions
                if (!doAction.call())
                    return;
                Intent startIntent = new Intent(context, targetActivityClazz);
                // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
                // stacking another copy on top.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(startIntent);
            }

            @Override
            public void onHomeLongPressed() {
                // Home button long pressed
                Timber.d("%s @onHomeLongPressed: Home button pressed", LogTopic.WARNING);
            }
        });

        return homeKeyWatcher;
    }

    public HomeKeyPressWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomePressedListener(OnHomeKeyPressedListener listener) {
        mListener = listener;
        // Set the listener before startWatch and keep it until stopWatch, because stopWatch
        // unregisters whatever receiver this field holds at that moment.
        mReceiver = new InnerReceiver();
    }

    public void startWatch() {
        if (mReceiver != null)
            mContext.registerReceiver(mReceiver, mFilter);
    }

    public void stopWatch() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so call this only after startWatch.
        if (mReceiver != null)
            mContext.unregisterReceiver(mReceiver);
    }

    class InnerReceiver extends BroadcastReceiver {

        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason, and reasons other than "homekey" and "recentapps",
                // are ignored.
                if (reason != null) {
                    if (mListener != null) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            mListener.onHomePressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            mListener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    }
}
