/*
 * Runs an action once on the Android main thread after delayMillis, using an RxJava timer on the
 * computation scheduler. It tracks the lifecycle: WAITING until start, RUNNING while the timer is
 * pending, COMPLETE just before the action runs, and ABORTED if stopped while pending.
 */
package org.garrivel.android.tvlab.framework.rx;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class RxTask {

    public enum State {
        WAITING,
        RUNNING,
        ABORTED,
        COMPLETE
    }

    private State state = State.WAITING;
    private final Action0 action;
    private final long delayMillis;
    private Subscription subscription;

    public RxTask(Action0 action, long delayMillis) {
        this.action = action;
        this.delayMillis = delayMillis;
    }

    public void start() {
        state = State.RUNNING;
        subscription = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // State is set before the action runs, so code called by the action already
                    // sees COMPLETE.
                    state = State.COMPLETE;
                    action.call();
                });
    }

    public void stop() {
        // a task queued without being started has no subscription yet
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            // Only a pending task becomes ABORTED; a task that already completed keeps COMPLETE.
            if (state == State.RUNNING)
                state = State.ABORTED;
        }
    }

    public State getState() {
        return state;
    }
}
