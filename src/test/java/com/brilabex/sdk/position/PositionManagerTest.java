/*
 * Tests PositionManager, TrajectoryManager and the two position simulators, with Robolectric
 * shadows in place of the engine. Each shadow either records what the app side hands the engine or
 * keeps the result wrapper it is given, so the test can answer through that wrapper. Both
 * simulator shadows write into one list, so the order of starts is checked in one place. setUp
 * clears all static shadow state, starts the engine upcalls and fetches the position manager;
 * tearDown stops the upcalls. Engine events back to the app are sent by method name through
 * EngineUpcalls.
 */
package com.brilabex.sdk.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brilabex.sdk.BrilabexEngine;
import com.brilabex.sdk.low.gps.LocationInfo;
import com.brilabex.sdk.position.listeners.OnTrajectoryCreated;
import com.brilabex.sdk.EngineUpcalls;
import com.brilabex.sdk.route.Route;
import com.brilabex.sdk.route.RouteRequest;
import com.brilabex.sdk.route.simulator.NmeaLogSimulator;
import com.brilabex.sdk.route.simulator.NmeaLogSimulatorProvider;
import com.brilabex.sdk.route.simulator.PositionSimulator;
import com.brilabex.sdk.route.simulator.RouteDemonstrateSimulator;
import com.brilabex.sdk.route.simulator.RouteDemonstrateSimulatorProvider;
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Positions from the device and from custom sources, trajectories and the position simulators. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PositionManagerTest.ShadowGpsLocationManager.class, PositionManagerTest.ShadowPositionManager.class,
        PositionManagerTest.ShadowTrajectoryManager.class, PositionManagerTest.ShadowNmeaLogSimulator.class,
        PositionManagerTest.ShadowRouteDemonstrateSimulator.class})
public class PositionManagerTest {
    private PositionManager positions;

    /** The engine's side of the device location feed: keeps what it is handed. */
    @Implements(className = "com.brilabex.sdk.low.gps.GpsLocationManager")
    public static class ShadowGpsLocationManager {
        static final List<LocationInfo> locations = new ArrayList<>();

        @Implementation
        protected static void UpdateLocation(LocationInfo info) {
            locations.add(info);
        }
    }

    /** The engine's side of the custom positioner: keeps what it is handed. */
    @Implements(PositionManager.class)
    public static class ShadowPositionManager {
        /**
         * Positions and courses share one list, so their relative order is checked.
         */
        static final List<Object> updates = new ArrayList<>();

        @Implementation
        protected void UpdatePosition(GeoPosition position) {
            updates.add(position);
        }

        @Implementation
        protected void UpdateCourse(GeoCourse course) {
            updates.add(course);
        }
    }

    /** The engine's side of trajectory creation: keeps the callback it is handed. */
    @Implements(TrajectoryManager.class)
    public static class ShadowTrajectoryManager {
        /**
         * Holds the wrapper from the last CreateTrajectory call; null before it.
         */
        static GenericListenerWrapperWithErrorHandling<Integer, Trajectory.ResultCode> listener;

        @Implementation
        protected void CreateTrajectory(GenericListenerWrapperWithErrorHandling<Integer, Trajectory.ResultCode> wrapper) {
            listener = wrapper;
        }
    }

    /** The engine's side of the simulators: keeps the source each start hands it. */
    @Implements(NmeaLogSimulator.class)
    public static class ShadowNmeaLogSimulator {
        /**
         * Holds either a log path or a Route, depending on which simulator started.
         */
        static final List<Object> started = new ArrayList<>();

        @Implementation
        protected void StartSimulation(long ref, String logFilePath) {
            started.add(logFilePath);
        }
    }

    @Implements(RouteDemonstrateSimulator.class)
    public static class ShadowRouteDemonstrateSimulator {
        @Implementation
        protected void StartDemonstration(long ref, Route route) {
            // Records into the NMEA shadow's list, so both starts appear in one ordered list.
            ShadowNmeaLogSimulator.started.add(route);
        }
    }

    @Before
    public void setUp() throws Exception {
        ShadowGpsLocationManager.locations.clear();
        ShadowPositionManager.updates.clear();
        ShadowTrajectoryManager.listener = null;
        ShadowNmeaLogSimulator.started.clear();
        EngineUpcalls.start();
        positions = PositionManagerProvider.getInstance().get();
    }

    @After
    public void tearDown() {
        EngineUpcalls.stop();
    }

    @Test
    public void deviceLocationsReachTheEngineAndItsPositionsReachTheApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BrilabexEngine.INSTANCE.openGpsConnection();
        // Idles the main looper so that work the connection posted there runs before a location is
        // simulated.
        ShadowLooper.idleMainLooper();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.1486);
        fix.setLongitude(17.1077);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Robolectric's LocationManager shadow delivers this fix to the registered listeners.
        shadowOf(locationManager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        // Exactly one LocationInfo reached the engine for the one fix.
        assertEquals(1, ShadowGpsLocationManager.locations.size());
        // Converting the kept info back to a Location shows that the coordinates survive the trip
        // to within 1e-9 degrees.
        Location handed = ShadowGpsLocationManager.locations.get(0).toLocation(LocationManager.GPS_PROVIDER);
        assertEquals(48.1486, handed.getLatitude(), 1e-9);
        assertEquals(17.1077, handed.getLongitude(), 1e-9);

        List<Object> received = new ArrayList<>();
        positions.addPositionChangeListener(new PositionManager.PositionChangeListener() {
            @Override
            public void onPositionChanged(GeoPosition position) {
                received.add(position);
            }

            @Override
            public void onCourseChanged(GeoCourse course) {
                received.add(course);
            }
        });
        positions.startPositionUpdating();
        GeoPosition position = new GeoPosition(new GeoCoordinates(48.1486, 17.1077), 12.0, 90f, 1000L);
        GeoCourse course = new GeoCourse(90f, 5f, 1000L);
        EngineUpcalls.call(positions, "onPositionChanged", position);
        EngineUpcalls.call(positions, "onCourseChanged", course);
        // Both upcalls reach the one listener in the order they were sent.
        assertEquals(Arrays.asList(position, course), received);
    }

    @Test
    public void customPositionUpdaterFeedsTheEngineUntilReplaced() {
        CustomPositionUpdater updater = new CustomPositionUpdater();
        positions.setCustomPositionUpdater(updater);
        GeoPosition position = new GeoPosition(new GeoCoordinates(48.2, 17.2), 3.0, 45f, 2000L);
        GeoCourse course = new GeoCourse(45f, 2f, 2000L);
        // While the updater is set on the manager, each of its calls is passed on to the engine's
        // UpdatePosition or UpdateCourse.
        updater.updatePosition(position);
        updater.updateCourse(course);
        assertEquals(Arrays.asList(position, course), ShadowPositionManager.updates);

        positions.setCustomPositionUpdater(null);
        updater.updatePosition(position);
        // Once the updater is replaced with null, its calls no longer reach the engine, so the
        // count stays at 2.
        assertEquals(2, ShadowPositionManager.updates.size());
    }

    @Test
    public void trajectoryIsCreatedByTheEngineAndDestroyed() throws Exception {
        TrajectoryManager trajectories = TrajectoryManagerProvider.getInstance().get();
        List<Trajectory> created = new ArrayList<>();
        trajectories.createTrajectory(new OnTrajectoryCreated() {
            @Override
            public void onSuccess(Trajectory trajectory) {
                created.add(trajectory);
            }

            @Override
            public void onError(Trajectory.ResultCode resultCode) {
                throw new AssertionError(resultCode);
            }
        });
        // Answers through the kept wrapper with 4, then idles the main looper before the one
        // created trajectory is checked.
        ShadowTrajectoryManager.listener.accept(4);
        ShadowLooper.idleMainLooper();
        assertEquals(1, created.size());
        Trajectory trajectory = created.get(0);
        // A newly created trajectory is valid until destroyTrajectory, which makes it invalid.
        assertTrue(trajectory.isValid());
        trajectories.destroyTrajectory(trajectory);
        assertFalse(trajectory.isValid());
    }

    @Test
    public void simulatorsStartOnTheirSourcesAndReportSimulatedPositions() throws Exception {
        // The provider is given the log path, which is exactly what StartSimulation receives
        // below.
        NmeaLogSimulator nmea = NmeaLogSimulatorProvider.getInstance("/sdcard/drive.nmea").get();
        RouteRequest request = new RouteRequest();
        request.setStart(new GeoCoordinates(48.1486, 17.1077), null);
        request.setDestination(new GeoCoordinates(48.7164, 21.2611), null);
        // A Route built the engine's way from a two-waypoint request, for the demonstration
        // simulator.
        Route route = EngineUpcalls.create(Route.class, 5, new GeoBoundingBox(GeoCoordinates.Invalid, GeoCoordinates.Invalid),
                request, Arrays.asList(request.getStart(), request.getDestination()), new ArrayList<>());
        RouteDemonstrateSimulator demonstration = RouteDemonstrateSimulatorProvider.getInstance(route).get();

        nmea.start();
        demonstration.start();
        // The NMEA start hands over its path and the demonstration start its route, in that order.
        assertEquals(Arrays.asList("/sdcard/drive.nmea", route), ShadowNmeaLogSimulator.started);

        // both simulators hand the engine's upcalls to their common base: one stands for both
        List<Object> events = new ArrayList<>();
        demonstration.addPositionSimulatorListener(new PositionSimulator.PositionSimulatorListener() {
            @Override
            public void onSimulatedPositionChanged(GeoPosition geoPosition, float speed) {
                events.add(geoPosition);
            }

            @Override
            public void onSimulatedStateChanged(int state) {
                events.add(state);
            }
        });
        GeoPosition position = new GeoPosition(new GeoCoordinates(48.15, 17.11), 13.9, 80f, 3000L);
        // The state is sent before the position, and the listener records them in the same order.
        // The speed of 1 is not recorded.
        EngineUpcalls.call(demonstration, "onSimulatedStateChanged", PositionSimulator.SimulatorState.Playing);
        EngineUpcalls.call(demonstration, "onSimulatedPositionChanged", position, 1f);
        assertEquals(Arrays.asList(PositionSimulator.SimulatorState.Playing, position), events);
    }
}
