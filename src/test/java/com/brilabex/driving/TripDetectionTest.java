/*
 * Checks the path from Driving's trip detection switch to the engine and the phone. Enabling
 * starts DrivingService, the engine's requests start accelerometer and location updates whose data
 * reach it, and disabling stops all of them. Battery level, charging and power-save broadcasts
 * suspend and resume detection when the configuration asks for it. Boot and geofence broadcasts
 * restart the service in the foreground with the notification the provider supplied, unless
 * detection has been disabled.
 */
package com.brilabex.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;

import com.brilabex.driving.receivers.GeofenceReceiver;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;

/** Automatic trip detection on and off, the sensors the engine asks for, the battery rules, boot and geofences. */
public class TripDetectionTest extends DrivingAppHost {

    /**
     * Builds a battery broadcast with a scale of 100, so the level is the percentage; plugged 0
     * means running on battery.
     */
    private static Intent battery(int percent, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    @Test
    public void detectionRunsTheServiceAndTheSensorsTheEngineAsksFor() throws Exception {
        Driving driving = initialized();
        ServiceController<DrivingService> service = serviceHost();
        assertTrue(driving.enableTripDetection());
        // Enabling detection hands the service exactly one start, with the action
        // Driving.StartService.
        assertEquals(List.of("Driving.StartService"), deliverStarted(service));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertEngineGets("enableTripDetection[true]");

        // The engine asks for motion data: the phone's accelerometer reaches it.
        SensorManager sensors = (SensorManager) app.getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The sensor listener is registered through the main looper, which is idled before any
        // event is sent.
        Engine.platform.startSendingSensorData();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.81f}).setTimestamp(1_000_000L).build());
        assertEngineGets("inputAccData[-0.0]"); // in g, its sign flipped

        // The engine asks for precise positions: the fixes of the location service reach it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Engine.platform.setHighPrecisionGps();
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.8);
        fix.setLongitude(15.9);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // A location fix reaches the service as a start with the action Driving.LocationUpdate,
        // and from there it reaches the engine.
        assertEquals(List.of("Driving.LocationUpdate"), deliverStarted(service));
        assertEngineGets("inputGPSData[45.8, 15.9]");

        driving.disableTripDetection();
        assertEngineGets("enableTripDetection[false]");
        assertServiceStopped();
        // Disabling also unregisters every sensor listener and clears the start-on-reboot setting,
        // which the last test relies on when a later boot starts nothing.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertFalse(new LibSettings(app).getStartOnReboot());
    }

    @Test
    public void batteryRulesSuspendAndResumeDetection() throws Exception {
        // The sticky broadcast is sent before initialization, so the battery level of 10 percent
        // is already known when detection is enabled.
        app.sendStickyBroadcast(battery(10, 0));
        Driving driving = initialized(initializer("user-1").configuration(configuration()
                .disableTripDetectionIfBatteryIsLowerThan(0.2).disableTripDetectionInLowPowerMode(true).build()), 86400);
        ServiceController<DrivingService> service = serviceHost();

        // 10 percent is below the 0.2 threshold, so enabling is refused and no service start is
        // queued.
        assertFalse(driving.enableTripDetection());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.sendStickyBroadcast(battery(50, 0));
        // Detection was requested, so a rise to 50 percent starts it without another call to
        // enableTripDetection.
        assertEquals(List.of("Driving.StartService"), deliverStarted(service));
        assertEngineGets("enableTripDetection[true]");

        shadowOf((PowerManager) app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        // Power-save mode turns detection off even with enough battery.
        assertEngineGets("enableTripDetection[false]");
        assertServiceStopped();

        // A charger lifts both rules.
        Engine.calls.clear();
        // A new service host replaces the one that was stopped.
        service = serviceHost();
        // Still at 10 percent and still in power-save mode, but plugged in, and detection comes
        // back.
        app.sendStickyBroadcast(battery(10, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(List.of("Driving.StartService"), deliverStarted(service));
        assertEngineGets("enableTripDetection[true]");
    }

    @Test
    public void bootAndGeofenceExitRestartTheDetectionService() throws Exception {
        Notification detecting = new Notification.Builder(app, "driving").setContentTitle("Detecting trips").build();
        // The provider hands out the detecting notification, which the service shows when it is
        // started with no app bound.
        detecting(initialized(initializer("user-1").notificationProvider(notifications(detecting, null)), 86400));

        // After a restart no app is bound: the service goes foreground with the saved notification.
        ServiceController<DrivingService> afterBoot = serviceHost();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(app, GeofenceReceiver.class));
        // Boot and geofence exit each start the service once, in that order.
        assertEquals(List.of("Driving.PhoneBoot", "Driving.Geofence"), deliverStarted(afterBoot));
        assertFalse(shadowOf(afterBoot.get()).isStoppedBySelf());
        // The service runs in the foreground with notification id 7 and the provider's
        // notification title.
        assertEquals(7, shadowOf(afterBoot.get()).getLastForegroundNotificationId());
        assertEquals("Detecting trips",
                shadowOf(afterBoot.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));

        Driving.getInstance().disableTripDetection();
        // Earlier starts are cleared, so the check below sees only what the second boot starts.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // With detection disabled, a boot starts nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
