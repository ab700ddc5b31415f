package com.brilabex.sdk.map.`object`

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.map.`object`.data.ProxyCityData
import com.brilabex.sdk.map.`object`.data.ProxyIncidentData
import com.brilabex.sdk.map.`object`.data.ProxyPlaceData
import com.brilabex.sdk.navigation.incidents.IncidentLink
import com.brilabex.sdk.navigation.incidents.IncidentsManager
import com.brilabex.sdk.places.CityLink
import com.brilabex.sdk.places.PlaceLink
import com.brilabex.sdk.places.PlacesManager
import com.brilabex.sdk.position.GeoCoordinates
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling
import java.util.concurrent.Executor

/**
 * ProxyObject manager
 */
object ProxyObjectManager {

    /**
     * Listener to get obtained [PlaceLink] object or error in process.
     */
    interface PlaceLinkListener : NativeMethodsReceiver.NativeListener {

        /**
         * Invoked when [PlaceLink] was loaded successfully.
         *
         * @param link Obtained [PlaceLink].
         */
        fun onPlaceLinkLoaded(link: PlaceLink)

        /**
         * Invoked when an error occurs during [PlaceLink] loading.
         *
         * @param code Obtained [PlacesManager.ErrorCode].
         */
        fun onPlaceLinkError(code: PlacesManager.ErrorCode)
    }

    /**
     * Listener to get obtained [CityLink] object or error in process.
     */
    interface CityLinkListener : NativeMethodsReceiver.NativeListener {

        /**
         * Invoked when [CityLink] was loaded successfully.
         *
         * @param link Obtained [CityLink].
         */
        fun onCityLinkLoaded(link: CityLink)

        /**
         * Invoked when an error occurs during [CityLink] loading.
         *
         * @param code Obtained [PlacesManager.ErrorCode].
         */
        fun onCityLinkError(code: PlacesManager.ErrorCode)
    }

    /**
     * Listener to get obtained [IncidentLink] object or error in process.
     */
    interface IncidentLinkListener : NativeMethodsReceiver.NativeListener {

        /**
         * Invoked when [IncidentLink] was loaded successfully.
         *
         * @param link Obtained [IncidentLink].
         */
        fun onIncidentLinkLoaded(link: IncidentLink)

        /**
         * Invoked when an error occurs during [IncidentLink] loading.
         *
         * @param code Obtained [IncidentsManager.ErrorCode].
         */
        fun onIncidentLinkError(code: IncidentsManager.ErrorCode)
    }

    /**
     * The native loaders return nothing; the result or error arrives later through the success or
     * error lambda of the wrapper.
     */
    private external fun LoadPlaceLink(
            handle: ByteArray,
            listener: GenericListenerWrapperWithErrorHandling<PlaceLink, PlacesManager.ErrorCode>
    )

    private external fun LoadCityLink(
            handle: ByteArray,
            position: GeoCoordinates,
            listener: GenericListenerWrapperWithErrorHandling<CityLink, PlacesManager.ErrorCode>
    )

    private external fun LoadIncidentLink(
            handle: ByteArray,
            listener: GenericListenerWrapperWithErrorHandling<IncidentLink, IncidentsManager.ErrorCode>
    )

    /**
     * Loads [PlaceLink] object from [ProxyPlace] object.
     *
     * @param proxyPlace [ProxyPlace] object to load [PlaceLink] object from.
     * @param listener The listener
     *
     * @see [ProxyObjectManager.PlaceLinkListener]
     */
    @JvmOverloads
    fun loadPlaceLink(proxyPlace: ProxyPlace, listener: PlaceLinkListener, executor: Executor? = null) {
        // The cast throws ClassCastException if the place's data is not a ProxyPlaceData; this
        // happens before any native call is made.
        val handle = (proxyPlace.data as ProxyPlaceData).handle

        // Each listener method gets its own lambda, so the wrapper sends success and error to
        // separate callbacks. The executor is passed on as given; it is null when Java callers use
        // the two-argument overload that @JvmOverloads generates.
        LoadPlaceLink(handle, GenericListenerWrapperWithErrorHandling(
            { listener.onPlaceLinkLoaded(it) },
            { listener.onPlaceLinkError(it) },
            executor))
    }

    /**
     * Loads [CityLink] object from [ProxyCity] object.
     *
     * @param proxyCity [ProxyCity] object to load [CityLink] object from.
     * @param listener The listener
     *
     * @see [ProxyObjectManager.CityLinkListener]
     */
    @JvmOverloads
    fun loadCityLink(proxyCity: ProxyCity, listener: CityLinkListener, executor: Executor? = null) {
        // Same cast rule as in loadPlaceLink: data that is not a ProxyCityData throws here, before
        // the native lookup starts.
        val handle = (proxyCity.data as ProxyCityData).handle
        // Unlike places and incidents, the city lookup sends the proxy's position along with the
        // handle.
        val position = proxyCity.position

        LoadCityLink(handle, position, GenericListenerWrapperWithErrorHandling(
            { listener.onCityLinkLoaded(it) },
            { listener.onCityLinkError(it) },
            executor))
    }

    /**
     * Loads [IncidentLink] object from [ProxyIncident] object.
     *
     * @param proxyIncident [ProxyIncident] object to load [IncidentLink] object from.
     * @param listener The listener.
     *
     * @see [ProxyObjectManager.IncidentLinkListener]
     */
    @JvmOverloads
    fun loadIncidentLink(proxyIncident: ProxyIncident, listener: IncidentLinkListener, executor: Executor? = null) {
        // Throws ClassCastException before any native call if the incident's data is not a
        // ProxyIncidentData.
        val handle = (proxyIncident.data as ProxyIncidentData).handle

        LoadIncidentLink(handle, GenericListenerWrapperWithErrorHandling(
            { listener.onIncidentLinkLoaded(it) },
            { listener.onIncidentLinkError(it) },
            executor))
    }
}
