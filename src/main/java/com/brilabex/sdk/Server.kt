/*
 * Moshi model for an optional server flag read from JSON.
 */
package com.brilabex.sdk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing or null "is_on_server" key leaves isOnServer null rather than false.
 */
@JsonClass(generateAdapter = true)
data class Server(@Json(name = "is_on_server") val isOnServer: Boolean? = null)
