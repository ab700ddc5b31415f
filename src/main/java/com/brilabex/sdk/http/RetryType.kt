/*
 * Converts the integer retry code given to a connection into a policy.
 */
package com.brilabex.sdk.http

enum class RetryType(val value: Int) {
    None(0),
    ExponentialBackoff(1);

    companion object {
        fun fromValue(value: Int): RetryType = values().first { it.value == value }
    }
}
