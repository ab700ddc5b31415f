package com.brilabex.sdk.navigation.incidents

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling
import java.util.concurrent.Executor

/**
 * IncidentsManager is a singleton responsible for downloading incidents from an incident link.
 * Also provides translation from incidentLink to an external id.
 */
object IncidentsManager {

    /**
     * Enum class representing possible IncidentManager errors
     *
     * @property value int value of this enum item
     */
    enum class ErrorCode(val value: Int) {
        /** Unknown error from incident provider*/
        UNKNOWN(0),
        /** Unable to find incident matching provided link*/
        INCIDENT_NOT_FOUND(1),
        /** Provided link is not supported by incident provider*/
        INVALID_LINK(2),
        /** Route is not available yet.*/
        INVALID_ROUTE(3);

        /**
         * Codes are mapped back by position, so each value must stay equal to its declaration
         * index: append new codes with the next number and never reorder or renumber them.
         */
        companion object {

            /**
             * An int outside 0..3 throws ArrayIndexOutOfBoundsException rather than falling back
             * to UNKNOWN.
             */
            @JvmStatic
            private fun fromValue(value: Int) = values()[value]

        }
    }

    /**
     * Listener interface retrieving completion or error callbacks of [loadIncident] request.
     */
    interface IncidentListener : NativeMethodsReceiver.NativeListener {
        fun onIncidentLoaded(incident: Incident)

        /**
         * Only this interface form of loadIncident reports errors; the lambda form passes an empty
         * error handler, so failures there are silent.
         */
        fun onError(errorCode: ErrorCode)
    }

    /**
     * Listener interface retrieving completion or error callbacks of [loadExternalIncidentId] request.
     */
    interface IncidentExternalIdListener : NativeMethodsReceiver.NativeListener {
        fun onExternalIncidentIdLoaded(externalId: ByteArray)

        /**
         * The name differs from IncidentListener.onError so that one class can implement several
         * of these listeners without the error callbacks clashing.
         */
        fun onExternalIdError(errorCode: ErrorCode)
    }

    /**
     * Definition of interface used for completion or error callbacks of [loadExternalIncidentIds] request.
     */
    interface IncidentExternalIdsListener : NativeMethodsReceiver.NativeListener {
        fun onExternalIncidentIdsLoaded(externalIds: List<ByteArray>)

        /**
         * A single code covers the whole batch request, so the error does not say which link
         * failed.
         */
        fun onExternalIdsError(errorCode: ErrorCode)
    }


    /**
     * Downloads incident from incident provider by provided incidentLink.
     * @param incidentLink Incident link with information required for downloading incident from an incident provider.
     * @param listener Called after loading incident. Errors are ignored.
     * @param executor executor in which listener callback will be invoked
     */
    fun loadIncident(
        incidentLink: IncidentLink,
        listener: (Incident) -> Unit,
        executor: Executor? = null
    ) = LoadIncident(incidentLink,
        GenericListenerWrapperWithErrorHandling(
            { listener(it) },
            { },
            executor
        )
    )

    /**
     * For Java callers this also generates an overload without the executor argument, which then
     * defaults to null.
     */
    @JvmOverloads
    fun loadIncident(
        incidentLink: IncidentLink,
        listener: IncidentListener,
        executor: Executor? = null
    ) = LoadIncident(incidentLink,
        GenericListenerWrapperWithErrorHandling(
            { listener.onIncidentLoaded(it) },
            { listener.onError(it) },
            executor
        )
    )

    /**
     * Translates incidentLink to externalId. External id can be used to create incident object.
     * @param incidentLink Incident link with information required for downloading incident
     * from an incidents provider.
     * @param listener Called after loading the external id.
     * @param errorListener Called on occurrence of an error.
     * @param executor executor in which success/error listener callback will be invoked
     */
    fun loadExternalIncidentId(
        incidentLink: IncidentLink,
        listener: (ByteArray) -> Unit,
        errorListener: (ErrorCode) -> Unit,
        executor: Executor? = null
    ) = LoadExternalIncidentId(incidentLink,
        GenericListenerWrapperWithErrorHandling(
            { listener(it)},
            { errorListener(it) },
            executor
        )
    )

    /**
     * Translates incidentLink to externalId. External id can be used to create incident object.
     * @param incidentLink Incident link with information required for downloading incident
     * from an incidents provider.
     * @param listener Called after loading incident or occurrence of an error.
     * @param executor executor in which success/error listener callback will be invoked
     */
    @JvmOverloads
    fun loadExternalIncidentId(
        incidentLink: IncidentLink,
        listener: IncidentExternalIdListener,
        executor: Executor? = null
    ) = LoadExternalIncidentId(incidentLink,
        GenericListenerWrapperWithErrorHandling(
            { listener.onExternalIncidentIdLoaded(it) },
            { listener.onExternalIdError(it) },
            executor
        )
    )

    /**
     * Translates incidentLinks to externalIds. External id can be used to create incident object.
     * @param incidentLinks List of incident link with information required for downloading incident
     * from an incidents provider.
     * @param listener Called after loading the external ids.
     * @param errorListener Called on occurrence of an error.
     * @param executor executor in which success/error listener callback will be invoked
     */
    fun loadExternalIncidentIds(
        incidentLinks: List<IncidentLink>,
        listener: (List<ByteArray>) -> Unit,
        errorListener: (ErrorCode) -> Unit,
        executor: Executor? = null
    ) = LoadExternalIncidentIds(incidentLinks,
        GenericListenerWrapperWithErrorHandling(
            { listener(it) },
            { errorListener(it) },
            executor
        )
    )

    /**
     * Translates incidentLinks to externalIds. External id can be used to create incident object.
     * @param incidentLinks List of incident link with information required for downloading incident
     * from an incidents provider.
     * @param listener Called after loading incident or occurrence of an error.
     * @param executor executor in which success/error listener callback will be invoked.
     */
    @JvmOverloads
    fun loadExternalIncidentIds(
        incidentLinks: List<IncidentLink>,
        listener: IncidentExternalIdsListener,
        executor: Executor? = null
    ) = LoadExternalIncidentIds(incidentLinks,
        GenericListenerWrapperWithErrorHandling(
            { listener.onExternalIncidentIdsLoaded(it) },
            { listener.onExternalIdsError(it) },
            executor
        )
    )

    /**
     * Private Kotlin entry point that forwards to the native EnablePremiumIncidents with no
     * arguments.
     */
    private fun enablePremiumIncidents() = EnablePremiumIncidents()

    private fun disablePremiumIncidents() = DisablePremiumIncidents()

    /**
     * The name and parameter types must match the native symbol; renaming this or changing its
     * signature makes the call fail with UnsatisfiedLinkError at runtime, not at compile time.
     */
    private external fun LoadIncident(
        incidentLink: IncidentLink,
        listener: GenericListenerWrapperWithErrorHandling<Incident, ErrorCode>
    )

    /**
     * The wrapper's type arguments must match what the native side delivers: a ByteArray on
     * success and an ErrorCode on failure.
     */
    private external fun LoadExternalIncidentId(
        incidentLink: IncidentLink,
        listener: GenericListenerWrapperWithErrorHandling<ByteArray, ErrorCode>
    )

    /**
     * Takes the whole list in one native call, so all ids arrive in a single completion callback.
     */
    private external fun LoadExternalIncidentIds(
        incidentLinks: List<IncidentLink>,
        listener: GenericListenerWrapperWithErrorHandling<List<ByteArray>, ErrorCode>
    )

    private external fun EnablePremiumIncidents()

    private external fun DisablePremiumIncidents()
}
