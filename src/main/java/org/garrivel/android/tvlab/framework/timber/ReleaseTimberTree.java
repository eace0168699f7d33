/*
 * Sends each message at WARN or above to the Crashlytics log and drops lower priorities without
 * printing anything. For ERROR calls that carry a throwable, it also records the exception.
 */
package org.garrivel.android.tvlab.framework.timber;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class ReleaseTimberTree extends Timber.DebugTree {

    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Only log WARN, ERROR, WTF
        if (priority < Log.WARN)
            return;
        crashlytics.log(String.format("%s/%s %s", priority, tag, message));
        if (t != null && priority == Log.ERROR)
            crashlytics.recordException(t);
        }
}
