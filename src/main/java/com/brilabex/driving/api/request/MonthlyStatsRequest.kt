/*
 * Requests the user's statistics for a span of months. The body is built once at construction and
 * reused by every send, including a retry.
 */
package com.brilabex.driving.api.request

import android.content.Context
import com.brilabex.driving.Configuration
import com.brilabex.driving.LibSettings
import com.brilabex.driving.api.UserStats
import com.brilabex.driving.user.UserManager

@Suppress("LeakingThis")
class MonthlyStatsRequest constructor(
    context: Context,
    libSettings: LibSettings,
    configuration: Configuration?,
    startMonth: Int,
    startYear: Int,
    endMonth: Int,
    endYear: Int
) : Request<Array<UserStats>>(context, libSettings, configuration) {

    /**
     * Built eagerly, so an out-of-range month or year throws IllegalArgumentException from this
     * constructor, before any network call is made.
     */
    private val body = MonthlyStatsBody.Builder(startMonth, startYear, endMonth, endYear).build()

    override fun sendImpl() {
        drbsApi.getMonthlyStats("Bearer " + UserManager.getCurrentUser().token, body).enqueue(DataWrapperCallback(this))
    }
}
