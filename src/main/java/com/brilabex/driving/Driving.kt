package com.brilabex.driving

import android.app.Activity
import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import com.brilabex.driving.api.ServerApi
import com.brilabex.driving.data.GpsPosition
import com.brilabex.driving.data.TripEvent
import com.brilabex.driving.data.TripReport
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.mobile_services.MobileServicesWrapper
import com.brilabex.driving.notification.NotificationProvider
import com.brilabex.driving.receivers.BatteryReceiver
import com.brilabex.driving.receivers.LocationProviderReceiver
import com.brilabex.driving.report.TripReporter
import com.brilabex.driving.serverlogging.ServerLogger
import com.brilabex.driving.simulation.RecordedTrip
import com.brilabex.driving.simulation.SimulationManager
import com.brilabex.driving.simulation.SimulationState
import com.brilabex.driving.user.UserManager
import com.brilabex.driving.utils.PermissionsUtils
import com.brilabex.driving.utils.Utils
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * The [Driving] represents singleton class controlling library functionality.
 */
class Driving private constructor(c: Context) {

    /**
     * Listener for trip and driving event callbacks.
     *
     * @see EventListener.onEventStarted
     * @see EventListener.onEventUpdated
     * @see EventListener.onEventFinished
     * @see EventListener.onEventCancelled
     */
    interface EventListener {
        fun onDetectorAngleChanged(angle: Double) {}

        fun onDetectorStateChanged(state: Int) {}

        fun onDistanceDrivenUpdated(distance: Double) {}

        /**
         * Fires on start of event.
         *
         * @param event
         */
        fun onEventStarted(event: TripEvent) {}

        /**
         * Fires when event is updated.
         *
         * @param event
         */
        fun onEventUpdated(event: TripEvent) {}

        /**
         * Event finished normally.
         *
         * @param event
         */
        fun onEventFinished(event: TripEvent) {}

        /**
         * Event was cancelled.
         *
         * @param event
         */
        fun onEventCancelled(event: TripEvent) {}

        fun onTripFinalData(trip: TripReport) {}

        fun onTripFinished(timestamp: Double) {}

        fun onTripFinished(timestamp: Double, position: GpsPosition) {}

        fun onTripPossiblyStarted(timestamp: Double, position: GpsPosition) {}

        fun onTripStartCancelled(tripDuration: Double) {}

        fun onTripStarted(timestamp: Double) {}

        fun onTripStarted(timestamp: Double, position: GpsPosition) {}

        @Deprecated("Use onTripUploaded(isSuccess: Boolean, tripId: String?, error: UploadTripError)")
        fun onTripUploaded(tripId: String?) {}

        fun onTripUploaded(isSuccess: Boolean, tripId: String?, error: UploadTripError) {}

        fun onTripUploaded(
            isSuccess: Boolean,
            tripId: String?,
            error: UploadTripError,
            statusCode: Int,
            xRequestId: String?
        ) {}
    }

    /**
     * Observe system GPS location.
     */
    interface LocationListener {
        /**
         * Fires on every GPS fix location.
         *
         * @param location Location.
         */
        fun onLocation(location: GpsPosition) {}
    }

    interface SensorListener {
        /**
         * Fires on every relative altitude data.
         *
         * @param timestamp
         * @param pressureZ
         * @param pressureP
         */
        fun onRelativeAltitude(timestamp: Double, pressureZ: Double, pressureP: Double) {}
    }

    /**
     * Logging listener.
     */
    interface LoggingListener {
        /**
         * Implement this method you must! Lot of subsystems implement logging which you may observe.
         */
        fun onLoggedMessage(timestamp: Double, message: String, severity: LogSeverity)
    }

    /**
     * Represents possible values for initialization listener
     *
     * @see InitListener
     */
    enum class InitState {

        /**
         * Value signalling library was not yet initialized or library was deinitialized
         * and it is in uninitialized state
         */
        Uninitialized,

        /**
         * Value signalling library was successfully initialized
         */
        Initialized,

        /**
         * Value signalling library initialization failed because license is invalid
         */
        InvalidLicense,

        /**
         * Value signalling library initialization failed because device hardware is incompatible
         */
        IncompatibleHardware,

        /**
         * An error occurred when attempting to reach the server for authentication
         */
        ServerError,

        /**
         * Value signalling library initialization failed because user ID is invalid
         */
        InvalidUserId,

        /**
         * An unexpected error occurred when initializing
         */
        OtherError
    }

    /**
     * A listener that is called when library state is changed.
     *
     * After initialization, call of the onInitStateChanged method signals result of initialization.
     * When the library is deinitialized, Uninitialized state is sent.
     */
    interface InitListener {
        /**
         * Fired when library state progresses through initialization.
         *
         * @param state
         */
        @Deprecated("", ReplaceWith("onInitStateChanged(state: InitState)"))
        fun onInitStateChanged(state: Int) {}

        /**
         * Fired when library state progresses through initialization.
         *
         * @param state
         */
        fun onInitStateChanged(state: InitState) {}
    }

    /**
     * Holds checked compatibility state of device for [Driving].
     *
     * Call to [Driving.checkCompatibility] creates [CompatibilityResult] for given
     * [Context] and method [CompatibilityResult.isCompatible]  to tell if device has required
     * hardware and is compatible.
     */
    class CompatibilityResult constructor(context: Context) {

        /**
         * A bit set of the MISSING_* and VIRTUAL_* flags. For example, no gyroscope and no step
         * counter gives 1 or 4 = 5.
         */
        private val compatibility: Int

        companion object {
            private const val MISSING_GYROSCOPE = 1 shl 0
            private const val MISSING_ACCELEROMETER = 1 shl 1
            private const val MISSING_PEDOMETER = 1 shl 2
            private const val MISSING_GP_SERVICES = 1 shl 3
            private const val VIRTUAL_GYROSCOPE = 1 shl 4
            private const val MISSING_PERMISSIONS_FOR_MOBILE_SERVICES = 1 shl 5
        }

        init {
            // Seeded with the accelerometer bit. Every later check ORs its own bit in.
            var comp = if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
                MISSING_ACCELEROMETER
            } else 0
            if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
                comp = comp or MISSING_GYROSCOPE
            }
            if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
                comp = comp or MISSING_PEDOMETER
            }
            if (!Utils.isMobileServicesAvailable(context)) {
                comp = comp or MISSING_GP_SERVICES
            }
            if (checkVirtualGyroscope(context)) {
                comp = comp or VIRTUAL_GYROSCOPE
            }
            if (!MobileServicesWrapper.hasRequiredPermissions(context)) {
                comp = comp or MISSING_PERMISSIONS_FOR_MOBILE_SERVICES
            }
            compatibility = comp
        }

        /**
         * @return true if gyroscope is missing, required.
         */
        val isGyroscopeMissing: Boolean
            get() = compatibility and MISSING_GYROSCOPE != 0

        /**
         * @return true if accelerometer is missing, required.
         */
        val isAccelerometerMissing: Boolean
            get() = compatibility and MISSING_ACCELEROMETER != 0

        /**
         * @return true if pedometer is missing, note that this argument is no longer required
         * and will have no impact on library functionality.
         */
        @Deprecated("Pedometer is no longer requirement")
        val isPedometerMissing: Boolean
            get() = compatibility and MISSING_PEDOMETER != 0

        /**
         * @return true if Google Play services are missing, required.
         */
        @Deprecated("", ReplaceWith("isMobileServicesMissing"))
        val isGooglePlayServicesMissing: Boolean
            get() = compatibility and MISSING_GP_SERVICES != 0

        /**
         * @return true if Google Play services or Huawei Mobile Services are missing, required.
         */
        val isMobileServicesMissing: Boolean
            get() = compatibility and MISSING_GP_SERVICES != 0

        /**
         * @return true if gyroscope is of virtual type, required but method can be overridden
         * in [Initializer]
         *
         * @see Initializer.allowNoGyroMode
         */
        val isVirtualGyroscope: Boolean
            get() = compatibility and VIRTUAL_GYROSCOPE != 0

        /**
         * @return true if permissions for Google Play services or Huawei Mobile Services are missing, required.
         */
        val hasMissingPermissionForMobileServices: Boolean
            get() = compatibility and MISSING_PERMISSIONS_FOR_MOBILE_SERVICES != 0

        /**
         * @return true if device has the required hardware (accelerometer).
         */
        val isCompatible: Boolean
            get() = !isAccelerometerMissing

        /**
         * A virtual gyroscope is checked only when the gyroscope feature is declared. A null
         * default sensor counts as not virtual.
         */
        private fun checkVirtualGyroscope(context: Context): Boolean {
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
                val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
                return sensor != null && Utils.isVirtualGyroscope(sensor)
            }
            return false
        }
    }

    private var remoteService: IDriverBehaviourService? = null

    /**
     * Keeps reference to context just as [WeakReference]. This prevents memory leaks in many use cases.
     */
    private val wContext: WeakReference<Context> = WeakReference(c.applicationContext)
    
    /**
     * We need to get context each time we use it, because we are afraid it may became null
     * between two calls. This ensures it doesn't.
     *
     * @throws IllegalStateException if context is not set (deinitialized or not initialized).
     */
    private val context: Context
        /**
         * The application context can be cleared, so this throws the not-initialized error instead
         * of returning null.
         */
        @Throws(IllegalStateException::class)
        get() = wContext.get() ?: throwNotInitialized()

    /**
     * Sets backed by ConcurrentHashMap allow callbacks to iterate while listeners are added or
     * removed, without ConcurrentModificationException.
     */
    private val eventListeners: MutableSet<EventListener> =
        Collections.newSetFromMap(ConcurrentHashMap<EventListener, Boolean>())
    private val locationListeners: MutableSet<LocationListener> =
        Collections.newSetFromMap(ConcurrentHashMap<LocationListener, Boolean>())
    private val sensorListeners: MutableSet<SensorListener> =
        Collections.newSetFromMap(ConcurrentHashMap<SensorListener, Boolean>())
    private val loggingListeners: MutableSet<LoggingListener> =
        Collections.newSetFromMap(ConcurrentHashMap<LoggingListener, Boolean>())
    private val batteryReceiver: BatteryReceiver = BatteryReceiver(c)

    private val libSettings: LibSettings = LibSettings(c)
    private var initListener: InitListener? = null
    private var notificationProvider: NotificationProvider? = null

    /**
     * Intent to start in foreground once the service is bound.
     */
    private var serviceIntent: Intent? = null

    /**
     * Changes if trip detection is enabled. Trip recording is silently controlled
     * by trip detection logic.
     */
    private var tripDetectionEnabled: Boolean = false

    private var tripDetectionSuspendedByBattery: Boolean = false
    private val locationProviderReceiver: LocationProviderReceiver = LocationProviderReceiver(c)
    private val isLocationProviderEnabledLiveData: LiveData<Boolean> =
        locationProviderReceiver.isLocationProviderEnabledLiveData

    private var tripStartTime: Date? = null

    /**
     * Forwards logger messages to registered logging listeners on the main thread.
     */
    private val loggingListener: LoggingListener = object : LoggingListener {
        override fun onLoggedMessage(timestamp: Double, message: String, severity: LogSeverity) {
            // Listeners always receive log messages on the main thread, whatever thread logged
            // them.
            Handler(Looper.getMainLooper()).post {
                for (listener in loggingListeners) {
                    listener.onLoggedMessage(timestamp, message, severity)
                }
            }
        }
    }

    init {
        // The listener is installed before the pending reports and logs are sent, so messages from
        // that work are forwarded. At this point the listener set is still empty.
        Logger.loggingListener = loggingListener
        TripReporter(c).sendReports()
        ServerLogger(c).sendLogs()
    }

    /**
     * The simulation manager is created only on first use.
     */
    private val simulationManagerDelegate: Lazy<SimulationManager> = lazy { SimulationManager(c, this) }
    private var tripState: Int = 0
    private var detectorState: Int = 0

    private var tripDrivenDistance: Double = -1.0
    private var isTripRunning: Boolean = false

    /**
     * This object allows to change state of initialization. Default state is Uninitialized
     * after object construction i.e after library deinitialize was called.
     *
     * @see InitState
     */
    private var state: InitState = InitState.Uninitialized

    private fun checkIfInitialized() {
        if (state != InitState.Initialized) {
            throw IllegalStateException("Library is not initialized")
        }
    }

    /**
     * Cleans the state of Driving instance.
     */
    private fun deinitInstance() {
        // The order matters. The stop-simulation request and the trip end are sent while the
        // service is still bound, and the state is reset last. The trip end skips endTrip's
        // Initialized check, so an instance left in a failed state is cleaned as well.
        // Listeners are cleared only after the service is stopped.
        stopSimulation()
        remoteService?.endTrip()
        doStopService(context)
        eventListeners.clear()
        sensorListeners.clear()
        locationListeners.clear()
        loggingListeners.clear()
        batteryReceiver.unregister()
        notificationProvider = null
        state = InitState.Uninitialized
    }

    /**
     * Tries to start [DrivingService] with given action. If the service is not bound yet,
     * it is bound first and started once connected.
     *
     * @param ctx
     * @param action
     * @param extras
     */
    @Synchronized
    private fun doStartService(ctx: Context, action: String, extras: Bundle? = null) {
        val startServiceIntent = Intent(ctx, DrivingService::class.java)
        startServiceIntent.action = action
        extras?.let { startServiceIntent.putExtras(it) }
        // While unbound, the intent is kept and bind is requested. onServiceConnected then starts
        // it in the foreground. If several calls arrive before the connection, only the last
        // intent is delivered.
        if (remoteService == null) {
            // serviceIntent is cleared once onServiceConnected has started it, so a later
            // reconnection does not start it again.
            serviceIntent = startServiceIntent
            ctx.bindService(startServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        } else {
            ContextCompat.startForegroundService(ctx, startServiceIntent)
        }
    }

    @Synchronized
    private fun doStopService(context: Context) {
        // Unbinding from the client side does not trigger onServiceDisconnected, so remoteService
        // is cleared here. The service is told to stop before it is stopped and unbound.
        if (remoteService != null) {
            remoteService!!.stopService()
            context.stopService(Intent(context, DrivingService::class.java))
            context.unbindService(serviceConnection)
            remoteService = null
        }
    }

    /**
     * This enables trip detection to start automatically, regardless of library state.
     * Trip detection is auto-disabled when library is deinitialized.
     *
     * @return if trip detection was started or not
     */
    @Throws(IllegalStateException::class)
    private fun enableTripDetection(autoStart: Boolean): Boolean {
        checkIfInitialized()
        // Register to battery changes only if user called enableTripDetection method
        if (autoStart) {
            batteryReceiver.register(batteryConditionListener)
        }
        tripDetectionEnabled = true
        // Start-on-reboot is persisted even when the battery suspends detection, because detection
        // counts as enabled and will resume when the battery condition allows.
        libSettings.startOnReboot = true
        val canStartTripDetection = batteryReceiver.isTripDetectionAllowed()
        if (!canStartTripDetection) {
            tripDetectionSuspendedByBattery = true
            Logger.logI("Trip detection not started due to battery condition.")
        } else {
            doStartService(context, "Driving.StartService")
        }
        // A false result still leaves tripDetectionEnabled set. Only the service start is held
        // back until the battery condition changes.
        return canStartTripDetection
    }

    /**
     * Before any further action on deinitialized Driving object this method must be called.
     *
     * @param initializer [Initializer] structure containing user data and other initialization parameters.
     */
    internal fun initInstance(initializer: Initializer) {
        // Configuration, vehicle settings and country are written only when given, so values saved
        // earlier survive a re-initialization that omits them.
        this.initListener = initializer.initListener
        initializer.configuration?.saveToPrefs(initializer.context)
        initializer.vehicleSettings?.saveToPrefs(initializer.context)
        initializer.countryIso?.let { libSettings.countryIso = it }
        notificationProvider = initializer.notificationProvider
    }

    private fun onTripEnded() {
        // With detection off, nothing else needs the service once a trip ends. wContext.get() is
        // used instead of context so a cleared reference skips the stop instead of throwing inside
        // a service callback.
        if (!tripDetectionEnabled) {
            wContext.get()?.let { doStopService(it) }
        }
    }

    private fun startTrip(endWithUser: Boolean) {
        checkIfInitialized()
        // When unbound, the manual-end choice travels as an intent extra. When bound, the matching
        // remote call is made directly.
        if (remoteService == null) {
            val bundle = Bundle()
            bundle.putBoolean("Driving.Extra.StartTrip.IsManualEnd", endWithUser)
            doStartService(context, "Driving.StartTrip", bundle)
        } else {
            if (endWithUser) {
                remoteService!!.startTripWithManualEnd()
            }  else {
                remoteService!!.startTrip()
            }
        }
    }

    /**
     * Add dashcam event properties.
     *
     * @param dashcamEnabled True if device has dashcam enabled.
     * @param dashcamUploadEnabled True if device has dashcam upload enabled.
     * @throws IllegalStateException If library is not initialized.
     */
    fun addDashcamEvent(dashcamEnabled: Boolean, dashcamUploadEnabled: Boolean) {
        checkIfInitialized()
        if (remoteService != null) {
            remoteService!!.enableDashcam(dashcamEnabled, dashcamUploadEnabled)
        }
    }

    /**
     * Attaches [EventListener] for driving event.
     *
     * @param listener
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun addEventListener(listener: EventListener) {
        checkIfInitialized()
        eventListeners.add(listener)
    }

    /**
     * Starts observing for location changes.
     *
     * @param listener
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun addLocationListener(listener: LocationListener) {
        checkIfInitialized()
        locationListeners.add(listener)
    }

    @Throws(IllegalStateException::class)
    fun addLoggingListener(listener: LoggingListener) {
        checkIfInitialized()
        loggingListeners.add(listener)
    }

    @Throws(IllegalStateException::class)
    fun addSensorListener(listener: SensorListener) {
        checkIfInitialized()
        sensorListeners.add(listener)
    }

    /**
     * This prevents trip detection from starting automatically, regardless of library state.
     * The service is stopped if no trip is running.
     *
     * Library may or may not track your location depending on trip state. To ensure no driving
     * is tracked see [Driving.endTrip].
     *
     * @param endService
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun disableTripDetection(endService: Boolean) {
        checkIfInitialized()
        // endService false comes from the battery path. It keeps the battery receiver and
        // start-on-reboot so detection can resume. True is the full user-requested disable.
        if (endService) {
            batteryReceiver.unregister()
            tripDetectionSuspendedByBattery = false
            libSettings.startOnReboot = false
        }
        if (remoteService != null) {
            remoteService!!.enableTripDetection(false)
            // A running trip keeps the service alive. onTripEnded stops it later, because
            // tripDetectionEnabled is false by then.
            if (!remoteService!!.isTripRunning) {
                doStopService(context)
            }
        }
        // Cleared even when the service is unbound, so later trip ends and simulation stops will
        // stop the service.
        tripDetectionEnabled = false
    }

    /**
     * Overloaded version of [Driving.disableTripDetection].
     *
     * This prevents trip detection from starting automatically, regardless of library state.
     *
     * Library may or may not track your location depending on trip state. To ensure no driving
     * is tracked see [Driving.endTrip].
     *
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun disableTripDetection() {
        disableTripDetection(true)
    }

    /**
     * This enables trip detection to start automatically, regardless of library state.
     * Trip detection is auto-disabled when library is deinitialized.
     *
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun enableTripDetection(): Boolean {
        return enableTripDetection(true)
    }

    /**
     * Stops trip recording. Library may or may not track your location depending
     * on trip state. To ensure no driving is tracked, deinitialize library object or
     * disable trip detection to prevent autostart.
     *
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun endTrip() {
        checkIfInitialized()
        if (remoteService != null) {
            remoteService!!.endTrip()
        }
    }

    /**
     * Asks for location permission.
     *
     * @see PermissionsUtils
     *
     * @param activity
     */
    @Deprecated("This method will ask only for \"while in use\" location permission on Android 11. " +
    "To ensure background location permission, please follow the \"Request background location\" " +
    "Android guidelines.", ReplaceWith("Your own implementation"))
    fun ensurePermissions(activity: Activity) {
        PermissionsUtils(activity).ensurePermissions()
    }

    /**
     * @return copy of last successfully set configuration or from persistent shared
     * preferences if it was not set yet.
     * @throws IllegalStateException If library is not initialized.
     */
    @get:Throws(IllegalStateException::class)
    val configuration: Configuration
        get() {
            checkIfInitialized()
            // The observed configuration wins. The stored preferences are read only when nothing
            // has been set there.
            return ObservableConfiguration.value ?: Configuration.createFromPrefs(context)
        }

    fun getDetectorState(): Int {
        checkIfInitialized()
        // 0 stands for the state while the service is not bound.
        return if (remoteService == null) 0 else remoteService!!.getDetectorState()
    }

    /**
     * @return was library set up in developer mode
     * @throws IllegalStateException If library is not initialized.
     */
    @get:Throws(IllegalStateException::class)
    val developerMode: Boolean
        get() {
            checkIfInitialized()
            return libSettings.developerMode
        }

    /**
     * @return current logging level set by the user
     */
    val loggingLevel: LogSeverity
        @Throws(IllegalStateException::class)
        get() {
            checkIfInitialized()
            return libSettings.loggingLevel
        }

    /**
     * @return instance of [ServerApi] to post requests to server-API.
     * @throws IllegalStateException If library is not initialized.
     */
    @get:Throws(IllegalStateException::class)
    val serverApi: ServerApi
        get() {
            checkIfInitialized()
            return ServerApi(context, libSettings, configuration)
        }

    fun getSimulationManager(): SimulationManager {
        return simulationManagerDelegate.value
    }

    /**
     * @return driven distance of current trip, -1.0 if service is not connected.
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun getTripDrivenDistance(): Double {
        checkIfInitialized()
        // -1.0 means no service is bound, not a zero-length trip.
        return remoteService?.let { it.getTripDrivenDistance() } ?: -1.0
    }

    /**
     * @return date of the start of last recorded trip.
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun getTripStartTime(): Date? {
        checkIfInitialized()
        // The service reports seconds as a Double and a negative value means no trip. For example,
        // 1700000000.25 becomes Date(1700000000250), in milliseconds.
        return (remoteService?.getTripStartTime()?.let { if (it < 0) null else Date((it * 1000.0).toLong()) })
    }

    /**
     * @return trip state.
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun getTripState(): Int {
        checkIfInitialized()
        // 0 is returned while the service is not bound.
        return remoteService?.getTripState() ?: 0
    }

    /**
     * @return copy of last successfully set vehicle settings or from persistent shared preferences
     * if it was not set yet.
     * @throws IllegalStateException If library is not initialized.
     */
    @get:Throws(IllegalStateException::class)
    val vehicleSettings: VehicleSettings
        get() {
            checkIfInitialized()
            return VehicleSettings.createFromPrefs(context)
        }

    fun isLocationProviderEnabledLiveData(): LiveData<Boolean> {
        return isLocationProviderEnabledLiveData
    }

    /**
     * @return If some trip is being currently recorded whether in detector or on trip.
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun isTripRunning(): Boolean {
        checkIfInitialized()
        // false while unbound, even if a trip was running before a disconnect.
        return remoteService?.isTripRunning ?: false
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, iBinder: IBinder?) {
            // The callback is registered before remoteService is published, so no remote events
            // are missed once other methods start using the binder.
            val driverBehaviourService = IDriverBehaviourService.Stub.asInterface(iBinder)
            driverBehaviourService.registerCallback(serviceCallback)
            remoteService = driverBehaviourService

            // Start the pending service intent now that the service is bound.
            serviceIntent?.let {
                // This uses the constructor context c captured by this object, not wContext.
                ContextCompat.startForegroundService(c, it)
            }
            serviceIntent = null
        }

        override fun onServiceDisconnected(className: ComponentName?) {
            // The next doStartService sees null and binds again.
            remoteService = null
        }
    }

    private val batteryConditionListener: BatteryReceiver.BatteryConditionListener = object :
            BatteryReceiver.BatteryConditionListener {

        // The suspended flag is set whenever the battery disallows detection. Only a suspension
        // caused by the battery is undone when it allows detection again, so a user disable with
        // endService true (which clears the flag and unregisters) is never overridden.
        override fun onBatteryConditionChanged(canStartTripDetection: Boolean) {
            // Check if trip detection allowed mode changed
            if (canStartTripDetection) {
                // Trip detection allowed
                if (tripDetectionSuspendedByBattery) {
                    Logger.logD("Trip detection re-enabled by battery condition")
                    tripDetectionSuspendedByBattery = false
                    // false avoids registering the battery listener a second time.
                    enableTripDetection(false)
                }
            } else {
                Logger.logD("Trip detection disabled by battery condition")
                tripDetectionSuspendedByBattery = true
                if (tripDetectionEnabled) {
                    // false keeps the battery receiver and reboot setting so the allow branch can
                    // resume detection.
                    disableTripDetection(false)
                }
            }
        }
    }

    /**
     * These callbacks are not posted to the main Looper, unlike logging and upload results.
     * Listeners run on whatever thread delivers the service callback.
     */
    private val serviceCallback: IServiceCallback = object : IServiceCallback.Stub() {

        override fun onTripPossiblyStarted(timestamp: Double, geo_position: GpsPosition) {
            for (listener in eventListeners) {
                listener.onTripPossiblyStarted(timestamp, geo_position)
            }
        }

        override fun onTripStartCancelled(trip_duration: Double) {
            for (listener in eventListeners) {
                listener.onTripStartCancelled(trip_duration)
            }
        }

        override fun onTripStarted(timestamp: Double, geo_position: GpsPosition) {
            // Both overloads run for each listener, the one with position first.
            for (listener in eventListeners) {
                listener.onTripStarted(timestamp, geo_position)
                listener.onTripStarted(timestamp)
            }
        }

        override fun onTripAdded() {}

        override fun onTripEnded(timestamp: Double, geo_position: GpsPosition) {
            // The decision to stop the service is made before listeners are notified of the
            // finished trip.
            onTripEnded()
            for (listener in eventListeners) {
                listener.onTripFinished(timestamp, geo_position)
                listener.onTripFinished(timestamp)
            }
        }

        override fun onTripFinalData(trip_report: TripReport?) {
            // A null report is dropped and listeners are not called.
            trip_report?.let {
                for (listener in eventListeners) {
                    listener.onTripFinalData(it)
                }
            }
        }

        override fun onEventStarted(event: TripEvent?) {
            event?.let {
                for (listener in eventListeners) {
                    listener.onEventStarted(it)
                }
            }
        }

        override fun onEventUpdated(event: TripEvent?) {
            event?.let {
                for (listener in eventListeners) {
                    listener.onEventUpdated(it)
                }
            }
        }

        // The service's ended event is delivered to listeners as onEventFinished.
        override fun onEventEnded(event: TripEvent?) {
            event?.let {
                for (listener in eventListeners) {
                    listener.onEventFinished(it)
                }
            }
        }

        override fun onEventCancelled(event: TripEvent?) {
            event?.let {
                for (listener in eventListeners) {
                    listener.onEventCancelled(it)
                }
            }
        }

        override fun onDistanceDrivenUpdated(distance: Double) {
            for (listener in eventListeners) {
                listener.onDistanceDrivenUpdated(distance)
            }
        }

        override fun onDetectorAngleChanged(angle_deg: Double) {
            for (listener in eventListeners) {
                listener.onDetectorAngleChanged(angle_deg)
            }
        }

        override fun onDetectorStateChanged(detector_state: Int) {
            for (listener in eventListeners) {
                listener.onDetectorStateChanged(detector_state)
            }
        }

        override fun onSystemGps(geo_position: GpsPosition?) {
            geo_position?.let {
                for (listener in locationListeners) {
                    listener.onLocation(it)
                }
            }
        }

        override fun onSystemRelativeAltitude(timestamp: Double, pressureZ: Double, pressureP: Double) {
            for (listener in sensorListeners) {
                listener.onRelativeAltitude(timestamp, pressureZ, pressureP)
            }
        }

        override fun onSimulationStateChanged(playing: Boolean, name: String?, path: String?) {
            // A recorded trip is built only when both name and path are present. Otherwise the
            // state carries null.
            val trip = if (name != null && path != null) RecordedTrip(name, File(path)) else null
            getSimulationManager().simulationStateLiveData.value = SimulationState(playing, trip)
            val ctx = wContext.get()
            // When playback stops and detection is off, the service has no other work and is
            // stopped.
            if (!playing && !tripDetectionEnabled && ctx != null) {
                doStopService(ctx)
            }
        }

        override fun getTripDetectionNotificationId(): Int {
            // 0 is used when no notification provider was given at initialization.
            return notificationProvider?.getTripDetectionNotificationId() ?: 0
        }

        override fun getTripStartedNotificationId(): Int {
            return notificationProvider?.getTripStartedNotificationId() ?: 0
        }

        override fun getTripDetectionNotification(): Notification? {
            return notificationProvider?.getTripDetectionNotification()
        }

        override fun getTripStartedNotification(): Notification? {
            return notificationProvider?.getTripStartedNotification()
        }
    }

    internal fun onTripUploaded(result: Boolean, status: String?, error: UploadTripError, statusCode: Int, xRequestId: String?) {
        Logger.logD("Uploaded trip ID: $status")
        // Posted to the main Looper. Every listener receives all three overloads, the newest
        // first. status is passed through as the trip id.
        Handler(Looper.getMainLooper()).post {
            for (listener in eventListeners) {
                listener.onTripUploaded(result, status, error, statusCode, xRequestId)
                listener.onTripUploaded(result, status, error)
                @Suppress("DEPRECATION")
                listener.onTripUploaded(status)
            }
        }
    }

    fun removeEventListener(listener: EventListener) {
        checkIfInitialized()
        eventListeners.remove(listener)
    }

    fun removeLocationListener(listener: LocationListener) {
        checkIfInitialized()
        locationListeners.remove(listener)
    }

    fun removeLoggingListener(listener: LoggingListener) {
        checkIfInitialized()
        loggingListeners.remove(listener)
    }

    fun removeSensorListener(listener: SensorListener) {
        checkIfInitialized()
        sensorListeners.remove(listener)
    }

    internal fun runSimulation(name: String, dir: String) {
        val bundle = Bundle()
        bundle.putString("Driving.SimulationTripName", name)
        bundle.putString("Driving.SimulationTripDir", dir)
        doStartService(context, "Driving.StartSimulation", bundle)
    }

    /**
     * Logs given text with given severity. Developer mode should be on.
     *
     * @param severity
     * @param textToLog
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun sendLog(severity: LogSeverity, textToLog: String) {
        checkIfInitialized()
        // Developer mode is only checked to log a note. The message is logged either way.
        if (!libSettings.developerMode) {
            Logger.logI("sendLog failed. Developer mode must be on")
        }
        Logger.log(severity, textToLog)
    }

    /**
     * Sets Configuration for internal custom configuration defined by user.
     *
     * It is persisted to shared preferences.
     *
     * @param config
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun setConfiguration(config: Configuration) {
        checkIfInitialized()
        config.saveToPrefs(context)
    }

    /**
     * @param developerMode Set developer mode on or off.
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun setDeveloperMode(developerMode: Boolean) {
        checkIfInitialized()
        libSettings.developerMode = developerMode
        // The value is persisted first and pushed to the service only while it is bound.
        if (remoteService != null) {
            remoteService!!.setDeveloperMode(developerMode)
        }
    }

    fun setLoggingLevel(value: LogSeverity) {
        checkIfInitialized()
        libSettings.loggingLevel = value
        if (remoteService != null) {
           // The level crosses the service interface as its Int value.
           remoteService!!.setLoggingLevel(value.toInt())
        }
    }

    /**
     * Sets road speed limit.
     *
     * @param speedLimitKph
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun setRoadLimit(speedLimitKph: Double) {
        checkIfInitialized()
        // While unbound, the limit is neither sent nor stored.
        if (remoteService != null) {
            remoteService!!.setRoadLimit(speedLimitKph)
        }
    }

    /**
     * Sets tailgating detector time distance.
     *
     * @param gapTimeInSeconds
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun setTailgatingTimeDistance(gapTimeInSeconds: Double) {
        checkIfInitialized()
        // Ignored while unbound. The value is not kept for a later connection.
        remoteService?.let {
            it.setTailgatingTimeDistance(gapTimeInSeconds)
        }
    }

    /**
     * Sets VehicleSettings for internal driver configuration defined by user.
     *
     * It is persisted to shared preferences.
     *
     * @param value
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun setVehicleSettings(value: VehicleSettings) {
        checkIfInitialized()
        value.saveToPrefs(context)
    }

    /**
     * Starts trip recording. The service is started if it is not running yet.
     *
     * If engine detector may be potentially running, endTrip or disableTripDetection
     * must be called to properly stop the engine!
     *
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun startTrip() {
        startTrip(false)
    }

    /**
     * Starts trip recording which ends only with API call. Try to run [Driving.endTrip]
     * or [Driving.disableTripDetection] to ensure nothing is running.
     *
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun startTripWithManualEnd() {
        startTrip(true)
    }

    internal fun stopSimulation() {
        if (remoteService != null) {
            doStartService(context, "Driving.StopSimulation")
        }
    }

    /**
     * Update user ID signed JWT in the library instance. This signed user ID is used in forthcoming requests to the API.
     * @param userId Signed JWT user ID.
     * @return True when signed user ID was successfully updated. False when it fails. Also it fails
     * if unsigned user ID passed to this method does not match current unsigned user ID set in the [Driving].
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun updateSignedUserId(userId: String): Boolean {
        checkIfInitialized()
        // Only a JWT whose user id equals the current user's id replaces the signed id. Any other
        // input leaves the stored user unchanged and returns false.
        val unsignedUserId = Utils.getUserIdFromJwt(userId)
        if (unsignedUserId == null) {
            Logger.logE("userId is not a signed JWT")
        } else {
            if (UserManager.getCurrentUser().userId == unsignedUserId) {
                UserManager.getCurrentUser().signedUserId = userId
                UserManager.writeUser(UserManager.getCurrentUser())
                return true
            } else {
                Logger.logE("userId from JWT is not the current user")
            }
        }
        return false
    }

    /**
     * Call upload to upload all stored trips to backend.
     *
     * @throws IllegalStateException If library is not initialized.
     */
    @Throws(IllegalStateException::class)
    fun uploadTrips() {
        checkIfInitialized()
        TripReporter(context).sendReports()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class Initializer private constructor(
        val context: Context,
        val clientId: String,
        val userId: String,
        val initListener: InitListener,
        val notificationProvider: NotificationProvider?,
        val configuration: Configuration?,
        val vehicleSettings: VehicleSettings?,
        val countryIso: String?,
        val developerMode: Boolean,
        val loggingLevel: LogSeverity,
        val allowNoGyroMode: Boolean
    ) {

        @Suppress("MemberVisibilityCanBePrivate")
        class Builder(
            private var context: Context,
            private var clientId: String,
            private var userId: String,
            private var initListener: InitListener
        ) {

            private var notificationProvider: NotificationProvider? = null
            private var configuration: Configuration? = null
            private var vehicleSettings: VehicleSettings? = null
            private var countryIso: String? = null
            private var developerMode: Boolean = false
            private var loggingLevel: LogSeverity = LogSeverity.Info
            private var allowNoGyroMode: Boolean = false

            /**
             * Constructs builder of Initializer object.
             *
             * @param context Application context
             * @param clientId Client ID.
             * @param userId User ID, optionally with JWT signature.
             * @param initListener Callback used after library initialization.
             * @throws IllegalArgumentException if userId length is greater than [MAX_USER_ID_LENGTH]
             */
            init {
                // The limit is checked when the builder is created. For example, an 8193-character
                // userId throws here, before initialize runs.
                if (userId.length > MAX_USER_ID_LENGTH) {
                    throw IllegalArgumentException("User ID must be <= " + MAX_USER_ID_LENGTH + " characters.")
                }
            }

            fun allowNoGyroMode(allowNoGyroMode: Boolean): Builder {
                this.allowNoGyroMode = allowNoGyroMode
                return this
            }

            /**
             * Constructs Initializer object used in [.initialize] method.
             *
             * @return
             */
            fun build(): Initializer {
                // Blank clientId and userId are not checked here. initialize rejects them.
                return Initializer(
                    context, clientId, userId, initListener, notificationProvider, configuration,
                    vehicleSettings, countryIso, developerMode, loggingLevel, allowNoGyroMode
                )
            }

            /**
             * Configures trip detection in Initializer object.
             *
             * @param configuration Object defining behaviour of trip detection
             * @return Initializer object with configuration, configuration won't be set
             * if this method is not called during Initializer creation.
             */
            fun configuration(configuration: Configuration): Builder {
                this.configuration = configuration
                return this
            }

            /**
             * Sets developer mode in Initializer object.
             *
             *
             * Developer mode determines whether created trips are send to backend
             * Developer mode should be used only for the development purposes in DEV environment.
             *
             * @param developerMode True if developer mode should be on.
             * @return Initializer object with developer mode set, by default developer mode is
             * false if this method is not called during Initializer creation.
             */
            fun developerMode(developerMode: Boolean): Builder {
                this.developerMode = developerMode
                return this
            }

            /**
             * Sets logging level for Logger, Info is used by default
             *
             * @param level Logging level
             * @return builder with logging level set
             */
            fun loggingLevel(level: LogSeverity): Builder {
                loggingLevel = level
                return this
            }

            /**
             * Sets notification provider in Initializer, this provider is used for displaying
             * notifications of trip detection and started trip.
             *
             * @param notificationProvider Notification provider used for creating notifications,
             * object contains function returning notification object when it is needed.
             *
             * @return Initializer object notification provider set, nothing is set if this method
             * for notification setting is not called during Initializer creation.
             */
            fun notificationProvider(notificationProvider: NotificationProvider): Builder {
                this.notificationProvider = notificationProvider
                return this
            }

            /**
             * Adds user country as ISO (Alpha-2 code should be used i.e. "CZ") to Initializer.
             *
             * @param countryIso User's country
             * @return Initializer object with user country set.
             * Country iso won't be set if this method is not called during Initializer creation.
             */
            fun userCountry(countryIso: String): Builder {
                this.countryIso = countryIso
                return this
            }

            /**
             * Adds VehicleSettings to Initializer.
             *
             * @param vehicleSettings Vehicle settings object containing required data
             * @return Initializer object with vehicle settings set.
             */
            fun vehicleSettings(vehicleSettings: VehicleSettings): Builder {
                this.vehicleSettings = vehicleSettings
                return this
            }
        }
    }

    companion object {
        /**
         * Internal instance of driving bound as to enable API and engine connect directly.
         * This MUST not live longer than application context.
         */
        internal var sInstance: Driving? = null

        const val MAX_USER_ID_LENGTH = 8192

        /**
         * Internally determines if library is initialized and fit for use. Use it to determine library
         * state. For recommended callback, see [InitListener]
         *
         * @return
         */
        @JvmStatic
        val isInitialized: Boolean
            get() = sInstance?.state === Driving.InitState.Initialized

        /**
         * Initialize singleton with [Initializer] structure, where initialization parameter are passed.
         * This should be called after user login, once all user data is obtained. When user signs out,
         * [deinitialize] should be called. If developer calls initialize before log out without
         * previous deinitialization, the method deinitializes Driving object automatically.
         *
         * @param initializer [Initializer] object containing initialization parameters
         */
        @JvmStatic
        fun initialize(initializer: Initializer) {
            // The init result is posted to a Handler on this Looper, often after the
            // authentication callback returns. A thread without a Looper would have nowhere to
            // deliver it, so the call is refused up front.
            val myLooper = Looper.myLooper()
            if (myLooper == null) {
                throw IllegalStateException("Calling thread must be associated with a Looper")
            }
            // The old instance is cleaned but kept. The null checks below then reuse it instead of
            // creating a new one, so its weak context, receivers and settings from the first
            // construction stay in use.
            if (sInstance != null) {
                sInstance?.deinitInstance()
            }
            Logger.init(initializer.context)
            // Checked after Logger.init and before any settings are written, so a rejected call
            // leaves stored settings untouched.
            if (initializer.clientId.isBlank()) {
                throw IllegalArgumentException("clientId must not be blank")
            } else if (initializer.userId.isBlank()) {
                throw IllegalArgumentException("userId must not be blank")
            } else {
                val result = checkCompatibility(initializer.context)
                // Only a missing accelerometer is always fatal. A missing or virtual gyroscope is
                // fatal unless allowNoGyroMode is set. For example, a device with an accelerometer
                // and no gyroscope passes only with allowNoGyroMode(true).
                if (!result.isCompatible || ((result.isGyroscopeMissing || result.isVirtualGyroscope) && !initializer.allowNoGyroMode)) {
                    if (result.isVirtualGyroscope) {
                        Logger.logW("Device has a virtual gyroscope which is allowed only in noGyroMode")
                    }
                    callInitStateChangedCallback(
                        myLooper,
                        initializer.initListener,
                        InitState.IncompatibleHardware
                    )
                    return
                }
                // These settings are written before authentication, so a failed authentication
                // still leaves them stored.
                val libSettings = LibSettings(initializer.context)
                libSettings.appId = initializer.context.packageName
                val androidId = Settings.System.getString(
                    initializer.context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                libSettings.deviceId = androidId
                libSettings.developerMode = initializer.developerMode
                libSettings.loggingLevel = initializer.loggingLevel
                Utils.userAgent =
                    initializer.context.packageName + "/1.21.8" +
                            "(DrivingSDK; Android " + Build.VERSION.SDK_INT + ") Build/1"
                val unsignedUserId = Utils.getUserIdFromJwt(initializer.userId)
                val hasUserChanged: Boolean
                try {
                    // A userId that is not a JWT is stored as the plain user id with no signed id.
                    // A JWT is stored as the user id read from it, with the whole token kept as
                    // the signed id.
                    hasUserChanged = if (unsignedUserId == null) {
                        UserManager.setCurrentUser(
                            initializer.clientId,
                            initializer.userId,
                            null as String?,
                            initializer.context
                        )
                    } else {
                        UserManager.setCurrentUser(
                            initializer.clientId,
                            unsignedUserId,
                            initializer.userId,
                            initializer.context
                        )
                    }
                } catch (e: IOException) {
                    callInitStateChangedCallback(
                        myLooper, initializer.initListener, InitState.OtherError
                    )
                    return
                }
                // A different user must not upload the previous user's queued trips or logs, so
                // both pending uploads are cancelled.
                if (hasUserChanged) {
                    TripReporter(initializer.context).cancelUpload()
                    ServerLogger(initializer.context).cancelUpload()
                }
                val authenticator = Authenticator(
                    UserManager.getCurrentUser(),
                    libSettings,
                    initializer.configuration
                )
                // There are three paths. Full authentication maps 403 to InvalidLicense, 400 to
                // InvalidUserId and any other failure to ServerError. A token refresh always ends
                // in Initialized. With neither, initialization finishes right here.
                if (authenticator.shouldAuthenticateAtInit()) {
                    authenticator.authenticate { success, responseCode, _ ->
                        val state: InitState
                        if (success) {
                            // An instance left from an earlier initialize is reused and only
                            // reconfigured by initInstance.
                            if (sInstance == null) {
                                sInstance = Driving(initializer.context)
                            }
                            sInstance?.initInstance(initializer)
                            state = InitState.Initialized
                        } else if (responseCode == 403) {
                            state = InitState.InvalidLicense
                        } else if (responseCode == 400) {
                            Logger.logE("Validation of externalUserId failed: externalUserId must be a valid JWT token.")
                            Log.w("Driving", "Make sure you are signing your externalUserId with right certificate and that public key of that certificate was shared with Examplecorp.")
                            state = InitState.InvalidUserId
                        } else {
                            state = InitState.ServerError
                        }
                        callInitStateChangedCallback(
                            myLooper, initializer.initListener, state
                        )
                    }
                    // The instance is created and the state reported only inside the callback, so
                    // until then isInitialized stays false and instance throws.
                    return
                } else if (authenticator.shouldRefreshToken()) {
                    // The refresh outcome is not examined. The library reports Initialized
                    // whatever the refresh returns.
                    authenticator.refreshToken { _, _, _ ->
                        if (sInstance == null) {
                            sInstance = Driving(initializer.context)
                        }
                        sInstance?.initInstance(initializer)
                        callInitStateChangedCallback(
                            myLooper, initializer.initListener, InitState.Initialized
                        )
                    }
                    return
                } else {
                    if (sInstance == null) {
                        sInstance = Driving(initializer.context)
                    }
                    sInstance?.initInstance(initializer)
                    callInitStateChangedCallback(
                        myLooper, initializer.initListener, InitState.Initialized
                    )
                }
            }
        }

        /**
         * Unbind this object from [InitListener] used during
         * [init][Driving.initialize]. After
         * call uninitialized state is fired through initListener. Engine is also stopped is
         * autodetection have been enabled or manual recording has been called.
         */
        @JvmStatic
        fun deinitialize() {
            if (sInstance != null) {
                // With true, the battery receiver is unregistered and start-on-reboot is cleared
                // before teardown, so detection does not come back after a reboot. An instance
                // whose last initialization failed was already torn down by that initialize.
                if (isInitialized) sInstance?.disableTripDetection(true)
                sInstance?.deinitInstance()
                // deinitInstance does not clear initListener, so the listener set at
                // initialization can still be read here. Uninitialized is posted to the main
                // Looper, not to the Looper that called initialize.
                val listener = sInstance?.initListener
                val looper = Looper.getMainLooper()
                if (listener != null && looper != null) {
                    callInitStateChangedCallback(looper, listener, InitState.Uninitialized)
                }
            }
            // Cleared in every case, so a later initialize builds a fresh Driving.
            sInstance = null
        }

        /**
         * Creates compatibility result for current device. This method works independently of
         * library state.
         *
         * @param context
         * @return
         */
        @JvmStatic
        fun checkCompatibility(context: Context): CompatibilityResult {
            return Driving.CompatibilityResult(context)
        }

        /**
         * Returns instance if library was initialized.
         *
         * @throws IllegalStateException library was not initialized before Driving object retrieval
         */
        @get:Throws(IllegalStateException::class)
        @get:JvmStatic
        val instance: Driving
            get() = sInstance ?: throwNotInitialized()

        /**
         * Gives internal code the instance, or null, without the exception thrown by instance.
         */
        internal val nullableInstance: Driving?
            get() = sInstance

        internal fun callInitStateChangedCallback(
            looper: Looper,
            initListener: InitListener,
            initState: InitState
        ) {
            // The state is written at once, before the post, so checkIfInitialized and
            // isInitialized see the new state while the listener has not yet been told. When
            // sInstance is null, as on an IncompatibleHardware or OtherError result before any
            // instance exists, no state is recorded and only the listener learns the result.
            sInstance?.state = initState
            Handler(looper).post {
                // Each state maps to a fixed STATE_* code. Both overloads are called on every
                // change, the deprecated Int one first, so a listener that overrides both receives
                // every state twice.
                val code = when (initState) {
                    InitState.Uninitialized -> STATE_UNINITIALIZED
                    InitState.Initialized -> STATE_INITIALIZED
                    InitState.InvalidLicense -> STATE_FAILED_INVALID_LICENSE
                    InitState.IncompatibleHardware -> STATE_FAILED_INCOMPATIBLE_HARDWARE
                    InitState.ServerError -> STATE_FAILED_SERVER_ERROR
                    InitState.InvalidUserId -> STATE_FAILED_INVALID_USER_ID
                    InitState.OtherError -> STATE_FAILED_INVALID_OTHER_ERROR
                }
                initListener.onInitStateChanged(code)
                initListener.onInitStateChanged(initState)
            }
        }

        /**
         * Returning Nothing lets this call stand on the right side of ?: in the getters.
         */
        private fun throwNotInitialized(): Nothing {
            throw IllegalStateException("Library was not initialized: call initialize first.")
        }

        const val STATE_UNINITIALIZED = 0
        const val STATE_INITIALIZED = 1
        const val STATE_FAILED_INVALID_LICENSE = 2
        const val STATE_FAILED_INCOMPATIBLE_HARDWARE = 3
        const val STATE_FAILED_SERVER_ERROR = 4
        const val STATE_FAILED_INVALID_USER_ID = 5
        const val STATE_FAILED_INVALID_OTHER_ERROR = 6
    }
}
