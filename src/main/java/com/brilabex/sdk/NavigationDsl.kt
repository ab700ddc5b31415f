package com.brilabex.sdk

/**
 * DSL marker for navigation.
 * @suppress
 */
@DslMarker
annotation class NavigationDsl
