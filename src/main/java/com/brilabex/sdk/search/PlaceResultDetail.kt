package com.brilabex.sdk.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Data class holding key, value information
 */
@Parcelize
data class PlaceResultDetail(
        /**
         * Key of information
         */
        val key: String,

        /**
         * Data associated with the key
         */
        val value: String
) : Parcelable
