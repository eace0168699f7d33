/*
 * Keeps a running count of the activities that exist between their creation and their destruction,
 * fed by the platform's lifecycle callbacks once the instance is registered with the Application.
 * A count of zero means no activity exists. Only creation and destruction change the count, so a
 * started, paused or stopped activity still counts.
 */
package org.garrivel.android.tvlab.app.autostart;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the activities that are created and not yet destroyed, so autostart can tell whether the
 * app already shows a UI.
 */
public class ActivityCreationMonitor implements Application.ActivityLifecycleCallbacks {

    private int activityCounter = 0;

    public int getActivityCounter() {
        return activityCounter;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCounter++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCounter--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
