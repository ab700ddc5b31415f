/*
 * Supplies two shared executors: one that runs each task immediately on the calling thread, and
 * one that targets the main thread of the Android app.
 */
package com.brilabex.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class Executors {
    private final static Executor IN_PLACE = Runnable::run;
    private final static Executor MAIN_THREAD = new HandlerThreadExecutor(new Handler(Looper.getMainLooper()));

    public static Executor inPlace() {
        return IN_PLACE;
    }

    public static Executor mainThread() {
        return MAIN_THREAD;
    }

    public static class HandlerThreadExecutor implements Executor {

        private Handler handler;

        public HandlerThreadExecutor(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(@NonNull Runnable command) {
            // Running inline when already on the handler's looper thread keeps the task
            // synchronous there; from any other thread it is queued and runs later.
            if (handler.getLooper().getThread() == Thread.currentThread()) {
                command.run();
            } else {
                handler.post(command);
            }
        }
    }
}
