/*
 * Routes events through one BehaviorSubject per concrete event class. Each subject is created the
 * first time its class is subscribed to or posted. Subscribers receive only non-empty events, on
 * the Android main thread. A new subscriber first gets the latest event already posted on its
 * channel. Map access is synchronized, but the subjects themselves are used outside the lock.
 */
package org.garrivel.android.tvlab.framework.rx;

import java.util.LinkedHashMap;
import java.util.Map;

import org.garrivel.android.tvlab.framework.timber.LogTopic;

import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

import timber.log.Timber;

public class RxEventBus {

    public interface Event {
        boolean isNotEmpty();
    }

    private final Map<Class<? extends Event>, Subject<Event, Event>> subjects = new LinkedHashMap<>();

    private final Scheduler scheduler = Schedulers.newThread();

    /**
     * The caller must unsubscribe the returned Subscription to stop delivery; subscribing before
     * any post simply creates the channel.
     */
    public <E extends Event> Subscription subscribe(Class<E> eventClazz, Action1<E> onNext) {
        Subject<Event, Event> subject = getSubject(eventClazz);
        if (subject == null)
            subject = addSubject(eventClazz);
        Timber.d("%s @subscribe: \"%s\"", LogTopic.RX_BUS, eventClazz.getSimpleName());
        return subject.onBackpressureBuffer()
                .filter(Event::isNotEmpty)
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onNext.call((E) event));
    }

    /**
     * The channel is picked by the event's runtime class, so a subclass instance reaches only
     * subscribers of that subclass.
     */
    public <E extends Event> void post(E event) {
        Subject<Event, Event> subject = getSubject(event.getClass());
        if (subject == null)
            subject = addSubject((Class<E>) event.getClass());
        Timber.d("%s @post: \"%s\"", LogTopic.RX_BUS, event);
        subject.onNext(event);
    }

    private synchronized Subject<Event, Event> getSubject(Class<? extends Event> eventClazz) {
        return subjects.get(eventClazz);
    }

    private synchronized <E extends Event> Subject<Event, Event> addSubject(Class<E> eventClazz) {
        // Rechecking under the lock makes two threads that both found no subject share one
        // instance instead of overwriting each other.
        Subject<Event, Event> existing = subjects.get(eventClazz);
        if (existing != null)
            return existing;
        BehaviorSubject<Event> subject = BehaviorSubject.create();
        subjects.put(eventClazz, subject);
        Timber.d("%s @addSubject: added channel \"%s\".", LogTopic.RX_BUS, eventClazz.getSimpleName());
        return subject;
    }
}
