/*
 * Repeats an action every second, beginning one second after start() and ending on stop();
 * isEnabled always returns true without reading the context.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.task;

import android.content.Context;

import rx.functions.Action0;

public class TaskPollPlaybackPreparation extends BaseTaskRepeated {

    /**
     * Initial delay and period are both 1, so the first run and each gap between runs last one
     * second.
     */
    private static final int DEFAULT_INITIAL_DELAY_SECONDS = 1;
    private static final int DEFAULT_REPEAT_PERIOD = 1;
    private static final Boolean DEFAULT_IS_ENABLED = true;

    public static boolean isEnabled(Context context) {
        return DEFAULT_IS_ENABLED;
    }

    public TaskPollPlaybackPreparation(Action0 action, Context context) {
        super(action, context);
    }

    protected int getInitialDelaySeconds(Context ctx) {
        return DEFAULT_INITIAL_DELAY_SECONDS;
    }

    protected int getRepetitionIntervalSeconds(Context ctx) {
        return DEFAULT_REPEAT_PERIOD;
    }
}
