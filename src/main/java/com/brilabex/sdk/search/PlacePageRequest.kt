package com.brilabex.sdk.search

import kotlin.jvm.JvmOverloads

/**
 * Objects of this class hold a continuation token of a place page request.
 */
data class PlacePageRequest @JvmOverloads constructor(
        /**
         *  Returns a continuation token used to request a further page of results.
         */
        val continuationToken: String
)
