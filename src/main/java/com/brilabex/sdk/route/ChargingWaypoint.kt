package com.brilabex.sdk.route

import com.brilabex.sdk.places.PlaceLink
import com.brilabex.sdk.position.GeoCoordinates
import com.brilabex.sdk.route.listeners.EvProfileCompatibilityCheckListener
import com.brilabex.sdk.utils.GenericListenerWrapper
import java.util.concurrent.Executor

/**
 * ChargingWaypoint extends a generic waypoint with charging information.
 */
class ChargingWaypoint : Waypoint {

    enum class ChargingWaypointType {
        /**
         * waypoint suggested by routing
         */
        SuggestedByRouting,

        /**
         * waypoint requested by user
         */
        RequestedByUser
    }

    /**
     * Optional link to a place
     */
    val link: PlaceLink?

    /**
     * Alternative charging waypoints
     */
    val alternatives: List<ChargingWaypoint>

    /**
     * Charging power, -1 if not specified.
     */
    val chargingPower: Float

    /**
     * Charging time, -1 if not specified.
     */
    val chargingTime: Int

    /**
     * Charging type of waypoint
     */
    val chargingWPType: ChargingWaypointType

    /**
     * Always true for this type, whatever the charging fields hold.
     */
    override fun isCharging() = true

    /**
     * Every public constructor funnels here; power and time default to -1, meaning not specified,
     * so each waypoint carries at most one of link, power or time.
     */
    private constructor(
        link: PlaceLink? = null,
        alternatives: List<ChargingWaypoint>,
        chargingPower: Float = -1f,
        chargingTime: Int = -1,
        chargingWPType: ChargingWaypointType,
        originalPosition: GeoCoordinates,
        navigablePosition: GeoCoordinates,
        delay: Long,
        @Type type: Int,
        @Status status: Int,
        distanceFromStart: Int,
        payload: String? = null
    ) : super(originalPosition, navigablePosition, delay, type, status, distanceFromStart, payload) {
        this.link = link
        this.alternatives = alternatives
        this.chargingPower = chargingPower
        this.chargingTime = chargingTime
        this.chargingWPType = chargingWPType
    }

    /**
     * Create a waypoint to or a way-through navigation coordinated with the link information.
     *
     * @param status Status of waypoint
     * @param type Type of waypoint
     * @param chargingWPType Charging type of waypoint
     * @param payload Optional custom info
     */
    constructor(
        link: PlaceLink,
        originalPosition: GeoCoordinates,
        @Type type: Int,
        @Status status: Int,
        chargingWPType: ChargingWaypointType,
        payload: String? = null
    ) : this(
        link,
        emptyList(),
        originalPosition = originalPosition,
        navigablePosition = originalPosition,
        type = type,
        status = status,
        distanceFromStart = 0,
        delay = 0L,
        chargingWPType = chargingWPType,
        payload = payload
    )

    /**
     * Create a WP to or way-through navigation coordinated with the charging power.
     *
     * @param status Status of waypoint
     * @param type Type of waypoint
     * @param chargingWPType Charging type of waypoint
     * @param payload Optional custom info
     */
    constructor(
        chargingPower: Float,
        originalPosition: GeoCoordinates,
        @Type type: Int,
        @Status status: Int,
        chargingWPType: ChargingWaypointType,
        payload: String? = null
    ) : this(
        alternatives = emptyList(),
        chargingPower = chargingPower,
        originalPosition = originalPosition,
        navigablePosition = originalPosition,
        type = type,
        status = status,
        distanceFromStart = 0,
        delay = 0L,
        chargingWPType = chargingWPType,
        payload = payload
    )

    /**
     * Create a WP to or way-through navigation coordinated with charging time.
     *
     * @param status Status of waypoint
     * @param type Type of waypoint
     * @param chargingWPType Charging type of waypoint
     * @param payload Optional custom info
     */
    constructor(
        chargingTime: Int,
        originalPosition: GeoCoordinates,
        @Type type: Int,
        @Status status: Int,
        chargingWPType: ChargingWaypointType,
        payload: String? = null
    ) : this(
        alternatives = emptyList(),
        chargingTime = chargingTime,
        originalPosition = originalPosition,
        navigablePosition = originalPosition,
        type = type,
        status = status,
        distanceFromStart = 0,
        delay = 0L,
        chargingWPType = chargingWPType,
        payload = payload
    )

    /**
     * Create a waypoint to or a way-through navigation coordinated with the link information.
     *
     * @param type Type of waypoint
     * @param chargingWPType Charging type of waypoint
     * @param payload Optional custom info
     */
    constructor(
        link: PlaceLink,
        originalPosition: GeoCoordinates,
        @Type type: Int,
        chargingWPType: ChargingWaypointType,
        payload: String? = null
    ) : this(link, originalPosition, type, 0, chargingWPType, payload)

    /**
     * Create a WP to or way-through navigation coordinated with the charging power.
     *
     * @param type Type of waypoint
     * @param chargingWPType Charging type of waypoint
     * @param payload Optional custom info
     */
    constructor(
        chargingPower: Float,
        originalPosition: GeoCoordinates,
        @Type type: Int,
        chargingWPType: ChargingWaypointType,
        payload: String? = null
    ) : this(chargingPower, originalPosition, type, 0, chargingWPType, payload)

    /**
     * Create a WP to or way-through navigation coordinated with charging time.
     *
     * @param type Type of waypoint
     * @param chargingWPType Charging type of waypoint
     * @param payload Optional custom info
     */
    constructor(
        chargingTime: Int,
        originalPosition: GeoCoordinates,
        @Type type: Int,
        chargingWPType: ChargingWaypointType,
        payload: String? = null
    ) : this(chargingTime, originalPosition, type, 0, chargingWPType, payload)

    /**
     * Equality covers the base waypoint fields plus link and alternatives only, so instances
     * differing just in chargingPower, chargingTime or chargingWPType compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match rather than an is-check, so a ChargingWaypoint never equals a plain
        // Waypoint and equality stays symmetric.
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false
        other as ChargingWaypoint
        if (link != other.link) return false
        if (alternatives != other.alternatives) return false
        return true
    }

    /**
     * Must hash the same fields equals compares; a null link contributes 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + alternatives.hashCode()
        return result
    }

    @Deprecated(
        "Please use asynchronous version of this function",
        replaceWith = ReplaceWith(
            "isCompatibleWithEVProfile(evProfile, listener, executor)"
        )
    )
    /**
     * Blocks the calling thread until the native check returns.
     */
    fun isCompatibleWithEVProfile(evProfile: EVProfile): Boolean {
        return IsCompatibleWithEVProfileSync(evProfile)
    }

    /**
     * Check if the waypoint is compatible with a specific ev profile.
     * @param evProfile [EVProfile] to check with
     * @param listener Reference to a callback object
     * @param executor The executor that will process the response
     */
    fun isCompatibleWithEVProfile(
        evProfile: EVProfile,
        listener: EvProfileCompatibilityCheckListener,
        executor: Executor? = null
    ) {
        // The wrapper carries the Boolean result from native code to the listener, using the given
        // executor when one is passed.
        IsCompatibleWithEVProfile(
            evProfile,
            GenericListenerWrapper<Boolean>({
                listener.onCompatibilityChecked(
                    it
                )
            }, executor)
        )
    }

    /**
     * Implemented natively; the result arrives later through the wrapper, not as a return value.
     */
    private external fun IsCompatibleWithEVProfile(
        evProfile: EVProfile,
        listener: GenericListenerWrapper<Boolean>
    )

    private external fun IsCompatibleWithEVProfileSync(evProfile: EVProfile): Boolean
}
