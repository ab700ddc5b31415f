package com.brilabex.driving.api

import com.google.gson.annotations.SerializedName

/**
 * The envelope the trip server puts around a response: the payload is under "data".
 */
internal class DataWrapper<T>(
    @SerializedName("data")
    val data: T?
)
