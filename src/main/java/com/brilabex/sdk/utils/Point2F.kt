/*
 * A float x/y point, at the origin by default, made Parcelable by Parcelize.
 */
package com.brilabex.sdk.utils

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Point2F(var x: Float = 0f, var y: Float = 0f) : Parcelable
