package com.brilabex.sdk.position

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.position.listeners.RoadsListener
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling
import java.util.concurrent.Executor

/**
 * This class allows to push predefined or custom GeoPositions.
 */
class PositionManager : NativeMethodsReceiver() {

    /**
     * This holds the current updater so the next setCustomPositionUpdater call can unregister it.
     */
    var mCustomPositionUpdater: CustomPositionUpdater? = null

    init {
        // The native counterpart is created here, before any other native method can run.
        Initialize()
    }

    /**
     * Get last known position.
     */
    fun getLastKnownPosition(): GeoPosition {
        return GetLastKnownPosition()
    }

    /**
     * Add a position change listener.
     */
    @Synchronized
    @JvmOverloads
    fun addPositionChangeListener(listener: PositionChangeListener, executor: Executor? = null) {
        // Add and remove are synchronized so concurrent registration changes do not interleave.
        register(PositionChangeListener::class.java, listener, executor)
    }

    /**
     * Remove a position change listener.
     */
    @Synchronized
    fun removePositionChangeListener(listener: PositionChangeListener) {
        unregister(PositionChangeListener::class.java, listener)
    }

    /**
     * Activates position updating manager, required for main position changed listener.
     */
    fun startPositionUpdating() {
        StartPositionUpdating()
    }

    /**
     * Deactivates position updating manager, required only when main position changed listener isn't needed.
     */
    fun stopPositionUpdating() {
        StopPositionUpdating()
    }

    /**
     * CustomPositionUpdater is for creating your own custom SimPositioner without having to create
     * the whole position-feeding-loop by yourself.
     * The previously set updater is unregistered before the new one is registered.
     *
     * @param customPositionUpdater position updater
     */
    fun setCustomPositionUpdater(customPositionUpdater: CustomPositionUpdater?) {
        // The old updater is unregistered before the field is overwritten, so it stops feeding
        // positions and only the new one stays connected.
        mCustomPositionUpdater?.unregister()
        mCustomPositionUpdater = customPositionUpdater

        // The updater gets two callbacks that forward each position and course straight to the
        // native side, so it never talks to native code directly.
        customPositionUpdater?.register(CustomPositionUpdater.PositionUpdater { position: GeoPosition ->
            UpdatePosition(
                position
            )
        }, CustomPositionUpdater.CourseUpdater { course: GeoCourse -> UpdateCourse(course) })
        // Passing null only unregisters the previous updater and clears the field. The native
        // custom positioner is switched on only when a non-null updater was set.
        if (mCustomPositionUpdater != null) {
            SetCustomPositioner()
        }
    }

    @JvmOverloads
    fun match(
        positions: List<GeoCoordinates>, listener: OnMapMatchingMatched,
        executor: Executor? = null, precisions: List<Double> = emptyList(), timestamps: List<Long> = emptyList()
    ) {
        // Precisions and timestamps default to empty lists and are converted to primitive arrays
        // for the native call. The result arrives as a list of submatchings, each a list of road
        // ids.
        Match(positions, precisions.toDoubleArray(), timestamps.toLongArray(), GenericListenerWrapperWithErrorHandling<List<List<RoadId>>, MapMatchingError>(
            { submatchings: List<List<RoadId>> ->
                listener.onSuccess(submatchings)
            }, { error: MapMatchingError ->
                listener.onError(error)
            }, executor
        ))
    }

    @JvmOverloads
    fun projectMatchedGeometry(
        positions: List<GeoCoordinates>, matchedRoadIds: List<RoadId>, tolerance: Int,
        listener: OnMatchedGeometryProjected, executor: Executor? = null
    ) {
        ProjectMatchedGeometry(positions, matchedRoadIds, tolerance, GenericListenerWrapperWithErrorHandling<List<MatchedRoad>, MapMatchingError>(
            { projections: List<MatchedRoad> ->
                listener.onSuccess(projections)
            }, { error: MapMatchingError ->
                listener.onError(error)
            }, executor
        ))
    }

    @JvmOverloads
    fun getRoads(
        roadIds: List<RoadId>, listener: RoadsListener,
        executor: Executor? = null
    ) {
        GetRoads(roadIds, GenericListenerWrapperWithErrorHandling<List<Road>, MapMatchingError>(
            { roads ->
                listener.onSuccess(roads)
            }, { error ->
                listener.onError(error)
            }, executor
        ))
    }

    /**
     * Native method destructor for JNI
     */
    @Synchronized
    fun destroy() {
        Destroy()
    }

    protected fun finalize() {
        // When the object is garbage-collected, this releases the native counterpart through the
        // same synchronized destroy path.
        destroy()
    }

    //region NATIVE CALLBACK

    private fun onPositionChanged(geoPosition: GeoPosition) {
        // This is called from the native side and forwards the new position to every registered
        // PositionChangeListener, using the executor given at registration.
        callMethod(PositionChangeListener::class.java, NativeCallback<PositionChangeListener> { listener -> listener.onPositionChanged(geoPosition) })
    }

    private fun onCourseChanged(geoCourse: GeoCourse) {
        callMethod(PositionChangeListener::class.java, NativeCallback<PositionChangeListener> { listener -> listener.onCourseChanged(geoCourse) })
    }

    //endregion NATIVE CALLBACK

    //region LISTENERS

    /**
     * A listener that is triggered by GPS module.
     */
    interface PositionChangeListener : NativeListener {
        /**
         * Triggered anytime position changes.
         */
        fun onPositionChanged(position: GeoPosition)

        /**
         * Triggered anytime GeoCourse changes.
         */
        fun onCourseChanged(course: GeoCourse)
    }

    interface OnMapMatchingMatched {
        fun onSuccess(submatchings: List<List<RoadId>>)
        fun onError(error: MapMatchingError)
    }

    interface OnMatchedGeometryProjected {
        fun onSuccess(projections: List<MatchedRoad>)
        fun onError(error: MapMatchingError)
    }

    //endregion LISTENERS

    //region NATIVE METHODS
    private external fun Initialize()

    private external fun Destroy()

    private external fun GetLastKnownPosition(): GeoPosition

    private external fun StartPositionUpdating()

    private external fun StopPositionUpdating()

    private external fun UpdatePosition(position: GeoPosition)

    private external fun UpdateCourse(geoCourse: GeoCourse)

    private external fun SetCustomPositioner()

    private external fun Match(
        positions: List<GeoCoordinates>, precisions: DoubleArray, timestamps: LongArray,
        listener: GenericListenerWrapperWithErrorHandling<List<List<RoadId>>, MapMatchingError>
    )

    private external fun GetRoads(
        roadIds: List<RoadId>,
        listener: GenericListenerWrapperWithErrorHandling<List<Road>, MapMatchingError>
    )

    private external fun ProjectMatchedGeometry(
        positions: List<GeoCoordinates>, matchedRoadIds: List<RoadId>,
        tolerance: Int,
        listener: GenericListenerWrapperWithErrorHandling<List<MatchedRoad>, MapMatchingError>
    )

    //endregion NATIVE METHODS
}
