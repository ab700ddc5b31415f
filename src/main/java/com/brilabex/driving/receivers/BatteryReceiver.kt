package com.brilabex.driving.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import com.brilabex.driving.Configuration
import com.brilabex.driving.ObservableConfiguration
import java.util.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Receives battery events. If battery percentage condition or power save mode condition is met,
 * identifies trip detection should be disabled because battery it's needed to save.
 */
class BatteryReceiver(
    val context: Context
) {

    interface BatteryConditionListener {

        fun onBatteryConditionChanged(tripDetectionAllowed: Boolean)
    }

    private val registered = AtomicBoolean(false)

    private var batteryConditionListener: BatteryConditionListener? = null

    /**
     * Starts false, so the first check that finds detection allowed notifies the listener.
     */
    private var isTripDetectionAllowed = false

    private var configuration = ObservableConfiguration.value
        ?: Configuration.createFromPrefs(context)

    /** Observer for configuration changes. */
    private val configObserver = Observer { _, newConfig ->
        configuration = newConfig as Configuration

        checkBatteryCondition()
    }

    /** Broadcast receiver for power save mode updates. */
    private val powerSaverModeReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // The intent is ignored and the mode is read again from PowerManager.
            powerSaverMode = getPowerSaverMode()

            checkBatteryCondition()
        }
    }

    /** Broadcast receiver for battery status updates. */
    private val batteryStatusReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            batteryPercentage = getBatteryPercentageFromIntent(intent)
            isChargerConnected = getChargerStatusFromIntent(intent)

            checkBatteryCondition()
        }
    }

    /**
     * These initializers run in declaration order before the init block below, so init overwrites
     * them. Moving init above them would reset the values to these defaults.
     */
    private var batteryPercentage = 1f

    private var powerSaverMode = false

    private var isChargerConnected = false

    init {
        (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.run {
            powerSaverMode = isPowerSaveMode
        }

        // A null receiver only returns the current sticky battery intent and registers nothing. It
        // may be null, which makes the getters return their defaults.
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        batteryPercentage = getBatteryPercentageFromIntent(intent)
        isChargerConnected = getChargerStatusFromIntent(intent)
    }

    private fun checkBatteryCondition() {
        val tripDetectionAllowed = isTripDetectionAllowed()

        // The listener fires only on a change of the result, never on repeated equal values.
        if (tripDetectionAllowed != this@BatteryReceiver.isTripDetectionAllowed) {
            this@BatteryReceiver.isTripDetectionAllowed = tripDetectionAllowed

            batteryConditionListener?.onBatteryConditionChanged(tripDetectionAllowed)
        }
    }

    /**
     * Returns battery percentage from battery intent
     *
     * @param intent battery intent
     * @return percentage
     */
    private fun getBatteryPercentageFromIntent(intent: Intent?): Float {
        if (intent == null) {
            // With no battery data the device is treated as fully charged, so detection is not
            // blocked.
            return 1f
        }

        // Fraction from 0 to 1, e.g. level 45 over scale 100 gives 0.45. The configured threshold
        // is compared against this fraction. When both extras are missing, -1 / -1 gives 1.0.
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) /
            intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1).toFloat()
    }

    /**
     * Returns charger status from battery intent
     *
     * @param intent battery intent
     * @return 'true' if charging, 'false' otherwise
     */
    private fun getChargerStatusFromIntent(intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }

        // Not plugged is 0, and a missing extra is -1. Both fall to false.
        return when (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
            BatteryManager.BATTERY_PLUGGED_AC -> true
            BatteryManager.BATTERY_PLUGGED_USB -> true
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> true
            else -> false
        }
    }

    /**
     * Returns power save mode from power service.Returns 'false' if PowerManager is not supported.
     *
     * @return true if phone in power save mode, false otherwise
     */
    private fun getPowerSaverMode(): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager

        if (pm == null) {
            return false
        }

        return pm.isPowerSaveMode
    }

    /**
     * Check if trip detection is allow.
     * Trip detection is disabled if battery percentage is lower than "disableTripDetectionIfBatteryIsLowerThan"
     * and only if device isn't charging.
     * Trip detection is also disabled if device is in power save mode and "disableTripDetectionInLowPowerMode" is true.
     *
     * @return trip detection is allow
     */
    fun isTripDetectionAllowed(): Boolean {
        // A connected charger overrides both the low-battery rule and the power-save rule.
        return isChargerConnected || (
            (batteryPercentage >= configuration.disableTripDetectionIfBatteryIsLowerThan &&
                !(configuration.disableTripDetectionInLowPowerMode && powerSaverMode))
            )
    }

    /**
     * Starts listening on battery events by registering broadcast receivers.
     */
    @Synchronized
    fun register(batteryConditionListener: BatteryConditionListener) {
        // Repeated register calls are no-ops while registered, and a second listener is ignored.
        if (registered.compareAndSet(false, true)) {
            this.batteryConditionListener = batteryConditionListener
            // The configuration may have been set after this receiver was built, as at initialize.
            configuration = ObservableConfiguration.value ?: Configuration.createFromPrefs(context)

            // ACTION_BATTERY_CHANGED is sticky, so onReceive runs right after registering. This
            // refreshes the state and may notify the listener at once.
            context.registerReceiver(
                batteryStatusReceiver,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )
            context.registerReceiver(
                powerSaverModeReceiver,
                IntentFilter("android.os.action.POWER_SAVE_MODE_CHANGED")
            )

            ObservableConfiguration.addObserver(configObserver)
        }
    }

    /**
     * Stops listening on battery events by un-registering broadcast receivers.
     */
    @Synchronized
    fun unregister() {
        if (registered.compareAndSet(true, false)) {
            context.unregisterReceiver(powerSaverModeReceiver)
            context.unregisterReceiver(batteryStatusReceiver)

            ObservableConfiguration.deleteObserver(configObserver)

            batteryConditionListener = null
        }
    }
}
