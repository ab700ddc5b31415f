package com.brilabex.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brilabex.driving.data.GpsPosition;
import com.brilabex.driving.data.TripEvent;
import com.brilabex.driving.data.TripReport;
import com.brilabex.driving.jni.DrivingInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

/** Manual trips, state and settings reaching the engine, the engine's upcalls reaching the app. */
public class EngineTest extends DrivingAppHost {

    @Test
    public void manualTripsReachTheEngine() throws Exception {
        Driving driving = initialized();
        ServiceController<DrivingService> service = serviceHost();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(45.8);
        last.setLongitude(15.9);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, last);

        driving.startTrip();
        assertEquals(List.of("Driving.StartTrip"), deliverStarted(service));
        assertEngineGets("manualStartTrip[]");
        // The service first hands the engine the last known position.
        assertTrue(Engine.calls.indexOf("inputGPSData[45.8, 15.9]") >= 0);
        assertTrue(Engine.calls.indexOf("inputGPSData[45.8, 15.9]") < Engine.calls.indexOf("manualStartTrip[]"));

        driving.startTripWithManualEnd();
        assertEngineGets("manualStartTripWithManualEnd[]");
        driving.endTrip();
        assertEngineGets("manualEndTrip[]");

        // Once the engine ends the trip, a service that detection doesn't need is stopped.
        Engine.upcalls.tripDidEnd(1.7e9, new GpsPosition(1.7e9, 45.8, 15.9, 0, 5, 3, 0, 0));
        assertServiceStopped();
    }

    @Test
    public void stateAndSettingsReachTheEngine() throws Exception {
        Driving driving = initialized(initializer("user-1").developerMode(true).loggingLevel(LogSeverity.Warning)
                .vehicleSettings(new VehicleSettings.Builder().maxSpeedKph(72).build()), 86400);
        // Without the service there is no engine to ask.
        assertEquals(0, driving.getTripState());
        assertEquals(0, driving.getDetectorState());
        assertEquals(-1.0, driving.getTripDrivenDistance(), 0.0);
        assertNull(driving.getTripStartTime());
        assertFalse(driving.isTripRunning());

        detecting(driving);
        assertEngineGets("setDeveloperMode[true]");
        assertEngineGets("setLoggingLevel[2]");
        assertEngineGets("setVehicleLimit[20.0]");
        Engine.tripState = 2;
        Engine.detectorState = 3;
        Engine.distance = 12.5;
        Engine.startTime = 1_700_000_000.25;
        Engine.tripStarted = true;
        assertEquals(2, driving.getTripState());
        assertEquals(3, driving.getDetectorState());
        assertEquals(12.5, driving.getTripDrivenDistance(), 0.0);
        assertEquals(new Date(1_700_000_000_250L), driving.getTripStartTime());
        assertTrue(driving.isTripRunning());

        driving.setRoadLimit(36.0);
        assertEngineGets("setRoadLimit[10.0]");
        driving.setTailgatingTimeDistance(1.5);
        assertEngineGets("setTailgatingTimeDistance[1.5]");
        driving.addDashcamEvent(true, false);
        assertEngineGets("enableDashcam[true, false]");
        driving.setDeveloperMode(false);
        assertEngineGets("setDeveloperMode[false]");
        driving.setLoggingLevel(LogSeverity.Debug);
        assertEngineGets("setLoggingLevel[4]");
        driving.setConfiguration(configuration().tripEndTimeout(600).build());
        assertEngineGets("setTripEndTimeout[600.0]");
        driving.setVehicleSettings(new VehicleSettings.Builder().maxSpeedKph(90).build());
        assertEngineGets("setVehicleLimit[25.0]");
    }

    /** An app's listener for all that the engine reports. */
    private static class Heard implements Driving.EventListener, Driving.LocationListener, Driving.SensorListener {
        final List<String> heard = Collections.synchronizedList(new ArrayList<>());
        final GpsPosition position;
        final TripEvent event;

        Heard(GpsPosition position, TripEvent event) {
            this.position = position;
            this.event = event;
        }

        private String at(GpsPosition p) { return p == position ? " at position" : " elsewhere"; }
        private String of(TripEvent e) { return e == event ? " of event" : " of another"; }

        @Override public void onTripPossiblyStarted(double timestamp, GpsPosition p) { heard.add("possiblyStarted " + timestamp + at(p)); }
        @Override public void onTripStartCancelled(double duration) { heard.add("startCancelled " + duration); }
        @Override public void onTripStarted(double timestamp, GpsPosition p) { heard.add("started " + timestamp + at(p)); }
        @Override public void onTripStarted(double timestamp) { heard.add("started " + timestamp); }
        @Override public void onDetectorAngleChanged(double angle) { heard.add("angle " + angle); }
        @Override public void onDetectorStateChanged(int state) { heard.add("detector " + state); }
        @Override public void onDistanceDrivenUpdated(double distance) { heard.add("distance " + distance); }
        @Override public void onEventStarted(TripEvent e) { heard.add("started" + of(e)); }
        @Override public void onEventUpdated(TripEvent e) { heard.add("updated" + of(e)); }
        @Override public void onEventFinished(TripEvent e) { heard.add("finished" + of(e)); }
        @Override public void onEventCancelled(TripEvent e) { heard.add("cancelled" + of(e)); }
        @Override public void onLocation(GpsPosition p) { heard.add("location" + at(p)); }
        @Override public void onRelativeAltitude(double t, double z, double p) { heard.add("altitude " + t + " " + z + " " + p); }
        @Override public void onTripFinished(double timestamp, GpsPosition p) { heard.add("finished " + timestamp + at(p)); }
        @Override public void onTripFinished(double timestamp) { heard.add("finished " + timestamp); }
        @Override public void onTripFinalData(TripReport trip) { heard.add("final data of " + trip.getEvents().length + " event"); }
    }

    @Test
    public void engineUpcallsReachTheAppsListeners() throws Exception {
        Driving driving = initialized();
        detecting(driving);
        GpsPosition position = new GpsPosition(1.7e9, 45.8, 15.9, 120, 5, 3, 14, 90);
        TripEvent event = new TripEvent(1, 1.7e9, 2, position, 10, 1, 5, 2, 1, 13.9, 0.5, 100,
                new double[] {1, 2}, 0, false, false);
        Heard app = new Heard(position, event);
        driving.addEventListener(app);
        driving.addLocationListener(app);
        driving.addSensorListener(app);

        DrivingInterface engine = Engine.upcalls;
        engine.tripPossiblyStarted(1, position);
        engine.tripStartCancelled(2);
        engine.tripDidStart(3, position);
        engine.detectorDirectionAngle(4);
        engine.detectorStateChanged(5);
        engine.distanceDrivenUpdated(6);
        engine.eventStarted(event);
        engine.eventUpdate(event);
        engine.eventEnded(event);
        engine.eventCancelled(event);
        engine.systemGps(position);
        engine.systemRelativeAltitude(7, 8, 9);
        engine.tripDidEnd(10, position);
        engine.finalTripData(new TripReport(1.7e9, 1.7e9 + 600, 5000, 1, 2, new GpsPosition[] {position},
                new TripEvent[] {event}, 0, 0, 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("possiblyStarted 1.0 at position", "startCancelled 2.0", "started 3.0 at position",
                "started 3.0", "angle 4.0", "detector 5", "distance 6.0", "started of event", "updated of event",
                "finished of event", "cancelled of event", "location at position", "altitude 7.0 8.0 9.0",
                "finished 10.0 at position", "finished 10.0", "final data of 1 event"), app.heard);
    }
}
