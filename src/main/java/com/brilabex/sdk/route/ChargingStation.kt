/*
 * Links a charging place with its distance and time to full charge.
 */
package com.brilabex.sdk.route

import com.brilabex.sdk.places.PlaceLink

data class ChargingStation(val link: PlaceLink, val distance: Int, val timeToFullCharge: Int) {

}
