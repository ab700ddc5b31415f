/*
 * Receives a deserialized RouteRequest on success, or a RouteDeserializerError on failure.
 */
package com.brilabex.sdk.route.listeners

import com.brilabex.sdk.route.RouteDeserializerError
import com.brilabex.sdk.route.RouteRequest

interface RouteRequestDeserializedListener {

    fun onSuccess(request: RouteRequest)

    fun onError(error: RouteDeserializerError)
}
