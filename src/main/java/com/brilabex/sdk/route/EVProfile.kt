package com.brilabex.sdk.route

import android.os.Parcelable
import com.brilabex.sdk.places.EVConnector
import kotlinx.android.parcel.Parcelize

/**
 * Contains electric vehicle profile setting.
 *
 * @property batteryProfile electric vehicle specific battery profile
 * @property connector electric vehicle supported connectors type set
 * @property power electric vehicle supported power type set
 * @property chargingMaxPower electric vehicle supported maximum charging power
 * @property weight vehicle mass, value -1 mean not set
 * @property frontalArea is vehicle frontal area, value -1 mean not set
 * @property coefAD is aerodynamic drag coeficient, value -1 mean not set
 * @property coefRR is vehicle rolling resistance coeficient, value -1 mean not set
 * @property nee1 control point one energy, value -1 mean not set
 * @property nee2 control point two energy, value -1 mean not set
 * @property Kv1 control point, it is used for calculation of battery efficiency
 * @property v1 speed value for control point one, Kv1
 * @property Kv2 control point, it is used for calculation of battery efficiency
 * @property v2 speed value for control point two, Kv2
 * @property Ka - aerodynamic drag equation k factor
 */
@Parcelize
data class EVProfile(
    val batteryProfile: BatteryProfile,
    val chargingMaxPower: Int,
    val connector: Set<EVConnector.ConnectorType>,
    val power: Set<EVConnector.PowerType>,
    val weight: Double = -1.0,
    val frontalArea: Double = -1.0,
    val coefAD: Double = -1.0,
    val coefRR: Double = -1.0,
    val nee1: Double = -1.0,
    val nee2: Double = -1.0,
    val Ka: Double = 0.28,
    val v1: Double = -1.0,
    val Kv1: Double = -1.0,
    val v2: Double = -1.0,
    val Kv2: Double = -1.0
): Parcelable {
    /**
     * Replaces the generated data-class string. Scalar fields print first in a fixed order.
     * Connector and power type names are then appended as ",connectors:[...]" and
     * ",powerTypes:[...]", so an empty set still prints "[]". Unset values show as -1.0, except
     * Ka, whose default is 0.28.
     */
    override fun toString(): String {
        return "batteryProfile:$batteryProfile,chargingMaxPower: $chargingMaxPower,weight:$weight,frontalArea:$frontalArea,coefAD:$coefAD,coefRR:$coefRR,nee1:$nee1,nee2:$nee2,Ka:$Ka,V1:$v1,Kv1:$Kv1,V2:$v2,Kv2:$Kv2" +
                connector.joinToString(",", ",connectors:[", "]") { it.name } +
                power.joinToString(",", ",powerTypes:[", "]") { it.name }
    }
}
