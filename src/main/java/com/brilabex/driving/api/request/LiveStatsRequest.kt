/*
 * Fetches the current user's live statistics as an array of UserStats, sending the stored token as
 * a Bearer header and passing the wrapped reply to the shared DataWrapperCallback.
 */
package com.brilabex.driving.api.request

import android.content.Context
import com.brilabex.driving.Configuration
import com.brilabex.driving.LibSettings
import com.brilabex.driving.api.UserStats
import com.brilabex.driving.user.UserManager

@Suppress("LeakingThis")
class LiveStatsRequest(
    context: Context,
    libSettings: LibSettings,
    configuration: Configuration?
) : Request<Array<UserStats>>(context, libSettings, configuration) {

    override fun sendImpl() {
        drbsApi.getLiveStats("Bearer " + UserManager.getCurrentUser().token).enqueue(DataWrapperCallback(this))
    }
}
