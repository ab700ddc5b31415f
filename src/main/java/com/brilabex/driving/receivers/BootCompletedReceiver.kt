package com.brilabex.driving.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.brilabex.driving.DrivingService
import com.brilabex.driving.LibSettings
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.user.UserManager

/**
 * Driving service should start after device was restarted.
 * This broadcast receiver should catch ACTION_BOOT_COMPLETED intent and start Driving Service correctly.
 */
class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Without a context nothing can be started.
        if (context == null) {
            return
        }
        val action = intent?.action

        // Either boot action is accepted, and both lead to the same start path.
        if (action == Intent.ACTION_BOOT_COMPLETED || action == ACTION_QUICKBOOT_POWERON) {

            // check shared preferences if start on reboot is enabled
            val prefs = LibSettings(context)

            if (prefs.startOnReboot) {
                Logger.initIfNeeded(context)
                Logger.logD("Service starting after phone boot")

                // initialize current logged user before DrivingService start
                UserManager.setCurrentUser(prefs.clientId, prefs.userId, null, context)

                val serviceIntent = Intent(context, DrivingService::class.java)
                serviceIntent.action = "Driving.PhoneBoot"

                // From O, background apps cannot call startService. startForegroundService
                // requires the service to call startForeground shortly after it starts.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    context.startService(serviceIntent)
                } else {
                    context.startForegroundService(serviceIntent)
                }
            }
        }
    }

    companion object {
        private const val ACTION_QUICKBOOT_POWERON = "android.intent.action.QUICKBOOT_POWERON"
    }
}
