/*
 * A single background looper thread that runs posted lambdas in order and silently drops posts
 * once quitAndJoin has begun.
 */
package com.brilabex.driving.jni

import android.os.Handler
import android.os.HandlerThread

class NativeHandlerThread : HandlerThread("DrivingNative") {
    val handler: Handler
    var isRunning = false
        private set

    init {
        start()
        handler = Handler(looper)
        isRunning = true
    }

    fun post(r: () -> Unit) {
        // Shares the lock with quitAndJoin, so posting blocks while the join runs and never queues
        // after quitting starts.
        synchronized(this) {
            if (isRunning) {
                handler.post { r() }
            }
        }
    }

    fun quitAndJoin() {
        synchronized(this) {
            if (isRunning) {
                isRunning = false
                if (isAlive) {
                    quitSafely()
                    join(2000L)
                }
            }
        }
    }
}
