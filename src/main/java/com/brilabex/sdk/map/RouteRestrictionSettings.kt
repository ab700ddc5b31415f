package com.brilabex.sdk.map

import android.graphics.PointF
import com.brilabex.sdk.map.`object`.BitmapFactory

/**
 * Route restriction traffic sign visual and behavioral settings
 *
 * @param enabledTypes Enabled violation categories
 * @param markerImage Bitmap for the violation marker
 * @param markerAnchor Anchor for the violation marker. Both `x` and `y` value is between 0 and 1
 * @param signPosition The position to display traffic sign on the form
 * @param signScale The scale to display traffic sign on the form
 */
data class RouteRestrictionSettings(
    val enabledTypes: List<ViolationType>,
    val markerImage: BitmapFactory,
    val markerAnchor: PointF,
    val signPosition: PointF,
    val signScale: PointF
) {

    /**
     * Truck related route restriction type
     */
    enum class ViolationType {
        /**
         * There is no explicit code, so each constant's ordinal follows declaration order: Invalid
         * is 0 and NoVehicle is 9. Add new entries at the end so existing ordinals do not shift.
         */
        Invalid,
        ExceededWidth,
        ExceededHeight,
        ExceededLength,
        ExceededGrossWeight,
        ExceededPerAxleWeight,
        Hazmat,
        Emission,
        NoTruck,
        NoVehicle
    }
}
