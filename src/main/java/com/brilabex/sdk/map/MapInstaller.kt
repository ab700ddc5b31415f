package com.brilabex.sdk.map

import androidx.annotation.CheckResult
import androidx.annotation.Keep
import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.map.data.ResumedMapInstallerOperation
import com.brilabex.sdk.map.listeners.MapCountryDetailsListener
import com.brilabex.sdk.map.listeners.MapInstallProgressListener
import com.brilabex.sdk.map.listeners.MapInstallerResumeInfoListener
import com.brilabex.sdk.map.listeners.MapListResultListener
import com.brilabex.sdk.map.listeners.MapRegionDetailsListener
import com.brilabex.sdk.map.listeners.MapResultListener
import com.brilabex.sdk.map.listeners.MapResumedInstallDoneListener
import com.brilabex.sdk.map.listeners.MapStatusListener
import com.brilabex.sdk.map.listeners.MapsResultListener
import com.brilabex.sdk.map.listeners.ResultListener
import com.brilabex.sdk.utils.GenericListenerWrapper
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling2
import java.util.concurrent.Executor
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * A class which holds methods to manage map download and installation.
 */
@Keep
class MapInstaller: NativeMethodsReceiver() {
    /**
     * Native setup runs first so that the external calls below have it in place. Moving this call
     * after any other external call changes that order.
     */
    init {
        Initialize()
    }

    /**
     * Adds a new map installation progress listener.
     *
     * @param listener the [MapInstallProgressListener] which should be added.
     * @param executor an executor which should be used.
     */
    @JvmOverloads
    fun addMapProgressInstallListener(listener: MapInstallProgressListener, executor: Executor? = null) {
        register(MapInstallProgressListener::class.java, listener, executor)
    }

    /**
     * Removes a added map installation progress listener.
     *
     * @param listener the [MapInstallProgressListener] which should be removed.
     */
    fun removeMapProgressInstallListener(listener: MapInstallProgressListener) {
        unregister(MapInstallProgressListener::class.java, listener)
    }

    /**
     * Adds new map resumed installer done listener.
     *
     * @param listener the [MapResumedInstallDoneListener] which should be added.
     * @param executor an executor which should be used.
     */
    @JvmOverloads
    fun addMapResumedInstallDoneListener(listener: MapResumedInstallDoneListener, executor: Executor? = null) {
        register(MapResumedInstallDoneListener::class.java, listener, executor)
    }

    /**
     * Removes added map resumed installer done listener.
     *
     * @param listener the [MapResumedInstallDoneListener] which should be removed.
     */
    fun removeMapResumedInstallDoneListener(listener: MapResumedInstallDoneListener) {
        unregister(MapResumedInstallDoneListener::class.java, listener)
    }

    /**
     * Asynchronously fetches list of available countries in the map assets.
     * Method is async and result will be delivered using specified [MapListResultListener].
     *
     * @param installed Whether only already installed maps should be returned, or all maps available
     * @param listener [MapListResultListener] instance which will be called, when maps status fetching is finished
     * @return the [Task] object which allows you to cancel the operation
     */
    fun getAvailableCountries(installed: Boolean, listener: MapListResultListener): Task {
        // On failure the listener still gets a non-null list, but it is empty and comes with the
        // error. A Success result always carries the list delivered by native code.
        val i = GetAvailableCountries(installed, GenericListenerWrapperWithErrorHandling(
            { list -> listener.onMapListResult(list, LoadResult.Success) },
            { error -> listener.onMapListResult(emptyList(), error) }
        ))
        return Task(i)
    }

    /**
     * Asynchronously fetches list of installations which was before paused and not possible to finish.
     * Method is async and result will be delivered using specified [MapInstallerResumeInfoListener].
     *
     * @param listener [MapInstallerResumeInfoListener] instance which will be called, when the fetching is finished
     */
    fun resumePendingInstallations(listener: MapInstallerResumeInfoListener) {
        // On failure both the paused and resumed lists are empty, so callers can iterate them
        // without null checks.
        ResumePendingInstallations(GenericListenerWrapperWithErrorHandling2(
            { paused, resumed -> listener.onInfoProvided(paused, resumed, LoadResult.Success) },
            { error -> listener.onInfoProvided(emptyList(), emptyList(), error) }
        ))
    }

    /**
     * Asynchronously detects the current country.
     *
     * @param mapIso optional map ISO value passed to the detection, empty by default.
     * It is reported back in the listener when the detection fails.
     * @param listener [MapResultListener] instance which will be called, when current country fetching is finished
     * @return the [Task] object which allows you to cancel the operation
     */
    fun detectCurrentCountry(mapIso: String = "", listener: MapResultListener): Task {
        // Success reports the detected ISO. Failure echoes the mapIso passed in, which is the
        // empty string when the default is used. mapIso comes before the required listener and has
        // no @JvmOverloads, so Kotlin callers need a named listener argument and Java callers must
        // pass both.
        val i = DetectCurrentCountry(mapIso, GenericListenerWrapperWithErrorHandling(
            { map -> listener.onMapResult(map, LoadResult.Success) },
            { error -> listener.onMapResult(mapIso, error) }
        ))
        return Task(i)
    }

    /**
     * Asynchronously starts installation for map specified by ISO code.
     * Method is async and result will be delivered using specified [MapResultListener].
     *
     * @param mapIso map ISO specifier
     * @param listener [MapResultListener] instance which will be called, when map installation is finished
     * @return the [Task] object which allows you to cancel the operation
     */
    @CheckResult
    fun installMap(mapIso: String, listener: MapResultListener): Task {
        // Success reports the ISO returned by native code. Failure reports the caller's mapIso
        // with the error code. @CheckResult warns if the Task is dropped, because without it the
        // install cannot be cancelled.
        val i = InstallMap(mapIso, GenericListenerWrapperWithErrorHandling(
            { map -> listener.onMapResult(map, LoadResult.Success) },
            { error -> listener.onMapResult(mapIso, error) }
        ))
        return Task(i)
    }

    /**
     * Asynchronously starts uninstalling for map specified by ISO code.
     * Method is async and result will be delivered using specified [MapResultListener].
     *
     * @param mapIso map ISO specifier
     * @param listener [MapResultListener] instance which will be called, when map uninstalling is finished
     * @return the [Task] object which allows you to cancel the operation
     */
    @CheckResult
    fun uninstallMap(mapIso: String, listener: MapResultListener): Task {
        // Same result shape as installMap: the returned ISO on success, the requested one on
        // failure.
        val i = UninstallMap(mapIso, GenericListenerWrapperWithErrorHandling(
            { map -> listener.onMapResult(map, LoadResult.Success) },
            { error -> listener.onMapResult(mapIso, error) }
        ))
        return Task(i)
    }

    /**
     * Asynchronously obtains status of a map specified by ISO code.
     * Method is async and result will be delivered using specified [MapStatusListener].
     *
     * @param mapIso map ISO specifier
     * @param listener [MapStatusListener] instance which will be called, when map status fetching is finished
     */
    fun getMapStatus(mapIso: String, listener: MapStatusListener) {
        // The argument order here is result first, then status. On failure the status is always
        // MapStatus.Unknown.
        GetMapStatus(mapIso, GenericListenerWrapperWithErrorHandling(
            { status -> listener.onStatusFetched(LoadResult.Success, status) },
            { error -> listener.onStatusFetched(error, MapStatus.Unknown) }
        ))
    }

    /**
     * Starts loading map specified by ISO code.
     *
     * @param mapIso map ISO specifier
     * @param listener [MapResultListener] instance which will be called, when map loading is finished
     */
    fun loadMap(mapIso: String, listener: MapResultListener) {
        // Unlike installMap, the success path forwards the LoadResult that native code delivers
        // instead of forcing LoadResult.Success. The listener always receives the caller's mapIso.
        LoadMap(mapIso, GenericListenerWrapperWithErrorHandling(
            { result -> listener.onMapResult(mapIso, result) },
            { error -> listener.onMapResult(mapIso, error) })
        )
    }

    /**
     * Starts loading maps specified by ISO codes.
     *
     * @param mapIsos maps ISO specifiers
     * @param listener [MapsResultListener] instance which will be called, when maps loading is finished
     */
    fun loadMaps(mapIsos: List<String>, listener: MapsResultListener) {
        // Only one LoadResult is reported, together with the whole requested list, so there is no
        // per-map outcome.
        LoadMaps(mapIsos, GenericListenerWrapperWithErrorHandling(
            { result -> listener.onMapsResult(mapIsos, result) },
            { error -> listener.onMapsResult(mapIsos, error) })
        )
    }

    /**
     * Asynchronously starts unloading map specified by ISO code.
     *
     * @param mapIso map ISO specifier
     * @param listener [MapResultListener] instance which will be called, when map unloading is finished
     *
     */
    fun unloadMap(mapIso: String, listener: MapResultListener) {
        UnloadMap(mapIso, GenericListenerWrapperWithErrorHandling(
            { result -> listener.onMapResult(mapIso, result) },
            { error -> listener.onMapResult(mapIso, error) })
        )
    }

    /**
     * Asynchronously starts unloading maps specified by ISO codes.
     *
     * @param mapIsos maps ISO specifiers
     * @param listener [MapsResultListener] instance which will be called, when maps unloading is finished
     *
     */
    fun unloadMaps(mapIsos: List<String>, listener: MapsResultListener) {
        // Only one LoadResult is reported, together with the whole requested list, as with
        // loadMaps.
        UnloadMaps(mapIsos, GenericListenerWrapperWithErrorHandling(
            { result -> listener.onMapsResult(mapIsos, result) },
            { error -> listener.onMapsResult(mapIsos, error) })
        )
    }

    /**
     * Asynchronously checks Maps catalog on server, in order to detect if any started installed map
     * has updated version available.
     * Method is async and result will be delivered using specified [MapListResultListener].
     *
     * @param listener [MapListResultListener] which will be called after update checks is finished, and deliver list of installed maps available for update.
     * @return the [Task] object which allows you to cancel the operation
     */
    @CheckResult
    fun checkForUpdates(listener: MapListResultListener): Task {
        // On failure the listener gets an empty list with the error, so an empty list alone does
        // not mean no updates are available.
        val i = CheckForUpdates(GenericListenerWrapperWithErrorHandling(
            { list -> listener.onMapListResult(list, LoadResult.Success) },
            { error -> listener.onMapListResult(emptyList(), error) }
        ))
        return Task(i)
    }

    /**
     * Asynchronously starts update installation for map specified by ISO code.
     * Method is async and result will be delivered using specified [MapResultListener].
     *
     * @param mapIso map ISO specifier
     * @param listener [MapResultListener] instance which will be called, when map update installation is finished
     * @return the [Task] object which allows you to cancel the operation
     */
    @CheckResult
    fun updateMap(mapIso: String, listener: MapResultListener): Task {
        // Same result shape as installMap: the returned ISO on success, the requested one on
        // failure.
        val i = UpdateMap(mapIso, GenericListenerWrapperWithErrorHandling(
            { map -> listener.onMapResult(map, LoadResult.Success) },
            { error -> listener.onMapResult(mapIso, error) }
        ))
        return Task(i)
    }

    /**
     * Allows to obtain additional details for specific country.
     *
     * @param mapIso map ISO specifier
     * @param installed if dataset should be obtained only for installed assets or all
     * @param listener [MapCountryDetailsListener] instance listener which will be called,
     * when country details data obtaining is finished.
     */
    fun getCountryDetails(mapIso: String, installed: Boolean, listener: MapCountryDetailsListener) {
        // Success and failure go to separate listener methods, so a failure never passes a details
        // object.
        GetCountryDetails(mapIso, installed, GenericListenerWrapperWithErrorHandling(
            { details -> listener.onCountryDetails(details) },
            { error -> listener.onCountryDetailsError(error) },
            null
        ))
    }

    /**
     * Allows to obtain additional details about a region.
     *
     * @param mapIso map ISO specifier
     * @param installed if dataset should be obtained only for installed assets or all
     * @param listener [MapRegionDetailsListener] instance listener which will be called,
     * when region details data obtaining is finished.
     */
    fun getRegionDetails(mapIso: String, installed: Boolean, listener: MapRegionDetailsListener) {
        GetRegionDetails(mapIso, installed, GenericListenerWrapperWithErrorHandling(
            { details -> listener.onRegionDetails(details) },
            { error -> listener.onRegionDetailsError(error) },
            null
        ))
    }

    /**
     * Set device locale.
     * If language is unsupported - Result will return [LoadResult.UnsupportedLocale].
     *
     * @param locale language locale for the navigation.
     * @param listener result listener that will deliver [LoadResult] returned.
     */
    fun setLocale(locale: String, listener: ResultListener) {
        // Native code delivers the LoadResult unchanged, for example UnsupportedLocale for an
        // unsupported language.
        SetLocale(locale, GenericListenerWrapper(listener::onResult, null))
    }

    /**
     * Remove deprecated files from cache, like downloaded map parts.
     * The call is asynchronous.
     *
     * @param listener result listener that will deliver [LoadResult] returned.
     */
    fun clearCache(listener: ResultListener) {
        ClearCache(GenericListenerWrapper(listener::onResult, null))
    }

    /**
     * Native callback handler method for [MapInstallProgressListener].
     */
    private fun onMapProgress(mapIso: String, bytesDownloaded: Long, totalSize: Long) {
        // Private and called from nowhere in Kotlin; this is the native progress entry point, so
        // its name and parameter list must not change. Each registered MapInstallProgressListener
        // is invoked, on the executor it was registered with.
        callMethod(MapInstallProgressListener::class.java, object: NativeMethodsReceiver.NativeCallback<MapInstallProgressListener> {
            override fun call(listener: MapInstallProgressListener) {
                listener.onMapInstallProgress(mapIso, bytesDownloaded, totalSize)
            }
        })
    }

    /**
     * Native callback handler method for [MapResumedInstallDoneListener].
     */
    private fun onMapResumedInstallDone(mapIso: String, result: LoadResult) {
        // Native entry point for resumed installs finishing. As with onMapProgress, its name and
        // parameters must match what the native side calls.
        callMethod(MapResumedInstallDoneListener::class.java, object: NativeMethodsReceiver.NativeCallback<MapResumedInstallDoneListener> {
            override fun call(listener: MapResumedInstallDoneListener) {
                listener.onMapResumedInstallDone(mapIso, result)
            }
        })
    }

    /**
     * list of Result codes returned from Installer
     */
    enum class LoadResult {
        Success,
        NoLicenseError,
        InvalidIsoError,
        Cancelled,
        ConnectionError,
        ConnectionTimeout,
        ServerRequestCancelled,
        BadRequestError,
        ServerError,
        InvalidServerResponse,
        InstallError,
        InstallPartialSuccess,
        MapNotInstalled,
        MapCorrupted,
        NoCountryDetected,
        Released,
        UnsupportedLocale,
        DetailsNotAvailable,
        UnknownError;

        companion object {
            @Keep
            @JvmStatic
            private fun fromValue(value: Int): LoadResult {
                // The native integer is used directly as an index into the declared order, so code
                // 0 maps to Success, 1 to NoLicenseError, and so on. Reordering, inserting or
                // removing a constant changes what every code means, and a value outside 0..18
                // throws ArrayIndexOutOfBoundsException.
                return values()[value]
            }
        }
    }

    /**
     * list of Map status values
     */
    enum class MapStatus {
        NotInstalled,
        Installing,
        PartiallyInstalled,
        Installed,
        Loaded,
        Uninstalling,
        Updating,
        Corrupted,
        Unknown;

        companion object {
            @Keep
            @JvmStatic
            private fun fromValue(value: Int): MapStatus {
                // Same ordinal mapping as LoadResult: native code 0 is NotInstalled and 8 is
                // Unknown. The constant order must stay in step with the native values, and any
                // value outside 0..8 throws.
                return values()[value]
            }
        }
    }

    /**
     * Object representing asynchronous operation running in background. Allows to cancel running operation.
     */
    class Task internal constructor(private val handle: Int) {
        /**
         * Cancels asynchronous operation running by map installer.
         */
        fun cancel() {
            // The handle is the integer the native start call returned. Cancelling hands it
            // straight back, so a Task only has meaning for the operation that created it.
            CancelOperation(handle)
        }

        private external fun CancelOperation(handle: Int)
    }

    private external fun Initialize()
    private external fun GetAvailableCountries(installed: Boolean, listener: GenericListenerWrapperWithErrorHandling<List<String>, LoadResult>): Int
    private external fun ResumePendingInstallations(listener: GenericListenerWrapperWithErrorHandling2<List<ResumedMapInstallerOperation>, List<ResumedMapInstallerOperation>, LoadResult>)
    private external fun DetectCurrentCountry(mapIso: String, listener: GenericListenerWrapperWithErrorHandling<String, LoadResult>): Int
    private external fun InstallMap(mapIso: String, listener: GenericListenerWrapperWithErrorHandling<String, LoadResult>): Int
    private external fun UninstallMap(mapIso: String, listener: GenericListenerWrapperWithErrorHandling<String, LoadResult>): Int
    private external fun GetMapStatus(mapIso: String, listener: GenericListenerWrapperWithErrorHandling<MapStatus, LoadResult>)
    private external fun LoadMap(mapIso: String, listener: GenericListenerWrapperWithErrorHandling<LoadResult, LoadResult>)
    private external fun LoadMaps(mapIsos: List<String>, listener: GenericListenerWrapperWithErrorHandling<LoadResult, LoadResult>)
    private external fun UnloadMap(mapIso: String, listener: GenericListenerWrapperWithErrorHandling<LoadResult, LoadResult>)
    private external fun UnloadMaps(mapIsos: List<String>, listener: GenericListenerWrapperWithErrorHandling<LoadResult, LoadResult>)
    private external fun CheckForUpdates(listener: GenericListenerWrapperWithErrorHandling<List<String>, LoadResult>): Int
    private external fun UpdateMap(mapIso: String, listener: GenericListenerWrapperWithErrorHandling<String, LoadResult>): Int
    private external fun GetCountryDetails(mapIso: String, installed: Boolean, listener: GenericListenerWrapperWithErrorHandling<CountryDetails, LoadResult>)
    private external fun GetRegionDetails(mapIso: String, installed: Boolean, listener: GenericListenerWrapperWithErrorHandling<RegionDetails, LoadResult>)
    private external fun SetLocale(locale: String, listener: GenericListenerWrapper<LoadResult>)
    private external fun ClearCache(listener: GenericListenerWrapper<LoadResult>)
}
