/*
 * Lets a lambda observe a MapObservable by routing update to onNext.
 */
package com.brilabex.sdk.map.data.observable;

import java.util.Observable;

/**
 * A typed java.util.Observer of a MapObservable.
 */
@FunctionalInterface
public interface Observer<T> extends java.util.Observer {
    void onNext(T data, MapObservable<T> observable);

    @Override
    @SuppressWarnings("unchecked")
    default void update(Observable observable, Object data) {
        // The observable cast throws unless the sender is a MapObservable; the data cast is
        // unchecked and fails only where the value is used.
        onNext((T) data, (MapObservable<T>) observable);
    }
}
