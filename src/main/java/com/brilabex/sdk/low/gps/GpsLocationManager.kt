/*
 * Feeds device location fixes to a native library through JNI, choosing between the Google Play
 * services fused client and the platform LocationManager. createLocationManager reads the
 * permission state once and picks the fused variant when Play services report success. Both
 * subclasses pass each fix through updateLocation, which wraps it for the native UpdateLocation
 * call. The fused variant runs its callbacks on its own HandlerThread: it sends the cached last
 * location, then requests live updates and starts a watchdog. On an internal error or a stalled
 * availability query, it builds a platform manager and hands it to ManagerSwitchListener.
 */
package com.brilabex.sdk.low.gps

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

internal abstract class GpsLocationManager {

    /**
     * This listener can be used to be notified when current location manager is switched for other one
     */
    interface ManagerSwitchListener {
        fun onManagerSwitch(manager: GpsLocationManager)
    }

    /**
     * Only the fused subclass sets this, so the platform manager never reports a switch.
     */
    protected var managerSwitchListener: ManagerSwitchListener? = null
    /**
     * Gates starting and stopping updates. It is seeded from the constructor, and
     * onPermissionGranted only ever sets it to true.
     */
    protected var hasGpsPermission = false

    /**
     * Called when GPS permission was granted
     */
    abstract fun onPermissionGranted()

    /**
     * Starts listening for location updates, values will be send through JNI
     */
    open fun startLocationUpdate() {}

    /**
     * Stops listening for location updates
     */
    open fun stopLocationUpdate() {}

    /**
     * Creates and sends location info to native library
     */
    protected fun updateLocation(location: Location) {
        // A new LocationInfo is built for each fix, filled by setLocation, and passed to native
        // code.
        LocationInfo().apply {
            setLocation(location)
            UpdateLocation(this)
        }
    }

    companion object {
        /**
         * Intervals are in milliseconds. The platform manager requests UPDATE_INTERVAL / 2 = 500
         * ms, and the fused request uses 1000 ms with a 500 ms fastest rate.
         */
        private const val UPDATE_INTERVAL = 1000L
        private const val FASTEST_INTERVAL = 500L
        /**
         * The watchdog first fires 10 s after requestLocationUpdates completes, then every 10 s.
         */
        private const val WATCHDOG_TIMER = 10000L

        /**
         * Creates appropriate location manager based on device capabilities
         */
        fun createLocationManager(context: Context, managerSwitchListener: ManagerSwitchListener): GpsLocationManager {
            val appContext = context.applicationContext
            // Permission is read once here; a later grant must be reported through
            // onPermissionGranted.
            val hasPermission = hasGpsPermission(appContext)
            return if (isGoogleApiAvailable(context)) {
                GPlayServiceLocationManager(appContext, hasPermission, managerSwitchListener)
            } else {
                AndroidLocationManager(appContext, hasPermission)
            }
        }

        private fun isGoogleApiAvailable(context: Context): Boolean {
            return try {
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            } catch (e: NoClassDefFoundError) {
                false
            }
        }

        /**
         * Checks if permission [Manifest.permission.ACCESS_FINE_LOCATION] has been granted
         */
        private fun hasGpsPermission(context: Context): Boolean {
            val permission = Manifest.permission.ACCESS_FINE_LOCATION
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Send message to native library about new GPS status
         */
        private fun statusChange(status: GpsStatus) = StatusChange(status.value)

        /**
         * Sends GpsStatus.On, value 1, to native code; both subclasses call this when permission
         * is granted.
         */
        @JvmStatic
        protected fun openGpsBridge() = statusChange(GpsStatus.On)

        @JvmStatic
        private external fun StatusChange(value: Int)

        @JvmStatic
        private external fun UpdateLocation(locationInfo: LocationInfo)
    }

    enum class GpsStatus(val value: Int) {
        Off(0),
        On(1)
    }

    private class AndroidLocationManager(context: Context,
                                         hasPermission: Boolean) : LocationListener, GpsLocationManager() {
        /**
         * The safe cast yields null if the service is not a LocationManager, which turns every
         * later call into a no-op.
         */
        private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        private var wasStarted = false
        private var lastGpsChange = 0L

        companion object {
            /**
             * The handler lives in the companion and so is shared by all instances. Registrations
             * run on the main looper, so listener callbacks arrive there.
             */
            private val handler = Handler(Looper.getMainLooper())
        }

        init {
            hasGpsPermission = hasPermission
        }

        override fun onPermissionGranted() {
            hasGpsPermission = true
            openGpsBridge()
        }

        override fun startLocationUpdate() {
            // Without permission nothing is posted. wasStarted becomes true only once the runnable
            // has actually run.
            if (!wasStarted && hasGpsPermission) {
                handler.post(locationRunnable)
            }
        }

        override fun stopLocationUpdate() {
            // Cancels a registration that was posted but has not run yet, then unregisters this
            // listener.
            handler.removeCallbacks(locationRunnable)
            if (hasGpsPermission) {
                locationManager?.removeUpdates(this)
            }
            wasStarted = false
        }

        @SuppressLint("MissingPermission")
        private val locationRunnable = object : Runnable {
            override fun run() {
                locationManager?.apply {
                    // With no provider list the registration is skipped, yet wasStarted below
                    // still becomes true.
                    val locationProviders = allProviders ?: return@apply

                    if (locationProviders.contains(LocationManager.GPS_PROVIDER)) {
                        // GPS and network are each registered only if present, both at 500 ms with
                        // no minimum distance.
                        requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL / 2, 0f, this@AndroidLocationManager)
                    }

                    if (locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                        requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_INTERVAL / 2, 0f, this@AndroidLocationManager)
                    }
                }

                wasStarted = true
            }
        }

        override fun onLocationChanged(location: Location) {
            // Network fixes are forwarded only when no GPS fix arrived in the last 10 s. For
            // example, GPS at t=0 s, network at t=4 s is dropped, and network at t=11 s is sent.
            // Because lastGpsChange starts at 0, network fixes pass before any GPS fix.
            if (LocationManager.NETWORK_PROVIDER == location.provider) {
                if ((System.currentTimeMillis() - lastGpsChange) > 10000) {
                    updateLocation(location)
                }
            } else if (LocationManager.GPS_PROVIDER == location.provider) {
                lastGpsChange = System.currentTimeMillis()
                updateLocation(location)
            }
        }

        /**
         * These callbacks are ignored, and fixes from other providers are also ignored in
         * onLocationChanged.
         */
        override fun onProviderDisabled(provider: String) = Unit
        override fun onProviderEnabled(provider: String) = Unit
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
    }

    private class GPlayServiceLocationManager(context: Context,
                                              hasPermission: Boolean,
                                              managerSwitchListener: ManagerSwitchListener? = null) : GpsLocationManager() {
        private val fusedLocationProviderClient: FusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(context)
        /**
         * High-accuracy request at a 1000 ms interval, accepting fixes as often as every 500 ms.
         */
        private val locationRequest: LocationRequest = LocationRequest.create().apply {
            interval = UPDATE_INTERVAL
            fastestInterval = FASTEST_INTERVAL
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        /**
         * A non-null handler means updates are running. It is guarded by the instance lock shared
         * with the executor and stopLocationUpdate.
         */
        private var handler: Handler? = null

        init {
            hasGpsPermission = hasPermission
            this.managerSwitchListener = managerSwitchListener
        }

        /**
         * Runs Play services task callbacks on the handler thread. After stop, handler is null, so
         * late callbacks are silently dropped.
         */
        private fun getHandlerExecutor() = Executor { runnable ->
            synchronized(this@GPlayServiceLocationManager) {
                handler?.post(runnable)
            }
        }

        override fun onPermissionGranted() {
            hasGpsPermission = true
            openGpsBridge()
        }

        @SuppressLint("MissingPermission")
        override fun startLocationUpdate() {
            // The null handler check keeps a second call from creating another thread until
            // stopLocationUpdate clears it.
            if (hasGpsPermission && handler == null) {
                synchronized(this) {
                    // A fresh HandlerThread is started on each start; stopLocationUpdate quits its
                    // looper.
                    HandlerThread("GPlayServiceLocationManager").apply {
                        start()

                        handler = Handler(looper)
                    }
                }

                // The last cached fix is queried first; live updates are requested from its
                // success or failure path.
                fusedLocationProviderClient.lastLocation
                    .addOnSuccessListener(getHandlerExecutor(), object : OnSuccessListener<Location?> {
                        override fun onSuccess(location: Location?) {
                            location?.let { updateLocation(it) }
                            // Live updates are requested only after lastLocation succeeds, so the
                            // cached fix reaches native first. On the failure path only an
                            // internal error skips requestUpdates.
                            requestUpdates()
                        }
                    })
                    .addOnFailureListener(getHandlerExecutor(), object : OnFailureListener {
                        override fun onFailure(ex: Exception) {
                            // Only ApiException with INTERNAL_ERROR triggers a switch; any other
                            // failure still requests live updates.
                            if (ex is ApiException) {
                                // On an internal error fall back to the Android location manager
                                if (ex.statusCode == CommonStatusCodes.INTERNAL_ERROR) {
                                    Log.w(TAG,
                                          "Cannot get last location due to internal error, switching location manager")
                                    // The replacement receives the current permission flag and is
                                    // not started here.
                                    managerSwitchListener?.onManagerSwitch(
                                        AndroidLocationManager(fusedLocationProviderClient.applicationContext,
                                                               hasGpsPermission))
                                    return
                                }
                            }
                            requestUpdates()
                        }

                    })
            }
        }

        @SuppressLint("MissingPermission")
        @Synchronized
        private fun requestUpdates() {
            // Nothing is requested once stopped. Results are delivered on this handler's looper,
            // the same thread as the task callbacks.
            handler?.apply {
                fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, looper)
                    .addOnCompleteListener(getHandlerExecutor(), object : OnCompleteListener<Void?> {
                        override fun onComplete(task: Task<Void?>) {
                            // The watchdog is scheduled whether or not the request task succeeded.
                            handler?.postDelayed(watchdogRunnable, WATCHDOG_TIMER)
                        }
                    })
            }
        }

        private val locationCallback: LocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Only the newest fix in each batch is forwarded.
                locationResult.lastLocation?.let { updateLocation(it) }
            }
        }

        @SuppressLint("MissingPermission")
        private val watchdogRunnable = object : Runnable {

            // The availability query issued on the previous tick. It is checked for completion
            // only, and its result is never read.
            private var task: Task<LocationAvailability>? = null

            override fun run() {
                // Check if Google play service is responding on our fused location client
                if (hasGpsPermission) {
                    // A query still pending one tick later counts as a stall. For example, a query
                    // issued at t=10 s and still incomplete at t=20 s causes a switch, and the
                    // watchdog stops rescheduling.
                    if (task != null && (task?.isComplete == false)) {
                        // Google play service is not responding - switch to android location client
                        Log.w(TAG, "Looks like Google Play services is not responding, switching location manager")
                        managerSwitchListener?.onManagerSwitch(
                            AndroidLocationManager(fusedLocationProviderClient.applicationContext, hasGpsPermission))
                        return
                    }

                    // Check if location is still enabled
                    task = fusedLocationProviderClient.locationAvailability
                }

                // Without permission the watchdog keeps ticking without querying.
                handler?.postDelayed(this,  WATCHDOG_TIMER)
            }
        }

        override fun stopLocationUpdate() {
            // Updates are removed before the looper quits, since the callback is bound to that
            // looper.
            fusedLocationProviderClient.removeLocationUpdates(locationCallback)
            synchronized(this) {
                // Quitting drops pending posts, including the watchdog. Nulling the handler lets
                // startLocationUpdate run again.
                handler?.looper?.quit()
                handler = null
            }
        }

        companion object {
            private val TAG: String = GPlayServiceLocationManager::class.java.simpleName
        }
    }
}
