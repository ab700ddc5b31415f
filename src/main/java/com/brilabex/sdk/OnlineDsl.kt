/*
 * Marker annotation for DSL scopes, kept at runtime.
 */
package com.brilabex.sdk

import kotlin.DslMarker

@Retention(AnnotationRetention.RUNTIME)
@DslMarker
annotation class OnlineDsl
