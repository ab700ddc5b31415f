/*
 * Receives either the produced JSON string or a RouteDeserializerError describing the failure.
 */
package com.brilabex.sdk.route.listeners

import com.brilabex.sdk.route.RouteDeserializerError

interface CreateBriefJsonFromItfListener {
    fun onSuccess(json: String)

    fun onError(error: RouteDeserializerError)
}
