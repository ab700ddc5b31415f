package com.brilabex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.brilabex.sdk.utils.Executors;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Base class for all listeners with callbacks called from native code.
 */
public abstract class NativeMethodsReceiver {
    private static final String TAG = NativeMethodsReceiver.class.getName();

    /**
     * Tag interface for all listeners where native code will call back
     */
    public interface NativeListener {
    }

    /**
     * Interface for communication from native layer
     * @param <T> listener type must implement NativeListener
     */
    public interface NativeCallback<T extends NativeListener> {
        /**
         * Callback method called by native layer
         * @param listener listener implements NativeListener
         */
        void call(T listener);
    }

    /**
     * Maps the hash of a listener type's name to that type's listeners, each paired with the
     * executor its callbacks run on. Inner maps are ConcurrentHashMaps, so callMethod can iterate
     * while listeners are added or removed.
     */
    private SparseArray<Map<? extends NativeListener, Executor>> sListeners = new SparseArray<>();

    /**
     * Calls method on Implementation of interface extending {@link NativeListener}
     * @param callback NativeCallback called with implementations of specific type
     * @param <T> type of implementation must extend NativeListener
     */
    @SuppressWarnings("unchecked")
    protected <T extends NativeListener> void callMethod(Class<T> clazz, NativeCallback<T> callback) {
        // Null when no listener of this type is registered, and then no callback runs.
        Map<T, Executor> listenerHashMap;
        synchronized (this) {
            listenerHashMap = (Map<T, Executor>) sListeners.get(clazz.getName().hashCode());
        }
        if (listenerHashMap == null) {
            return;
        }
        for (Map.Entry<T, Executor> entry : listenerHashMap.entrySet()) {
            T listener = entry.getKey();
            Executor executor = entry.getValue();
            // Each listener runs on its own executor, so callMethod returns before callbacks
            // finish. The order across listeners is not defined.
            executor.execute(() -> callback.call(listener));
        }
    }

    /**
     * Registers listener to this instance.
     * @param clazz class of <code>listener</code>
     * @param listener listener to add
     * @param <T> type must extend NativeListener
     * @return count of listeners of this type
     */
    protected <T extends NativeListener> int register(Class<T> clazz, T listener) {
        return register(clazz, listener, null);
    }

    /**
     * Registers listener to this instance. Callbacks of <code>listener</code> will be executed on thread with <code>executor</code>.
     * @param clazz class of <code>listener</code>
     * @param listener listener to add
     * @param executor executor defining callback thread. If <code>null</code>, current thread on which is called register() method will be used, if it has looper, otherwise main thread.
     * @param <T> type must extend NativeListener
     * @return count of listeners of this type
     */
    @SuppressWarnings("unchecked")
    protected synchronized <T extends NativeListener> int register(Class<T> clazz, T listener, @Nullable Executor executor) {
        // A listener is a map key, so registering it again only replaces its executor.
        Map<T, Executor> listenerHashMap = (Map<T, Executor>) getListeners(clazz);
        if (executor != null) {
            listenerHashMap.put(listener, executor);
        } else {
            // With no executor, callbacks go to the registering thread's Looper. A thread without
            // one, such as a plain worker thread, gets the main Looper.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }
            listenerHashMap.put(listener, new Executors.HandlerThreadExecutor(new Handler(looper)));
        }
        // A repeated registration leaves the count unchanged.
        return listenerHashMap.size();
    }

    /**
     * Unregisters listener from this instance
     * @param clazz class of <code>listener</code>
     * @param listener listener to remove
     * @param <T> type must extend NativeListener
     * @return count of listeners of this type
     */
    protected synchronized <T extends NativeListener> int unregister(Class<T> clazz, T listener) {
        Map<T, Executor> listenerHashMap = getListeners(clazz);
        listenerHashMap.remove(listener);
        // Drops the empty map so size() counts only types that still have listeners. Removing a
        // listener that was never added returns 0 and leaves no entry.
        if (listenerHashMap.isEmpty())
            sListeners.remove(clazz.getName().hashCode());
        return listenerHashMap.size();
    }

    /**
     * Get count of registered listener types
     *
     * @return count of listener types
     */
    protected synchronized int size() {
        return sListeners.size();
    }

    /**
     * Get all listeners of specific type
     * @param clazz class of implementation of interface extending {@link NativeListener}
     * @return listeners of <code>clazz</code>
     */
    protected synchronized <T extends NativeListener> Map<T, Executor> getListeners(Class<T> clazz) {
        // The key depends only on the class name, so the same class always maps to the same entry.
        int hashCode = clazz.getName().hashCode();
        @SuppressWarnings("unchecked")
        Map<T, Executor> listenerHashMap = (Map<T, Executor>) sListeners.get(hashCode);
        if (listenerHashMap == null) {
            listenerHashMap = new ConcurrentHashMap<>();
            sListeners.put(hashCode, listenerHashMap);
        }
        return listenerHashMap;
    }
}
