package com.brilabex.sdk.route

import android.os.Parcelable
import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

/**
 * Data-only class that stores parameters for calculating guided route.
 *
 * @property polyline The polyline to be guided.
 */
@Parcelize
data class GuidedRouteProfile(val polyline: List<GeoCoordinates>) : Parcelable {
	/**
	 * Each point prints as "{ lat, lon }" and points are joined by commas, so an empty polyline
	 * gives "polyline:[]".
	 */
	override fun toString(): String {
		return polyline.joinToString(",", "polyline:[", "]") {
			"{ ${it.latitude}, ${it.longitude} }"
		}
	}
}
