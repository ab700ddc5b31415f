package com.brilabex.sdk.utils

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Rectangle, or padding, given by its left, top, right and bottom values.
 */
@Parcelize
data class Rect(
    var left: Float = 0f,
    var top: Float = 0f,
    var right: Float = 0f,
    var bottom: Float = 0f
) : Parcelable
