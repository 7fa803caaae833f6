package com.bravarex.glass.lib_rxbus.rxbus;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Subscribes a bus subscriber: each event goes to the consumer, a failure to the error consumer.
 */
final class FlowableUtils {

    private FlowableUtils() {
    }

    static <T> Disposable subscribe(Flowable<T> flowable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return flowable.subscribe(onNext, onError);
    }
}
