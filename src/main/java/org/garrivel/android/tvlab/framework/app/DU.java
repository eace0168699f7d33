package org.garrivel.android.tvlab.framework.app;

import android.app.Activity;
import android.content.Context;

import org.garrivel.android.tvlab.app.dependencies.AppComponent;

/**
 * Static helpers to reach the Dagger component from Android objects.
 */
public class DU {

    /** Get Dagger app component which holds the module graph of this app
     * @param activity Context of the activity to get the app component from
     * @return  app component which can be used to inject any object the app knows of*/
    public static AppComponent with(Activity activity) {
        // Throws ClassCastException if the application does not implement DaggerApp.
        return ((DaggerApp) activity.getApplication()).getAppComponent();
    }

    /** Get Dagger app component which holds the module graph of this app
     * @param context Context to get the app component from
     * @return  app component which can be used to inject any object the app knows of*/
    public static AppComponent with(Context context) {
        // Uses the application context, so any Context works; the same cast rule applies.
        return ((DaggerApp) context.getApplicationContext()).getAppComponent();
    }
}
