/*
 * Lists the flat result kinds, each carrying an integer code.
 */
package com.brilabex.sdk.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class FlatResultType(val value: Int) : Parcelable {
    HISTORY(0),
    CONTACT(1),
    FAVORITE(2),
    CUSTOM_PLACE(3);


    companion object {

        @JvmStatic
        private fun fromValue(value: Int): FlatResultType {
            // Indexing values() works because each code equals its ordinal, so 2 gives FAVORITE.
            return values()[value]
        }
    }
}
