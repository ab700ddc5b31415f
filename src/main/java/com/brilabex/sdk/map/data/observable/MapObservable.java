package com.brilabex.sdk.map.data.observable;

import java.util.Observable;

/**
 * Sends each new value to its observers.
 */
public class MapObservable<T> extends Observable {
    public void setNext(T data) {
        setChanged();
        notifyObservers(data);
    }
}
