/*
 * Runs a native driving engine inside an Android service and feeds it what the platform delivers:
 * start commands, location fixes, geofence exits, activity results and simulation requests.
 * onCreate builds the engine and registers this service as its trip listener, and onDestroy tears
 * the engine down. Each intent is routed to a handler that passes its data to the engine's service
 * handler. A bound client controls the engine through the binder and, in registerCallback,
 * supplies the notifications. The foreground notification starts with trip detection, switches to
 * trip running on onTripStarted, and switches back on onTripEnded.
 */
package com.brilabex.driving

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.IBinder

import com.brilabex.driving.jni.DrivingInterface
import com.brilabex.driving.jni.DrivingNative
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.mobile_services.MobileServicesWrapper
import com.brilabex.driving.notification.BackupNotification
import com.brilabex.driving.receivers.GeofenceReceiver
import com.brilabex.driving.report.TripReporter
import com.brilabex.driving.serverlogging.ServerLogger
import com.brilabex.driving.simulation.SimulationPlayer
import com.brilabex.driving.user.UserManager
import com.brilabex.driving.utils.asMutableFlag
import com.brilabex.driving.utils.kphToMps
import com.brilabex.driving.utils.millisToSec
import java.util.Observer

class DrivingService : Service(), DrivingInterface.TripListener {
	companion object {
		// user actions
		const val ACTION_START_TRIP = "Driving.StartTrip"

		const val ACTION_ACTIVITY_TRANSITION = "Driving.ActivityTransition"
		const val ACTION_ACTIVITY_RECOGNITION = "Driving.ActivityRecognition"
		const val ACTION_START_AUTOMATIC_DETECTION = "Driving.StartService"
		const val ACTION_PHONE_BOOT = "Driving.PhoneBoot"
		const val ACTION_LOCATION_UPDATE = "Driving.LocationUpdate"
		const val ACTION_GEOFENCE = "Driving.Geofence"
		const val ACTION_START_SIMULATION = "Driving.StartSimulation"
		const val ACTION_STOP_SIMULATION = "Driving.StopSimulation"

		// trip started intent options
		const val EXTRA_START_TRIP_IS_MANUAL_END = "Driving.Extra.StartTrip.IsManualEnd"

		// simulation extras
		const val EXTRA_SIMULATION_TRIP_NAME = "Driving.SimulationTripName"
		const val EXTRA_SIMULATION_TRIP_DIR = "Driving.SimulationTripDir"

		/**
		 * Every service PendingIntent uses request code 0, so they are told apart only by action.
		 * Building one again for the same action returns the existing PendingIntent, updated
		 * through FLAG_UPDATE_CURRENT.
		 */
		private fun getPendingIntent(context: Context, action: String): PendingIntent {
			val intent = Intent(context, DrivingService::class.java)
			intent.action = action
			return PendingIntent.getService(
				context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT.asMutableFlag()
			)
		}

		fun getActivityRecognitionPendingIntent(context: Context): PendingIntent {
			return getPendingIntent(context.applicationContext, ACTION_ACTIVITY_RECOGNITION)
		}

		fun getActivityTransitionPendingIntent(context: Context): PendingIntent {
			return getPendingIntent(context.applicationContext, ACTION_ACTIVITY_TRANSITION)
		}

		/**
		 * Geofence events go to a broadcast receiver rather than to this service, so request code
		 * 0 here does not collide with the service intents.
		 */
		fun getGeofencingPendingIntent(context: Context): PendingIntent {
			val intent = Intent(context, GeofenceReceiver::class.java)
			return PendingIntent.getBroadcast(
				context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT.asMutableFlag()
			)
		}

		fun getLocationUpdatesPendingIntent(context: Context): PendingIntent {
			return getPendingIntent(context.applicationContext, ACTION_LOCATION_UPDATE)
		}
	}

	/**
	 * Holds actions that wait for the first registerCallback. Reads and writes of both this list
	 * and isBound are synchronized on the list itself.
	 */
	private val postBindActions = mutableListOf<() -> Unit>()
	/**
	 * Each call forwards to nativeInterface. While that is null (after stopService or onDestroy),
	 * getters return defaults: 0 for the states, -1.0 for distance and start time, and false for
	 * isTripRunning.
	 */
	private val binder = object : IDriverBehaviourService.Stub() {
		override fun enableDashcam(enable: Boolean, isVideoAllowed: Boolean) {
			nativeInterface?.enableDashcam(enable, isVideoAllowed)
		}

		override fun enableTripDetection(enable: Boolean) {
			nativeInterface?.enableTripDetection(enable)
		}

		override fun endTrip() {
			nativeInterface?.manualEndTrip()
		}

		override fun getDetectorState(): Int {
			return nativeInterface?.detectorState ?: 0
		}

		override fun getTripDrivenDistance(): Double {
			return nativeInterface?.tripDrivenDistance ?: -1.0
		}

		override fun getTripStartTime(): Double {
			return nativeInterface?.tripStartTime ?: -1.0
		}

		override fun getTripState(): Int {
			return nativeInterface?.tripState ?: 0
		}

		override fun isTripRunning(): Boolean {
			return nativeInterface?.isTripStarted == true
		}

		// The callback is stored before the queued actions run, so a simulation started from the
		// queue can report its state. Calls queued by doWhenBound are taken from the queue and
		// run once, in order.
		override fun registerCallback(callback: IServiceCallback?) {
			serviceCallback = callback
			nativeInterface?.drivingInterface?.serviceCallback = callback
			// The callback can now supply notifications, so the foreground start can succeed.
			// isStartedForeground makes it a no-op after the first successful call.
			startForeground()
			// isBound flips inside the same lock that doWhenBound checks. A concurrent action is
			// then either queued before the flip and drained here, or run directly, and never both
			// or lost.
			val actions = synchronized(postBindActions) {
				isBound = true
				postBindActions.toList().also { postBindActions.clear() }
			}

			if (actions.isNotEmpty()) {
				for (action in actions) {
					// The queued actions run after the lock is released, so a slow action such as
					// a simulation start does not block doWhenBound callers.
					action()
				}
			}
		}

		override fun setDeveloperMode(enable: Boolean) {
			nativeInterface?.developerMode = enable
		}

		override fun setLoggingLevel(level: Int) {
			nativeInterface?.setLoggingLevel(level)
		}

		// For example, 90 km/h becomes 25 m/s.
		override fun setRoadLimit(newRoadLimit: Double) {
			// The app gives the road limit in km/h; the engine takes metres per second.
			nativeInterface?.setRoadLimit(newRoadLimit.kphToMps())
		}

		override fun setTailgatingTimeDistance(timeDistance: Double) {
			nativeInterface?.setTailgatingTimeDistance(timeDistance)
		}

		override fun startTrip() {
			nativeInterface?.manualStartTrip()
		}

		override fun startTripWithManualEnd() {
			nativeInterface?.manualStartTripWithManualEnd()
		}

		// This stops the engine but not the Android service. After it, the next onStartCommand
		// whose action does not set serviceRunning calls stopSelf.
		override fun stopService() {
			simulationPlayer?.stop()
			serviceRunning = false
			nativeInterface?.destroy()
			nativeInterface = null
		}
	}

	// state
	private var nativeInterface: DrivingNative? = null
	private var serviceCallback: IServiceCallback? = null
	private var simulationPlayer: SimulationPlayer? = null

	// flags
	private var isBound = false
	/**
	 * Set by trip, detection, geofence and simulation actions. When it is still false after an
	 * intent is handled, the service stops itself.
	 */
	private var serviceRunning = false
	/**
	 * Reset only in onDestroy, so the foreground start runs once per service instance.
	 */
	private var isStartedForeground = false
	/**
	 * Only used to add context to the foreground error log.
	 */
	private var lastIntentAction: String? = null
	/**
	 * Each notification from ObservableConfiguration sends pending trip reports and server logs.
	 * The observer is added in onCreate and removed in onDestroy.
	 */
	private val configurationObserver = Observer { _, _ ->
		TripReporter(this@DrivingService).sendReports()
		ServerLogger(this@DrivingService).sendLogs()
	}

	/**
	 * Runs the action at once when a client has registered; otherwise it waits in postBindActions
	 * until registerCallback drains the queue.
	 */
	private fun doWhenBound(action: () -> Unit) {
		val runNow = synchronized(postBindActions) {
			if (!isBound) postBindActions.add(action)
			isBound
		}
		if (runNow) {
			action()
		}
	}

	/**
	 * Nothing happens when the wrapper finds no result in the intent or the engine is gone.
	 */
	private fun handleActivityRecognitionIntent(intent: Intent) {
		val result = MobileServicesWrapper.getMotionActivityResult(intent)
		result?.let {
			nativeInterface?.platformInterface?.serviceHandler?.onActivityRecognition(result)
		}
	}

	private fun handleActivityTransitionIntent(intent: Intent) {
		val isEnteredInVehicle = MobileServicesWrapper.isActivityInVehicleEnteredResult(intent)
		if (isEnteredInVehicle) {
			nativeInterface?.platformInterface?.serviceHandler?.onActivityInVehicleDetected()
		}
	}

	private fun handleGeofencingIntent(intent: Intent) {
		val location = MobileServicesWrapper.getGeofenceExitLocation(intent)
		location?.let {
			nativeInterface?.platformInterface?.serviceHandler?.onGeofenceExit(location)
		}
	}

	private fun handleLocationIntent(intent: Intent) {
		// The wrapper's batch of locations is preferred; a single extra is only used when the
		// wrapper yields null.
		var locations: List<Location>? = MobileServicesWrapper.getLocations(intent)

		// Fall back to a single location passed in the "location" extra.
		if (locations == null && intent.hasExtra("location")) {
			val singleLocation = intent.getParcelableExtra<Location>("location")
			if (singleLocation != null) {
				locations = listOf(singleLocation)
			}
		}

		if (locations != null) {
			nativeInterface?.platformInterface?.serviceHandler?.onLocations(locations)
		}
	}

	/**
	 * A simulation starts only when both the name and the directory extras are present and
	 * non-null. Otherwise the intent is ignored, although serviceRunning has already been set.
	 */
	private fun handleStartSimulationIntent(intent: Intent) {
		val extras = intent.extras
		if (extras?.containsKey(EXTRA_SIMULATION_TRIP_NAME) == true) {
			val tripName = extras.getString(EXTRA_SIMULATION_TRIP_NAME) ?: return
			if (extras.containsKey(EXTRA_SIMULATION_TRIP_DIR)) {
				val tripDir = extras.getString(EXTRA_SIMULATION_TRIP_DIR) ?: return
				if (simulationPlayer == null) {
					// The player is created once and reused. It keeps the nativeInterface it was
					// built with.
					simulationPlayer = SimulationPlayer(nativeInterface, object: SimulationPlayer.StateListener {
						override fun onStateChanged(isRunning: Boolean, name: String?, directory: String?) {
							// serviceCallback is read at each state change, so reports begin as
							// soon as a client registers.
							if (serviceCallback == null) {
								Logger.logD("Simulation.onStateChanged not reported. Service is not bound yet.")
							}
							serviceCallback?.onSimulationStateChanged(isRunning, name, directory)
						}

					})
				}

				// start only once bound, so state changes can be reported
				doWhenBound {
					simulationPlayer?.start(tripName, tripDir)
				}
			}
		}
	}

	private fun handleStartTripIntent(intent: Intent) {
		// Start the location sensor and push the last known location before starting the trip.
		nativeInterface?.platformInterface?.startLocationSensor()
		pushLastKnownLocation()

		val extras = intent.extras
		// A missing extra or missing extras bundle counts as false, which gives a normal manual
		// start.
		val isManualEnd: Boolean = extras?.getBoolean(EXTRA_START_TRIP_IS_MANUAL_END) == true
		if (isManualEnd) {
			nativeInterface?.manualStartTripWithManualEnd()
		} else {
			nativeInterface?.manualStartTrip()
		}
	}

	private fun handleStopSimulationIntent() {
		simulationPlayer?.stop()
	}

	/**
	 * Picks the best enabled provider for fine accuracy and feeds its cached fix to the engine. It
	 * returns quietly when there is no LocationManager, no provider or no cached fix.
	 */
	private fun pushLastKnownLocation() {
		val locationManager = getSystemService(LOCATION_SERVICE) as? LocationManager ?: return
		val criteria = Criteria().apply {
			accuracy = Criteria.ACCURACY_FINE
		}
		val provider = locationManager.getBestProvider(criteria, true) ?: return
		try {
			locationManager.getLastKnownLocation(provider)?.let {
				nativeInterface?.inputGPSData(
					it.time.millisToSec(), it.latitude, it.longitude, it.altitude, it.accuracy.toDouble(), 0.0, it.speed.toDouble(), it.bearing.toDouble()
				)
			}
		} catch (se: SecurityException) {
			// Thrown when location permission is not granted; the fix is then skipped.
			se.printStackTrace()
		}
	}

	/**
	 * Prefers the trip-running notification when the engine reports a trip in progress. Next it
	 * tries the trip-detection notification, then the notification last saved by
	 * BackupNotification. The flag is set at the end whichever branch ran.
	 */
	private fun startForeground() {
		if (isStartedForeground) return // Start foreground should be called only once.

		if (nativeInterface?.isTripStarted == true) {
			if (startTripRunningForeground()) {
				isStartedForeground = true
				return
			}
		}

		if (!startTripDetectionForeground()) {
			val notification = BackupNotification.restore(this)
			notification?.let {
				startForeground(it.first, it.second) { "WakeKilled" }
			}
		}

		isStartedForeground = true
	}

	/**
	 * Returns false only for notification ID 0. When the system call throws, the exception is
	 * logged and true is still returned.
	 */
	private fun startForeground(notification: Notification, notificationId: Int, source: () -> String): Boolean {
		if (notificationId == 0) {
			Logger.logE("Cannot set foreground notification: ${source()} notification ID must not be 0")
			return false
		}

		try {
			// From Android Q on, the foreground service is declared with the location type.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				startForeground(
					notificationId,
					notification,
					ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
				)
			} else {
				startForeground(notificationId, notification)
			}
		} catch (ex: Exception) {
			ex.printStackTrace()
			Logger.logE("Error while starting service. action: $lastIntentAction message:${ex.message}")
		}
		return true
	}

	private fun startTripDetectionForeground(): Boolean {
		val notification = serviceCallback?.tripDetectionNotification ?: return false
		val notificationId = serviceCallback?.tripDetectionNotificationId ?: return false
		// The detection notification is saved so that startForeground can restore it when no
		// client callback is available.
		BackupNotification.save(this, notification, notificationId)
		return startForeground(notification, notificationId) { "TripDetection" }
	}

	private fun startTripRunningForeground(): Boolean {
		val notification = serviceCallback?.tripStartedNotification ?: return false
		val notificationId = serviceCallback?.tripStartedNotificationId ?: return false
		return startForeground(notification, notificationId) { "TripStarted" }
	}

	private fun stopTripRunningForeground() {
		// Removes the trip notification, then shows the detection one. Without a callback, the
		// service is left with no foreground notification.
		stopForeground(true)
		startTripDetectionForeground()
	}

	override fun onBind(intent: Intent?): IBinder? {
		return binder
	}

	override fun onCreate() {
		super.onCreate()
		Logger.initIfNeeded(applicationContext)
		Logger.logD("Service created", true)

		// When no user is set, one is set from LibSettings, with null as the third argument,
		// before the engine is created.
		if (!UserManager.isCurrentUserSet()) {
			val libSettings = LibSettings(this)
			UserManager.setCurrentUser(libSettings.clientId, libSettings.userId, null, this)
		}

		// The engine reports trip start and end to this service through onTripStarted and
		// onTripEnded.
		nativeInterface = DrivingNative(this).apply {
			drivingInterface.tripListener = this@DrivingService
		}

		ObservableConfiguration.addObserver(configurationObserver)
	}

	override fun onDestroy() {
		ObservableConfiguration.deleteObserver(configurationObserver)
		// The simulation stops before the engine is destroyed, because the player holds a
		// reference to the engine.
		simulationPlayer?.stop()
		nativeInterface?.destroy()
		nativeInterface = null
		isStartedForeground = false
		Logger.logD("Service destroyed", true)
		super.onDestroy()
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		// A null intent, which the system can pass when it restarts a sticky service, is skipped.
		// Only the base implementation's return value is produced then.
		if (intent != null) {
			lastIntentAction = intent.action
			when (intent.action) {
				ACTION_START_TRIP -> {
					serviceRunning = true
					handleStartTripIntent(intent)
				}
				ACTION_ACTIVITY_TRANSITION -> {
					handleActivityTransitionIntent(intent)
				}
				ACTION_START_AUTOMATIC_DETECTION, ACTION_PHONE_BOOT -> {
					serviceRunning = true
					nativeInterface?.platformInterface?.startTripDetectionSensors()
					// Boot starts the detection sensors but leaves trip detection as it is. Only
					// the explicit start action enables it.
					if (intent.action == ACTION_START_AUTOMATIC_DETECTION) {
						nativeInterface?.enableTripDetection(true)
					}
				}
				ACTION_LOCATION_UPDATE -> {
					handleLocationIntent(intent)
				}
				ACTION_GEOFENCE -> {
					// Only the first geofence event starts the sensors; later events only forward
					// the exit location.
					if (!serviceRunning) {
						serviceRunning = true
						nativeInterface?.platformInterface?.startTripDetectionSensors()
					}
					handleGeofencingIntent(intent)
				}
				ACTION_ACTIVITY_RECOGNITION -> {
					handleActivityRecognitionIntent(intent)
				}
				ACTION_START_SIMULATION -> {
					serviceRunning = true
					handleStartSimulationIntent(intent)
				}
				ACTION_STOP_SIMULATION -> {
					handleStopSimulationIntent()
				}
			}

			// Location, activity and stop-simulation intents do not set serviceRunning, so they
			// stop the service if nothing else has set it.
			if (!serviceRunning) {
				stopSelf()
			} else {
				startForeground()
			}
		}

		return super.onStartCommand(intent, flags, startId)
	}

	override fun onTripEnded() {
		stopTripRunningForeground()
	}

	override fun onTripStarted() {
		startTripRunningForeground()
	}

	override fun onUnbind(intent: Intent?): Boolean {
		// With isBound false, later doWhenBound calls queue until the next registerCallback.
		// Returning false means onRebind is not called.
		isBound = false
		return false
	}
}
