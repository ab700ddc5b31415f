package com.brilabex.sdk.places

import com.brilabex.sdk.search.PlaceResultDetail

/**
 * Key, value information of a place: the same data as a search result's detail.
 */
typealias PlaceDetail = PlaceResultDetail
