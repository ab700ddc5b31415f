/*
 * Describes a parcelable road record (identity, address fields, length, type, attributes and
 * geometry) and answers asynchronous queries about its direction, speed limit and whether it is
 * open. Each public query builds a GenericListenerWrapper from the caller's listener and an
 * optional executor, then passes it to a native method that reports the result through that
 * wrapper. The nested enums turn the native integer codes into named values.
 */
package com.brilabex.sdk.position

import android.os.Parcelable
import com.brilabex.sdk.position.data.VehicleProfile
import com.brilabex.sdk.position.listeners.RoadDirectionListener
import com.brilabex.sdk.position.listeners.RoadIsOpenListener
import com.brilabex.sdk.position.listeners.RoadSpeedLimitListener
import com.brilabex.sdk.utils.GenericListenerWrapper
import java.util.concurrent.Executor
import kotlinx.android.parcel.Parcelize

@Parcelize
class Road(val id : RoadId, val street : String, val city : String, val area : String, val countryIso : String,
           val length : Float, val roadType : RoadType, val attributes : List<RoadAttribute>, val geometry : List<GeoCoordinates>)
    : Parcelable
{
    // Native counterpart of getDirection; the result comes back as a DirectionType through the
    // wrapper rather than as a return value.
    private external fun GetRoadDirection(time : Long, listener: GenericListenerWrapper<DirectionType>)

    // @JvmOverloads also gives Java callers an overload without the executor, which then defaults
    // to null.
    @JvmOverloads
    fun getDirection(time : Long, listener : RoadDirectionListener, executor: Executor? = null)
    {
        // The lambda adapts the wrapper's generic callback to the typed RoadDirectionListener
        // method.
        val wrappedListener = GenericListenerWrapper<DirectionType>({ result -> listener.onDirection(result)}, executor)

        GetRoadDirection(time, wrappedListener)
    }

    private external fun GetRoadSpeedLimit(time: Long, positive: Boolean, profile: VehicleProfile, listener : GenericListenerWrapper<Float>)

    @JvmOverloads
    fun getSpeedLimit(time: Long, positive: Boolean, profile: VehicleProfile, listener: RoadSpeedLimitListener, executor: Executor? = null)
    {
        val wrappedListener = GenericListenerWrapper<Float>({ result -> listener.onSpeedLimit(result)}, executor)

        GetRoadSpeedLimit(time, positive, profile, wrappedListener)
    }

    private external fun IsRoadOpen(time: Long, positive: Boolean, profile: VehicleProfile, restrictions: List<Pair<Int, Int>>, listener: GenericListenerWrapper<Boolean>)

    @JvmOverloads
    fun getIsOpen(time: Long, positive: Boolean, profile: VehicleProfile, restrictions: Map<Int, Int>, listener: RoadIsOpenListener, executor: Executor? = null)
    {
        val wrappedListener = GenericListenerWrapper<Boolean>({ result ->
            listener.onIsOpen(result)
        }, executor)

        // The native side takes a list of pairs, so each map entry becomes one key-to-value Pair.
        // Map keys are unique, so no key appears twice, and the list follows the map's iteration
        // order.
        IsRoadOpen(time, positive, profile, restrictions.map { it.key to it.value}.toList(), wrappedListener)
    }

    enum class DirectionType(val value: Int)
    {
        DirectionUnknown(0),
        DirectionOpenPositive(1),
        DirectionOpenNegative(2),
        DirectionOpenBoth(3),
        DirectionClosed(4);

        companion object
        {
            @JvmStatic
            fun fromValue(value: Int): DirectionType
            {
                // first throws NoSuchElementException when no constant matches, so a native code
                // such as 5 fails here instead of yielding null.
                return values().first {it.value == value}
            }
        }
    }

    enum class RoadAttribute(val value: Int)
    {
        RoadAttributeRamp(0),
        RoadAttributeHighway(1),
        RoadAttributeUrban(2),
        RoadAttributeLogistics(3),
        RoadAttributeFerry(4),
        RoadAttributeBrunnel(5),
        RoadAttributeRoundAbout(6),
        RoadAttributeNoThroughTraffic(7),
        RoadAttributeWalkway(8),
        RoadAttributePedestrianZone(9),
        RoadAttributeScenicRoute(10),
        RoadAttributeTollRoad(11),
        RoadAttributePaved(12),
        RoadAttributeSpecialArea(13);

        companion object
        {
            @JvmStatic
            fun fromValue(value: Int): RoadAttribute
            {
                // Valid codes run from 0 to 13; any other value, for example 14, makes first throw
                // NoSuchElementException.
                return values().first {it.value == value}
            }
        }
    }
}
