/*
 * Carries the inputs for SDK context setup: the JSON configuration and the Android context are
 * required, while tracking and the log connector are optional. By default maps are loaded and the
 * online cache is kept.
 */
package com.brilabex.sdk.context

import android.content.Context
import com.brilabex.sdk.diagnostics.LogConnector
import com.brilabex.sdk.tracking.Tracking

data class BrilabexContextInitRequest @JvmOverloads constructor(
    val jsonConfiguration: String,
    val context: Context,
    val tracking: Tracking? = null,
    val logConnector: LogConnector? = null,
    val loadMaps: Boolean = true,
    val clearOnlineCache: Boolean = false
)
