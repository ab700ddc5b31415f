package com.brilabex.sdk.map

import android.graphics.PointF
import com.brilabex.sdk.map.`object`.BitmapFactory

/**
 * Traffic sign form style settings
 *
 * @param formType Traffic sign form type
 * @param markerImage Bitmap for form marker
 * @param markerAnchor Anchor for the form marker. Both `x` and `y` value is between 0 and 1
 * @param signPosition The position to display traffic sign on the form
 * @param signScale The scale to display traffic sign on the form
 */
data class TrafficSignFormSettings(
    val formType: FormType,
    val markerImage: BitmapFactory,
    val markerAnchor: PointF,
    val signPosition: PointF,
    val signScale: PointF
) {

    /**
     * Traffic sign form type
     */
    enum class FormType(private val value: Int) {
        /**
         * Each form type holds a fixed code from 0 to 2 that does not depend on declaration order.
         * Keep the codes unique and unchanged when adding or reordering entries.
         */
        Simple(0),
        RouteRestriction(1),
        TruckAid(2)
    }
}
