/*
 * Prints a message to logcat only when it starts with the name of an active LogTopic, a prefix
 * that LogTopic's "%s##" toString supplies. Messages matching no active topic are dropped. Topics
 * flagged for Crashlytics also copy their DEBUG-and-above messages there.
 */
package org.garrivel.android.tvlab.framework.timber;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class DebugTreeWithTopicFilter extends Timber.DebugTree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Topics are tried in declaration order, and the first match ends the loop.
        for (LogTopic topic: LogTopic.values()) {
            if (topic.isActive() && message.startsWith(topic.name())) {
                if (topic.doCrashlytics() && priority >= Log.DEBUG)
                    FirebaseCrashlytics.getInstance().log(String.format("%s/%s %s", priority, tag, message));
                if (topic.isActive())
                    // print as usual
                    android.util.Log.println(priority, tag, message);
                break;
            }
        }
    }
}
