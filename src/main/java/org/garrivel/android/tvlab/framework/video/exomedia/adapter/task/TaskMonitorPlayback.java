/*
 * Repeats an action every 30 seconds with no initial delay, and gives each instance a random UUID
 * string that getTaskUuid returns.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.task;

import android.content.Context;

import java.util.UUID;

import rx.functions.Action0;

public class TaskMonitorPlayback extends BaseTaskRepeated {

    private static final int DEFAULT_INITIAL_DELAY_SECONDS = 0;
    private static final int DEFAULT_REPEAT_PERIOD_SECONDS = 30;
    private static final Boolean DEFAULT_IS_ENABLED = true;
    private String uuid;

    public TaskMonitorPlayback(Action0 action, Context context) {
        super(action, context);
        // Set after super() returns, so it is still null while the base constructor runs the delay
        // hooks.
        uuid = UUID.randomUUID().toString();
    }

    /**
     * Always returns true; the context argument is not read.
     */
    public static boolean isEnabled(Context context) {
        return DEFAULT_IS_ENABLED;
    }

    public String getTaskUuid() {
        return uuid;
    }

    protected int getInitialDelaySeconds(Context ctx) {
        return DEFAULT_INITIAL_DELAY_SECONDS;
    }

    protected int getRepetitionIntervalSeconds(Context ctx) {
        return DEFAULT_REPEAT_PERIOD_SECONDS;
    }
}
