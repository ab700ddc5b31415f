/*
 * Parcelable value pairing a string id with an RFID flag defaulting to false; @JvmOverloads adds
 * an id-only constructor for Java callers.
 */
package com.brilabex.sdk.route

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EVProvider @JvmOverloads constructor(val id: String, val haveRFID: Boolean = false) : Parcelable
