/*
 * Provides a Future that is completed by hand. The first call to complete, completeExceptionally
 * or cancel stores a Result in a one-slot queue; any later call fails to offer and returns false.
 * Completing runs the wrapped FutureTask, whose callable reads the stored Result, so get either
 * returns the value or rethrows the stored error.
 */
package com.brilabex.sdk.utils

import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

internal class CompletableFutureCompat<V> : Future<V> {
    /**
     * Capacity 1 makes the first offer win, and isDone and isCancelled read this slot.
     */
    private val completion = LinkedBlockingQueue<Result<V>>(1)
    /**
     * peek is non-null here because run is called only after a successful offer.
     */
    private val result: FutureTask<V> = FutureTask(Callable { completion.peek()!!.value })

    fun completeExceptionally(ex: Throwable): Boolean =
        completion.offer(Result.Error(ex)).also {
            if(it) result.run()
        }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean =
        completion.offer(Result.Cancel).let {
            if(it) result.cancel(mayInterruptIfRunning) else it
        }

    fun complete(value: V): Boolean =
        completion.offer(Result.Ok(value)).also {
            if(it) result.run()
        }

    override fun isDone(): Boolean = completion.isEmpty().not()

    override fun get(): V = result.get()

    override fun get(timeout: Long, unit: TimeUnit): V = result.get(timeout, unit)

    override fun isCancelled(): Boolean = completion.peek() == Result.Cancel

    private sealed class Result<out V> {
        abstract val value: V
        class Ok<out V>(override val value: V) : Result<V>()
        class Error(val e: Throwable) : Result<Nothing>() {
            override val value: Nothing
                get() = throw e
        }
        object Cancel : Result<Nothing>() {
            override val value: Nothing
                get() = throw CancellationException()
        }
    }
}
