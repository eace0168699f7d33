/*
 * Repeats an action every 5 seconds, starting one second after start(), until stop(); isEnabled
 * always returns true.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.task;

import android.content.Context;

import rx.functions.Action0;

public class TaskSeekPositionTracking extends BaseTaskRepeated {

    private static final int DEFAULT_INITIAL_DELAY_SECONDS = 1;
    /**
     * Seconds between runs after the first; with the 1-second initial delay, runs come at 1 s, 6
     * s, 11 s and so on.
     */
    private static final int DEFAULT_REPEAT_PERIOD = 5;
    private static final Boolean DEFAULT_IS_ENABLED = true;

    public TaskSeekPositionTracking(Action0 action, Context context) {
        super(action, context);
    }

    public static boolean isEnabled(Context context) {
        return DEFAULT_IS_ENABLED;
    }

    @Override
    protected int getInitialDelaySeconds(Context ctx) {
        return DEFAULT_INITIAL_DELAY_SECONDS;
    }

    @Override
    protected int getRepetitionIntervalSeconds(Context ctx) { return DEFAULT_REPEAT_PERIOD; }
}
