/*
 * Defines a second DSL marker that limits implicit outer receivers in tagged scopes.
 */
package com.brilabex.sdk

import kotlin.DslMarker

@DslMarker
annotation class AudioDsl
