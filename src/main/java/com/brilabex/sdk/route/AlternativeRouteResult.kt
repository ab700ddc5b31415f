/*
 * Holds a computed route tagged with the alternative kind it answers, parcelable for passing
 * between Android components.
 */
package com.brilabex.sdk.route

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class AlternativeRouteResult(val alternativeType: AlternativeRouteRequest.RouteAlternativeType,
                                  val route: Route):Parcelable {
}
