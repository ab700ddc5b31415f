package com.brilabex.sdk.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Represents a substring from a result label.
 * Position defines a starting position from a label string and length tells how long the substring
 * is.
 *
 * @param from The starting position from a result label string.
 * @param size The length of the substring.
 */
@Parcelize
data class StringRange(val from: Int, val size: Int) : Parcelable
