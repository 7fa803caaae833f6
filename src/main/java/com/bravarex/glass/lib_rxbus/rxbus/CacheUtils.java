/*
 * Holds the bus's process-wide state in one lazily created instance. It keeps sticky messages
 * grouped by event class, and the disposables of each subscriber's subscriptions keyed by the
 * subscriber object. RxBus adds to both maps when it posts sticky events and subscribes, reads
 * sticky messages back for sticky subscribers, and empties a subscriber's entry on unregister.
 * Each map is locked on itself around every read-modify-write, so the plain ArrayLists inside are
 * only touched under that lock.
 */
package com.bravarex.glass.lib_rxbus.rxbus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CacheUtils {
    /**
     * Keyed by the message's resolved event class, so a lookup by a callback's type finds a
     * message only when those classes are equal.
     */
    private final Map<Class, List<TagMessage>> classEvents = new ConcurrentHashMap<>();

    /**
     * ConcurrentHashMap rejects null keys, so the subscriber must be non-null; RxBus checks this
     * before calling in.
     */
    private final Map<Object, List<Disposable>> disposablesBySubscriber = new ConcurrentHashMap<>();

    private CacheUtils() {
    }

    private static class Holder {
        private static final CacheUtils instance = new CacheUtils();
    }

    public static CacheUtils getInstance() {
        return Holder.instance;
    }

    void addDisposable(final Object subscriber, final Disposable disposable) {
        synchronized (disposablesBySubscriber) {
            List<Disposable> disposables = disposablesBySubscriber.get(subscriber);
            if (disposables == null) {
                disposables = new ArrayList<Disposable>();
                disposables.add(disposable);
                disposablesBySubscriber.put(subscriber, disposables);
            } else {
                disposables.add(disposable);
            }
        }
    }

    void putStickyEvent(final TagMessage stickyEvent) {
        final Class eventClass = stickyEvent.getEventClass();
        synchronized (classEvents) {
            List<TagMessage> messages = classEvents.get(eventClass);
            if (messages == null) {
                messages = new ArrayList<TagMessage>();
                messages.add(stickyEvent);
                classEvents.put(eventClass, messages);
            } else {
                int indexOf = messages.indexOf(stickyEvent);
                if (indexOf == -1) {
                    messages.add(stickyEvent);
                } else {
                    // 更新黏性消息
                    messages.set(indexOf, stickyEvent);
                }
            }
        }
    }

    TagMessage findStickyEvent(final Class eventType, final String tag) {
        synchronized (classEvents) {
            List<TagMessage> messages = classEvents.get(eventType);
            TagMessage message = null;
            if (messages != null) {
                // Scans from the end so the most recently added match wins. For example, with [A
                // tag "", B tag "x", C tag ""], a lookup for tag "" returns C. Returns null when
                // nothing matches.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).matches(eventType, tag)) {
                        message = messages.get(i);
                        break;
                    }
                }
            }
            return message;
        }
    }

    void removeDisposables(final Object subscriber) {
        synchronized (disposablesBySubscriber) {
            List<Disposable> disposables = disposablesBySubscriber.get(subscriber);
            // An unknown subscriber is a no-op, and subscriptions already disposed are skipped
            // rather than disposed twice.
            if (disposables != null) {
                for (final Disposable disposable : disposables) {
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
                disposables.clear();
                disposablesBySubscriber.remove(subscriber);
            }
        }
    }
}
