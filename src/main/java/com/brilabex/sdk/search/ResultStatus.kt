package com.brilabex.sdk.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Enumeration of error codes passed to calls listener while asynchronous operation has failed.
 *
 * @property value Internal value of the result status.
 */
@Parcelize
enum class ResultStatus (val value: Int) : Parcelable {
    /** Operation has completed successfully. */
    SUCCESS(0),

    /** In case of asynchronous request, operation has been canceled. */
    CANCELED(1),

    /** Provided [com.brilabex.sdk.position.GeoCoordinates] was not found. */
    INVALID_LOCATION_ID(2),

    /** Provided place category does not exists. */
    INVALID_CATEGORY_TAG(3),

    /** We did not managed to extract valid search location from provided [Address]. */
    INVALID_SEARCH_LOCATION(4),

    /** Provided continuation token is invalid. */
    INVALID_CONT_TOKEN(5),

    /** Provided search handler is invalid. */
    INVALID_SEARCH_HANDLE(6),

    /** Provided session handler is invalid. */
    INVALID_SESSION_HANDLE(7),

    /** Session has invalid state (e.g. it has been already closed). */
    INVALID_SESSION_STATE(8),

    /** Unauthorized or license does not exists. */
    UNAUTHORIZED(9),

    /** Network is unavailable. */
    NETWORK_UNAVAILABLE(10),

    /** Network timeout. */
    NETWORK_TIMEOUT(11),

    /** Some yet unknown and unspecified error has been occurred. */
    UNSPECIFIED_ERROR(12);

    /**
     * Lookup indexes values() by position, so each constant's value must equal its declaration
     * index (0 to 12). Reordering or renumbering breaks it, and a number outside that range throws
     * ArrayIndexOutOfBoundsException rather than mapping to UNSPECIFIED_ERROR.
     */
    companion object {
        @JvmStatic
        private fun fromValue(status: Int) = ResultStatus.values()[status]
    }
}
