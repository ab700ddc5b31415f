/*
 * A runtime-retained DSL marker that stops nested builder scopes from implicitly reaching outer
 * receivers.
 */
package com.brilabex.sdk

import kotlin.DslMarker
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
@DslMarker
annotation class BrilabexJsonConfigDsl
