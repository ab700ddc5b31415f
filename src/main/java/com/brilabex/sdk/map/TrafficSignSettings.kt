package com.brilabex.sdk.map

import android.graphics.PointF
import android.os.Parcelable
import com.brilabex.sdk.map.`object`.BitmapFactory
import com.brilabex.sdk.map.`object`.DynamicLabelStyle
import kotlinx.android.parcel.Parcelize

/**
 * Traffic sign visual settings
 *
 * @param signType Traffic sign type
 * @param countrySignage Sign style of the country
 * @param bitmapFactory Bitmap to display the traffic sign
 * @param signAnchor Anchor for the traffic sign. Both `x` and `y` value is between 0 and 1
 * @param labelAnchor Anchor for the label. Both `x` and `y` value is between 0 and 1
 * @param labelStyle Styling of the label on the sign
 */
@Parcelize
data class TrafficSignSettings(
    val signType: SignType,
    val countrySignage: CountrySignage,
    val bitmapFactory: BitmapFactory,
    val signAnchor: PointF = PointF(0.5f, 0.5f),
    val labelAnchor: PointF = PointF(0.5f, 0.5f),
    val labelStyle: DynamicLabelStyle = DynamicLabelStyle()
): Parcelable {

    /**
     * Traffic sign type
     */
    enum class SignType(private val value: Int) {
        /**
         * The codes run 0 to 13 with no gaps and currently match the declaration order. The stored
         * value is the explicit number, not the ordinal, so a new sign type should take the next
         * unused number.
         */
        VehicleGrossWeight(0),
        AxleWeight(1),
        VehicleMaximumHeight(2),
        VehicleWidth(3),
        VehicleTotalLength(4),
        GeneralHazardousMaterial(5),
        GoodsHarmfulToWater(6),
        Emission(7),
        NoTruck(8),
        NoVehicle(9),
        SpeedLimit(10),
        DeadEnd(11),
        NoLeftTurn(12),
        NoRightTurn(13)
    }

    /**
     *  Country sign style
     */
    enum class CountrySignage(private val value: Int) {
        /**
         * World is code 0 and America is code 1.
         */
        World(0),
        America(1)
    }

    /**
     * Unit system used in traffic sign
     */
    enum class RegionUnitSystem(private val value: Int) {
        /**
         * ImperialBritain has its own code, 2, separate from Imperial's 1.
         */
        Metric(0),
        Imperial(1),
        ImperialBritain(2)
    }
}
