/*
 * Pairs a Parcelable payload with the FlatResultType that classifies it.
 */
package com.brilabex.sdk.search

import android.os.Parcelable

interface FlatDataPayload {

    val payload: Parcelable

    val flatType: FlatResultType
}
