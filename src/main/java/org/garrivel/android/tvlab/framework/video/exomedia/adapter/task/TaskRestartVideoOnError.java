/*
 * Runs an action once after a delay that depends on an attempt count: a short delay for early
 * attempts and a longer one after, taken from integer resources with 5- and 60-second defaults.
 * Enablement reads a boolean resource shared with TaskRestartToSeek and defaults to true.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.task;

import android.content.Context;
import android.content.res.Resources;

import org.garrivel.android.tvlab.R;

import rx.functions.Action0;

public class TaskRestartVideoOnError extends BaseTaskDelayed {

    private static final int DEFAULT_INITIAL_DELAY_SECONDS = 5;
    private static final int DEFAULT_SUBSEQUENT_DELAY_SECONDS = 60;
    private static final int INITIAL_DELAY_ATTEMPTS = 3;
    private static final int MAX_RECOVERY_ATTEMPTS = Integer.MAX_VALUE;
    private static final Boolean DEFAULT_IS_ENABLED = true;
    private final int initialDelaySeconds;
    private final int subsequentDelaySeconds;
    /**
     * Raised by areRetriesLeft only and never reset, so the delay never returns to the initial
     * value for this instance.
     */
    private int attemptsCount;

    public TaskRestartVideoOnError(Action0 action, Context context) {
        super(action);
        attemptsCount = 0;
        this.initialDelaySeconds = getInitialDelaySeconds(context);
        this.subsequentDelaySeconds = getSubsequentDelaySeconds(context);
    }

    public static boolean isEnabled(Context context) {
        try {
            return context.getResources().getBoolean(R.bool.isEnabledFeatureRestartVideoOnError);
        } catch (Resources.NotFoundException ignored) {}
        return DEFAULT_IS_ENABLED;
    }


    private int getInitialDelaySeconds(Context ctx) {
        try {
            return ctx.getResources().getInteger(R.integer.FeatureRestartVideoOnErrorDelaySeconds);
        } catch (Resources.NotFoundException ignored) {}
        return DEFAULT_INITIAL_DELAY_SECONDS;
    }

    private int getSubsequentDelaySeconds(Context ctx) {
        try {
            return ctx.getResources().getInteger(R.integer.FeatureRestartVideoOnErrorSubsequentDelaySeconds);
        } catch (Resources.NotFoundException ignored) {}
        return DEFAULT_SUBSEQUENT_DELAY_SECONDS;
    }

    @Override
    protected int getDelaySeconds() {
        // Counts 0 to 3 select initialDelaySeconds, and 4 upward select subsequentDelaySeconds;
        // with defaults, after three areRetriesLeft calls a start waits 5 seconds, after four it
        // waits 60.
        return (attemptsCount <= INITIAL_DELAY_ATTEMPTS) ? initialDelaySeconds : subsequentDelaySeconds;
    }

    public boolean areRetriesLeft() {
        // Compares the count as it was before this call, then adds one, so every call advances the
        // count even when it returns false.
        return attemptsCount++ < MAX_RECOVERY_ATTEMPTS;
    }

    public int getAttemptsCount() {
        return attemptsCount;
    }
}
