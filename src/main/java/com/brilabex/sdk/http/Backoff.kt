/*
 * Produces randomized, exponentially growing delays in milliseconds until a total-time budget is
 * spent. Each next() call grows the base interval, scales it by a random factor in [1 - r, 1 + r],
 * caps it at maxInterval and adds the result to the running total. Once that total exceeds
 * maxElapsedTime, next() returns INVALID_BACKOFF_TIME until reset() clears both the base and the
 * total. Both methods are synchronized on the instance.
 */
package com.brilabex.sdk.http

import kotlin.math.min
import kotlin.random.Random

class Backoff(
    private val initialInterval: Long,
    private val maxElapsedTime: Long,
    private val maxInterval: Long,
    private val multiplier: Float,
    private val randomizationFactor: Float
) {

    private var lastInterval = 0f
    private var elapsedTime = 0f

    companion object {
        const val INVALID_BACKOFF_TIME = -1L
    }

    private constructor(builder: Builder) : this(builder.initialInterval, builder.maxElapsedTime,
            builder.maxInterval, builder.multiplier, builder.randomizationFactor)

    @Synchronized
    fun next(): Long {
        // The check runs before the total grows, so the call that pushes the total past the limit
        // still returns a delay.
        if (elapsedTime > maxElapsedTime) {
            return INVALID_BACKOFF_TIME
        }
        val randomizationLowerBound = 1 - randomizationFactor
        val randomizationUpperBound = 1 + randomizationFactor
        val scaleFactor = randomizationLowerBound + (Random.nextFloat()
                * (randomizationUpperBound - randomizationLowerBound))
        // A zero base marks the first call after construction or reset. For example, with the
        // defaults and a scale of 1, the delays run 500, 750, 1125, 1687, 2531 and 3796 ms, a
        // total of about 10391 ms, so the seventh call returns INVALID_BACKOFF_TIME.
        lastInterval = if (lastInterval == 0f) {
            initialInterval.toFloat()
        } else {
            lastInterval * multiplier
        }

        // Only the returned delay is randomized; lastInterval keeps the unscaled base, so random
        // factors do not compound across calls.
        val randomInterval = lastInterval * scaleFactor
        val capedInterval = min(randomInterval, maxInterval.toFloat())
        elapsedTime += capedInterval

        // toLong truncates the fraction, for example 1687.5 becomes 1687.
        return capedInterval.toLong()
    }

    @Synchronized
    fun reset() {
        lastInterval = 0f
        elapsedTime = 0f
    }

    class Builder {
        var initialInterval = 500L
            private set
        var maxElapsedTime = 10000L
            private set
        var maxInterval = 5000L
            private set
        var multiplier = 1.5f
            private set
        var randomizationFactor = 0.3f
            private set

        fun initialInterval (initialInterval: Long): Builder {
            this.initialInterval = initialInterval
            return this
        }

        fun maxElapsedTime (maxElapsedTime: Long): Builder {
            this.maxElapsedTime = maxElapsedTime
            return this
        }

        fun maxInterval (maxInterval: Long): Builder {
            this.maxInterval = maxInterval
            return this
        }

        fun multiplier (multiplier: Float): Builder {
            this.multiplier = multiplier
            return this
        }

        fun randomizationFactor (randomizationFactor: Float): Builder {
            this.randomizationFactor = randomizationFactor
            return this
        }

        fun build() = Backoff(this)
    }
}
