/*
 * Routes events between posters and subscribers inside the process through one shared processor. A
 * post wraps the event and its tag in a TagMessage, caches it in CacheUtils when sticky, then
 * pushes it into the stream. A subscription takes the event class from the Callback's type
 * argument, filters for messages with exactly that class and tag, and records its Disposable under
 * the subscriber object so that unregister can end them all. Sticky subscribers also get one
 * replay of the newest cached match, so for them the post may come first.
 */
package com.bravarex.glass.lib_rxbus.rxbus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public final class RxBus {
    /**
     * PublishProcessor keeps nothing for late subscribers, and toSerialized lets onNext be called
     * from several threads without breaking the stream.
     */
    private final FlowableProcessor<Object> busProcessor;

    /**
     * Passed as the error handler of every subscription; it only logs the throwable's text under
     * the RxBus log tag.
     */
    private final Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Utils.logError(throwable.toString());
        }
    };

    private RxBus() {
        busProcessor = PublishProcessor.create().toSerialized();
    }

    private static class Holder {
        private static final RxBus instance = new RxBus();
    }

    public static RxBus getDefault() {
        return Holder.instance;
    }

    private void postInternal(final Object event, final String tag, final boolean isSticky) {
        // Throws NullPointerException for a null event or tag; untagged posts use "" rather than
        // null. Caching happens before emitting, so the sticky copy exists whether or not anyone
        // is listening now.
        Utils.requireNonNullAll(event, tag);

        TagMessage message = new TagMessage(event, tag);
        if (isSticky) {
            CacheUtils.getInstance().putStickyEvent(message);
        }
        busProcessor.onNext(message);
    }

    private <T> void subscribeInternal(final Object subscriber,
                                       final String tag,
                                       final boolean isSticky,
                                       final Scheduler scheduler,
                                       final Callback<T> callback) {
        Utils.requireNonNullAll(subscriber, tag, callback);
        // Matching compares classes with equals. So Callback<List> does not receive a posted
        // ArrayList, and Callback<Object> receives only events whose real class is Object itself.
        final Class<T> eventClass = Utils.<T>getCallbackType(callback);
        final Consumer<T> consumer = new Consumer<T>() {
            @Override
            public void accept(final T t) {
                callback.onEvent(t);
            }
        };

        // sticky
        if (isSticky) {
            final TagMessage stickyMessage = CacheUtils.getInstance().findStickyEvent(eventClass, tag);
            if (stickyMessage != null) {
                // Emits the cached event once and never completes, so this disposable stays live
                // until unregister. The cast cannot fail because the message matched eventClass.
                Flowable<T> flowable = Flowable.create(new FlowableOnSubscribe<T>() {
                    @Override
                    public void subscribe(final FlowableEmitter<T> emitter) {
                        emitter.onNext(eventClass.cast(stickyMessage.event));
                    }
                }, BackpressureStrategy.LATEST);
                Disposable stickyEvent = FlowableUtils.subscribe(
                        scheduler != null ? flowable.observeOn(scheduler) : flowable,
                        consumer,
                        errorConsumer);
                CacheUtils.getInstance().addDisposable(subscriber, stickyEvent);
            } else {
                // A missing sticky match only logs a warning; the live subscription below is still
                // made.
                Utils.logWarning("sticky event is empty.");
            }
        }

        // Not sticky
        Disposable disposable = FlowableUtils.subscribe(
                toFlowable(eventClass, tag, scheduler),
                consumer,
                errorConsumer);
        // Registered for sticky and plain subscriptions alike, so a sticky subscriber gets the
        // cached event and also every later matching post.
        CacheUtils.getInstance().addDisposable(subscriber, disposable);
    }

    private <T> Flowable<T> toFlowable(final Class<T> eventType,
                                       final String tag,
                                       final Scheduler scheduler) {
        // ofType drops anything that is not a TagMessage; messages are then filtered on class and
        // tag and unwrapped to their event.
        Flowable<T> flowable = busProcessor
                .ofType(TagMessage.class)
                .filter(new Predicate<TagMessage>() {
                    @Override
                    public boolean test(final TagMessage tagMessage) {
                        return tagMessage.matches(eventType, tag);
                    }
                })
                .map(new Function<TagMessage, Object>() {
                    @Override
                    public Object apply(final TagMessage tagMessage) {
                        return tagMessage.event;
                    }
                })
                .cast(eventType);

        // Without a scheduler the callback runs on the thread that calls post, because the
        // processor delivers inside onNext.
        return scheduler != null ? flowable.observeOn(scheduler) : flowable;
    }

    /**
     * Uses tag "", so tagged subscribers never see this post, and a post with tag "x" never
     * reaches subscribe, which listens on "".
     */
    public void post(final Object data) {
        postInternal(data, "", false);
    }

    public void postWithTag(final Object data, final String tag) {
        postInternal(data, tag, false);
    }

    public void postSticky(final Object event) {
        postInternal(event, "", true);
    }

    public void postStickyWithTag(final Object data, final String tag) {
        postInternal(data, tag, true);
    }

    /**
     * Sends a bare Object, so only a Callback<Object> subscribed with the same tag receives it.
     */
    public void postTagOnly(final String tag) {
        postInternal(new Object(), tag, false);
    }

    /**
     * The subscribe variants differ only in tag (default ""), sticky flag and scheduler (null
     * skips observeOn). Subscribing the same subscriber twice adds a second subscription, and both
     * deliver until unregister.
     */
    public <T> void subscribe(final Object subscriber, final Callback<T> callback) {
        subscribeInternal(subscriber, "", false, null, callback);
    }

    public <T> void subscribeOnScheduler(final Object subscriber,
                                         final Scheduler scheduler,
                                         final Callback<T> callback) {
        subscribeInternal(subscriber, "", false, scheduler, callback);
    }

    public <T> void subscribeWithTag(final Object subscriber,
                                     final String tag,
                                     final Callback<T> callback) {
        subscribeInternal(subscriber, tag, false, null, callback);
    }

    public <T> void subscribeWithTagOnScheduler(final Object subscriber,
                                                final String tag,
                                                final Scheduler scheduler,
                                                final Callback<T> callback) {
        subscribeInternal(subscriber, tag, false, scheduler, callback);
    }

    public <T> void subscribeSticky(final Object subscriber, final Callback<T> callback) {
        subscribeInternal(subscriber, "", true, null, callback);
    }

    public <T> void subscribeStickyOnScheduler(final Object subscriber,
                                               final Scheduler scheduler,
                                               final Callback<T> callback) {
        subscribeInternal(subscriber, "", true, scheduler, callback);
    }

    public <T> void subscribeStickyWithTag(final Object subscriber,
                                           final String tag,
                                           final Callback<T> callback) {
        subscribeInternal(subscriber, tag, true, null, callback);
    }

    public <T> void subscribeStickyWithTagOnScheduler(final Object subscriber,
                                                      final String tag,
                                                      final Scheduler scheduler,
                                                      final Callback<T> callback) {
        subscribeInternal(subscriber, tag, true, scheduler, callback);
    }

    /**
     * Disposes every subscription recorded for this subscriber, sticky ones included. Cached
     * sticky messages stay in place.
     */
    public void unregister(final Object subscriber) {
        CacheUtils.getInstance().removeDisposables(subscriber);
    }

    /**
     * Must be subclassed with a concrete type argument, as in new Callback<String>() { ... },
     * because the event class is read from that argument reflectively.
     */
    public static abstract class Callback<T> {
        public abstract void onEvent(T t);
    }
}
