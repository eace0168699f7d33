/*
 * Runs an action once after a fixed delay, 5 seconds by default. Its enablement reads the same
 * boolean resource as TaskRestartVideoOnError, falling back to true.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.task;

import android.content.Context;
import android.content.res.Resources;

import org.garrivel.android.tvlab.R;

import rx.functions.Action0;

public class TaskRestartToSeek extends BaseTaskDelayed {

    private static final int DEFAULT_DELAY_SECONDS = 5;
    private static final Boolean DEFAULT_IS_ENABLED = true;
    private final int delaySeconds;

    public static boolean isEnabled(Context context) {
        try {
            return context.getResources().getBoolean(R.bool.isEnabledFeatureRestartVideoOnError);
        } catch (Resources.NotFoundException ignored) {}
        return DEFAULT_IS_ENABLED;
    }

    public TaskRestartToSeek(Action0 action, Context context) {
        super(action);
        // Fixed at construction; every start() waits the same number of seconds.
        this.delaySeconds = getDelaySeconds(context);
    }

    /**
     * Reads the same integer resource as TaskRefetchVideoUrlOnError's initial delay, so changing
     * that resource changes both tasks.
     */
    private int getDelaySeconds(Context ctx) {
        try {
            return ctx.getResources().getInteger(R.integer.FeatureRefetchVideoUrlOnErrorDelaySeconds);
        } catch (Resources.NotFoundException ignored) {}
        return DEFAULT_DELAY_SECONDS;
    }

    @Override
    protected int getDelaySeconds() {
        return delaySeconds;
    }
}
