/*
 * Marks DSL builder scopes so nested lambdas cannot implicitly call outer receivers.
 */
package com.brilabex.sdk

@DslMarker
internal annotation class LoggingItemDsl
