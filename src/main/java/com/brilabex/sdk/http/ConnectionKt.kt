/*
 * Defaults for Connection: a 10000 ms timeout, and at most 30 idle connections kept alive for 5
 * minutes.
 */
@file:JvmName("ConnectionKt")

package com.brilabex.sdk.http

import java.util.concurrent.TimeUnit

internal val DefaultTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
internal const val KeepAliveDuration = 5L
internal const val MaxIdleConnections = 30
