/*
 * Runs a supplied action once, on the Android main thread, after a delay in seconds that each
 * subclass gives through getDelaySeconds. start() schedules the run with an RxJava timer, and
 * stop() cancels it if it has not yet fired.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.task;

import java.util.concurrent.TimeUnit;

import org.garrivel.android.tvlab.framework.video.exomedia.adapter.PlaybackTask;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public abstract class BaseTaskDelayed implements PlaybackTask {

    private Subscription subscription;
    private final Action0 action;

    BaseTaskDelayed(Action0 action) {
        this.action = action;
    }

    @Override
    public void start() {
        // The delay is read on each start() call, so a subclass may return a different value per
        // start; the field is overwritten, so stop() cancels only the latest run.
        subscription = Observable
                .timer(getDelaySeconds(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> action.call());
    }

    @Override
    public void stop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    protected abstract int getDelaySeconds();
}
