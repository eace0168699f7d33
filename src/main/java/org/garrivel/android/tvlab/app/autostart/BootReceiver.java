/*
 * Reacts to broadcasts on TV devices only and ignores them elsewhere. On a boot-completed
 * broadcast it first starts DreamListenerService. Then, for any received action, it opens the
 * login screen if the app has no activities yet. processEvent() is public and static, so any
 * Context can call it without a receiver instance.
 */
package org.garrivel.android.tvlab.app.autostart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.App;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.login.LoginImplActivity;

public class BootReceiver extends BroadcastReceiver {
  public static final String TAG = "BootReceiver";
  private Context mContext;

  @Override
  public void onReceive(Context context, Intent intent) {
    mContext = context;
    if (!Utils.isTvDevice(context)) {
      return;
    }
    Log.d(TAG, String.format("%s @onReceive, action %s", LogTopic.AUTOSTART,
        intent.getAction() != null ? intent.getAction() : "N/A"));
    if (intent.getAction() != null &&
        intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
      startForegroundService();
    }
    processEvent(context);
  }

  public static void processEvent(Context context) {
    Log.d(TAG, String.format("%s @processEvent", LogTopic.AUTOSTART));
    // Launches the login screen only when the app has no activity yet, for example right after
    // boot.
    if (!App.getContext().hasActivitiesCreated()) {
      Log.d(TAG, String.format("%s @processEvent, starting activity ...", LogTopic.AUTOSTART));
      Intent intent = new Intent(context, LoginImplActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is required to start an activity from outside an activity context
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  private void startForegroundService() {
    Log.d(TAG, String.format("%s @startForegroundService", LogTopic.AUTOSTART));
    Intent i = new Intent(mContext, DreamListenerService.class);
    // A failure to start the service, such as a background-start restriction, is only logged, so
    // processEvent still runs afterwards.
    try {
      mContext.startService(i);
    } catch (Exception e) {
      Log.d(TAG, String.format("%s @startForegroundService", LogTopic.AUTOSTART));
    }
  }

}
