/*
 * Body type of the trip upload call, where error may be null but externalId may not.
 */
package com.brilabex.driving.report

import com.brilabex.driving.UploadTripError

internal data class SendReportResponse(
    val isSuccess: Boolean,
    val externalId: String,
    val error: UploadTripError?
)
