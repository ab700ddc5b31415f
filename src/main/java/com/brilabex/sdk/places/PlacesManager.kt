/*
 * Exposes place, city, external place id and EV connector lookups by forwarding each request to
 * native functions together with a handle that the native Initialize call returns when the manager
 * is constructed. Every public load method wraps the caller's listener in a
 * GenericListenerWrapperWithErrorHandling that pairs its loaded and error callbacks with an
 * optional executor. Results and ErrorCode failures come back through that wrapper. destroy
 * releases the handle once and sets it to zero. The load methods do not check the handle, so calls
 * made after destroy pass zero to native code.
 */
package com.brilabex.sdk.places

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling
import java.util.concurrent.Executor

class PlacesManager {
    /**
     * Native handle created at construction; zero means it has been released by destroy.
     */
    private var mNativeRef = Initialize()

    /**
     * Synchronized so two threads calling destroy together cannot both see a non-zero handle and
     * release it twice.
     */
    @Synchronized
    fun destroy() {
        // The zero check makes repeat calls do nothing: the first call clears the handle and later
        // calls skip Destroy.
        if (mNativeRef != 0L)
            Destroy(mNativeRef)
        mNativeRef = 0L
    }

    /**
     * Each declared value equals the constant's position, and fromValue relies on this.
     */
    enum class ErrorCode(val value: Int) {
        UNKNOWN(0),
        CORRUPTED_DATA(1),
        NO_INTERNET(2),
        BAD_CATEGORY_OR_GROUP(3),
        UNKNOWN_PLACE_SERVICE_ID(4),
        UNSUPPORTED_LINK_UNDERLYING_TYPE(5),
        REQUEST_CANCELED(6),
        UNAUTHORIZED(7),
        INVALID_RADIUS(8);

        companion object {
            /**
             * Looks up by array position, not by the value field: 4 gives
             * UNKNOWN_PLACE_SERVICE_ID, and any number outside 0..8 throws
             * ArrayIndexOutOfBoundsException. Reordering the constants changes the mapping.
             */
            @JvmStatic
            private fun fromValue(value: Int) = values()[value]
        }
    }

    /**
     * Each listener pairs one success callback with one ErrorCode callback, so native code can
     * report results through a single object.
     */
    interface PlaceListener : NativeMethodsReceiver.NativeListener {
        fun onPlaceLoaded(place: Place)
        fun onPlaceError(error: ErrorCode)
    }

    interface PlacesListener : NativeMethodsReceiver.NativeListener {
        fun onPlacesLoaded(places: List<Place>)
        fun onPlacesError(error: ErrorCode)
    }

    interface PlaceExternalIdListener : NativeMethodsReceiver.NativeListener {
        fun onExternalPlaceIdLoaded(id: ByteArray)
        fun onExternalPlaceIdError(error: ErrorCode)
    }

    interface PlaceExternalIdsListener : NativeMethodsReceiver.NativeListener {
        fun onExternalPlaceIdsLoaded(ids: List<ByteArray>)
        fun onExternalPlaceIdsError(error: ErrorCode)
    }

    interface CityListener : NativeMethodsReceiver.NativeListener {
        fun onCityLoaded(city: City)
        fun onCityError(error: ErrorCode)
    }

    interface EVConnectorsListener : NativeMethodsReceiver.NativeListener {
        fun onEVConnectorsLoaded(connectors: List<EVConnector>)
        fun onEVConnectorsError(error: ErrorCode)
    }

    /**
     * JvmOverloads also generates a Java overload without the executor; the default null is passed
     * unchanged to the wrapper.
     */
    @JvmOverloads
    fun loadPlace(link: PlaceLink, listener: PlaceListener, executor: Executor? = null) {
        // The two lambdas adapt the typed listener to the wrapper's generic success and error
        // callbacks.
        LoadPlace(mNativeRef, link, GenericListenerWrapperWithErrorHandling<Place, ErrorCode>({ listener.onPlaceLoaded(it) }, { listener.onPlaceError(it) }, executor))
    }

    @JvmOverloads
    fun loadPlaces(links: List<PlaceLink>, listener: PlacesListener, executor: Executor? = null) {
        LoadPlaces(mNativeRef, links, GenericListenerWrapperWithErrorHandling<List<Place>, ErrorCode>({ listener.onPlacesLoaded(it) }, { listener.onPlacesError(it) }, executor))
    }

    @JvmOverloads
    fun loadExternalPlaceId(link: PlaceLink, listener: PlaceExternalIdListener, executor: Executor? = null) {
        LoadExternalPlaceId(mNativeRef, link, GenericListenerWrapperWithErrorHandling<ByteArray, ErrorCode>({ listener.onExternalPlaceIdLoaded(it) }, { listener.onExternalPlaceIdError(it) }, executor))
    }

    @JvmOverloads
    fun loadExternalPlaceIds(links: List<PlaceLink>, listener: PlaceExternalIdsListener, executor: Executor? = null) {
        LoadExternalPlaceIds(mNativeRef, links, GenericListenerWrapperWithErrorHandling<List<ByteArray>, ErrorCode>({ listener.onExternalPlaceIdsLoaded(it) }, { listener.onExternalPlaceIdsError(it) }, executor))
    }

    @JvmOverloads
    fun loadCity(link: CityLink, listener: CityListener, executor: Executor? = null) {
        LoadCity(mNativeRef, link, GenericListenerWrapperWithErrorHandling<City, ErrorCode>({ listener.onCityLoaded(it) }, { listener.onCityError(it) }, executor))
    }

    @JvmOverloads
    fun loadEVConnectors(link: PlaceLink, listener: EVConnectorsListener, executor: Executor? = null) {
        LoadEVConnectors(mNativeRef, link, GenericListenerWrapperWithErrorHandling<List<EVConnector>, ErrorCode>({ listener.onEVConnectorsLoaded(it) }, { listener.onEVConnectorsError(it) }, executor))
    }

    /**
     * Every native call except Initialize takes the handle as its first argument.
     */
    private external fun Initialize(): Long
    private external fun Destroy(nativeRef: Long)
    private external fun LoadPlace(nativeRef: Long, link: PlaceLink, listener: GenericListenerWrapperWithErrorHandling<Place, ErrorCode>)
    private external fun LoadPlaces(nativeRef: Long, links: List<PlaceLink>, listener: GenericListenerWrapperWithErrorHandling<List<Place>, ErrorCode>)
    private external fun LoadExternalPlaceId(nativeRef: Long, link: PlaceLink, listener: GenericListenerWrapperWithErrorHandling<ByteArray, ErrorCode>)
    private external fun LoadExternalPlaceIds(nativeRef: Long, links: List<PlaceLink>, listener: GenericListenerWrapperWithErrorHandling<List<ByteArray>, ErrorCode>)
    private external fun LoadCity(nativeRef: Long, link: CityLink, listener: GenericListenerWrapperWithErrorHandling<City, ErrorCode>)
    private external fun LoadEVConnectors(nativeRef: Long, link: PlaceLink, listener: GenericListenerWrapperWithErrorHandling<List<EVConnector>, ErrorCode>)
}
