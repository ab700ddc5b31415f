/*
 * Tracks whether the GPS or fused location provider is on and exposes the result as LiveData. The
 * value is computed once at construction. It is then recomputed on each providers-changed
 * broadcast and posted only when it differs.
 */
package com.brilabex.driving.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.lifecycle.MutableLiveData

class LocationProviderReceiver(
    private val context: Context,
) {
    /**
     * Declared before init so the LiveData exists before the receiver can fire.
     */
    val isLocationProviderEnabledLiveData = MutableLiveData(isLocationProviderEnabled())

    init {
        context.registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context,
                    intent: Intent,
                ) {
                    intent.action?.run {
                        if (matches(Regex(LocationManager.PROVIDERS_CHANGED_ACTION))) {
                            val isEnabled = isLocationProviderEnabled()
                            // Skips unchanged values so observers are not notified twice;
                            // onReceive runs on the main thread, as setValue requires.
                            if (isEnabled != isLocationProviderEnabledLiveData.value) {
                                isLocationProviderEnabledLiveData.value = isEnabled
                            }
                        }
                    }
                }
            },
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
        )
    }

    private fun isLocationProviderEnabled(): Boolean =
        try {
            val locationManager =
                context.getSystemService(
                    Context.LOCATION_SERVICE,
                ) as? LocationManager

            // Comparing with true turns a missing LocationManager into false.
            val gpsEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true

            val googleProviderEnabled =
                locationManager?.isProviderEnabled(LocationManager.FUSED_PROVIDER) == true

            gpsEnabled || googleProviderEnabled
        } catch (exception: Exception) {
            false
        }
}
