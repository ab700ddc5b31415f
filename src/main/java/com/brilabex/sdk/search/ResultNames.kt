package com.brilabex.sdk.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Names of a search result in different languages.
 */
@Parcelize
class ResultNames(val names: Array<String>) : Parcelable
