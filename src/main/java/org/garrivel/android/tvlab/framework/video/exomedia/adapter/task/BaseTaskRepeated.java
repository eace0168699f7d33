/*
 * Runs a supplied action again and again on the Android main thread, first after an initial delay
 * and then at a fixed period, both in seconds. Both values are fixed at construction from two
 * subclass hooks; start() begins an RxJava interval and stop() ends it.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.task;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.PlaybackTask;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public abstract class BaseTaskRepeated implements PlaybackTask {

    private final int initialDelay;
    private final int period;
    private final Action0 action;
    private Subscription subscription;

    /**
     * The hooks are called from this constructor before any subclass field is assigned, so
     * overrides must not rely on subclass instance state; the subclasses here return static
     * constants.
     */
    BaseTaskRepeated(Action0 action, Context context) {
        this.action = action;
        this.initialDelay = getInitialDelaySeconds(context);
        this.period = getRepetitionIntervalSeconds(context);
    }

    @Override
    public void start() {
        subscription =
                Observable.interval(initialDelay, period, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> action.call(),
                                e -> Timber.e(e, "%s @BaseTaskRepeated ", LogTopic.CRITICAL)
                        );
    }

    @Override
    public void stop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    protected abstract int getInitialDelaySeconds(Context ctx);
    protected abstract int getRepetitionIntervalSeconds(Context ctx);
}
