package com.brilabex.sdk.route

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so a failure reason can be passed through a Parcel with the result.
 */
@Parcelize
enum class RouteDeserializerError : Parcelable {
    /**
     * Json object didn't have the required format.
     */
    WrongJsonFormat,

    /**
     * The .itf file was not valid or didn't exist.
     */
    WrongItfFile,

    /**
     * An unspecified error occurred.
     */
    UnspecifiedError
}
