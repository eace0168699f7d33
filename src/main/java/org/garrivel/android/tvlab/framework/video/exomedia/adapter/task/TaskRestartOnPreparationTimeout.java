/*
 * Runs an action once after a timeout read from an integer resource, 5 seconds by default. Unlike
 * the other tasks here, isEnabled falls back to false when its boolean resource is missing.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.task;

import android.content.Context;
import android.content.res.Resources;

import org.garrivel.android.tvlab.R;

import rx.functions.Action0;

public class TaskRestartOnPreparationTimeout extends BaseTaskDelayed {

    private static final int DEFAULT_TIME_OUT_SECONDS = 5;
    private static final boolean DEFAULT_IS_ENABLED = false;
    private final int delaySeconds;

    public static boolean isEnabled(Context ctx) {
        try {
            return ctx.getResources().getBoolean(R.bool.isEnabledFeatureRestartOnPreparationTimeout);
        } catch (Resources.NotFoundException ignored) {}
        return DEFAULT_IS_ENABLED;
    }

    public TaskRestartOnPreparationTimeout(Action0 action, Context context) {
        super(action);
        // Resolved once here, so the no-argument getDelaySeconds returns the same value on every
        // start().
        this.delaySeconds = getDelaySeconds(context);
    }

    /**
     * Overload taking a Context; a missing resource yields the 5-second default.
     */
    private int getDelaySeconds(Context ctx) {
        try {
            return ctx.getResources().getInteger(R.integer.FeatureRestartOnPreparationTimeoutTimeoutSeconds);
        } catch (Resources.NotFoundException ignored) {}
        return DEFAULT_TIME_OUT_SECONDS;
    }

    @Override
    protected int getDelaySeconds() {
        return delaySeconds;
    }
}
