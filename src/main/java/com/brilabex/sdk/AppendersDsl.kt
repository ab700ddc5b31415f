/*
 * Defines a DSL marker that stops implicit use of outer builder receivers.
 */
package com.brilabex.sdk

import kotlin.DslMarker

@DslMarker
annotation class AppendersDsl
