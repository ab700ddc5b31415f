/*
 * Tests NavigationManager, IncidentsManager and RouteExplorer, with three nested Robolectric
 * shadows in place of the engine. The incident and route-explorer shadows keep the result wrapper
 * each request hands over, so a test can answer through it as the engine would. The navigation
 * shadow records each StartNotification and StopNotification as text. setUp clears that static
 * state, starts the engine upcalls, fetches the NavigationManager and builds a route from a
 * request with two waypoints; tearDown stops the upcalls. Engine events are sent by method name
 * through EngineUpcalls and checked at the app's listeners.
 */
package com.brilabex.sdk.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brilabex.sdk.navigation.explorer.RouteExplorer;
import com.brilabex.sdk.navigation.incidents.Incident;
import com.brilabex.sdk.navigation.incidents.IncidentLink;
import com.brilabex.sdk.navigation.incidents.IncidentsManager;
import com.brilabex.sdk.navigation.routeeventnotifications.LaneInfo;
import com.brilabex.sdk.navigation.routeeventnotifications.SpeedLimitInfo;
import com.brilabex.sdk.navigation.routeeventnotifications.TruckAidInfo;
import com.brilabex.sdk.navigation.traffic.TrafficManager;
import com.brilabex.sdk.navigation.traffic.TrafficManagerProvider;
import com.brilabex.sdk.navigation.traffic.TrafficNotification;
import com.brilabex.sdk.position.GeoBoundingBox;
import com.brilabex.sdk.position.GeoCoordinates;
import com.brilabex.sdk.EngineUpcalls;
import com.brilabex.sdk.route.Route;
import com.brilabex.sdk.route.RouteRequest;
import com.brilabex.sdk.search.PlaceResultDetail;
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Navigation on a route, its route-event listeners, traffic, incidents and the route explorer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NavigationManagerTest.ShadowIncidentsManager.class, NavigationManagerTest.ShadowRouteExplorer.class,
        NavigationManagerTest.ShadowNavigationManager.class})
public class NavigationManagerTest {
    private NavigationManager navigation;
    // Built in setUp and used both for navigation and for traffic exploration.
    private Route route;

    /** The engine's side of the incident download: keeps the callback it is handed. */
    @Implements(IncidentsManager.class)
    public static class ShadowIncidentsManager {
        /**
         * Static, so the test can reach the wrapper without a handle on the shadow instance; null
         * until LoadIncident runs.
         */
        static GenericListenerWrapperWithErrorHandling<Incident, IncidentsManager.ErrorCode> listener;

        @Implementation
        protected void LoadIncident(IncidentLink link, GenericListenerWrapperWithErrorHandling<Incident, IncidentsManager.ErrorCode> wrapper) {
            listener = wrapper;
        }
    }

    /** The engine's side of the traffic exploration: keeps the callback it is handed. */
    @Implements(RouteExplorer.class)
    public static class ShadowRouteExplorer {
        /**
         * Holds the wrapper from the last ExploreTrafficOnRoute call; null before it.
         */
        static GenericListenerWrapperWithErrorHandling<TrafficNotification, TrafficManager.ErrorCode> listener;

        @Implementation
        protected void ExploreTrafficOnRoute(Route route, GenericListenerWrapperWithErrorHandling<TrafficNotification, TrafficManager.ErrorCode> wrapper) {
            listener = wrapper;
        }
    }

    /** The engine's side of route-event notifications: records which are switched on and off. */
    @Implements(NavigationManager.class)
    public static class ShadowNavigationManager {
        /**
         * Entries read "start <type>" or "stop <type>", in call order.
         */
        static final List<String> switched = new ArrayList<>();

        @Implementation
        protected void StartNotification(int type) {
            switched.add("start " + type);
        }

        @Implementation
        protected void StopNotification(int type) {
            switched.add("stop " + type);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Shadow fields are static and would carry over between tests without this reset.
        ShadowIncidentsManager.listener = null;
        ShadowRouteExplorer.listener = null;
        ShadowNavigationManager.switched.clear();
        EngineUpcalls.start();
        navigation = NavigationManagerProvider.getInstance().get();
        RouteRequest request = new RouteRequest();
        request.setStart(new GeoCoordinates(48.1486, 17.1077), null);
        request.setDestination(new GeoCoordinates(48.7164, 21.2611), null);
        List<Object> waypoints = new ArrayList<>();
        waypoints.add(request.getStart());
        waypoints.add(request.getDestination());
        // The Route is built through EngineUpcalls.create, the way an engine result would be. It
        // gets the request, the start and destination as its two waypoints, an empty list, and a
        // bounding box of two invalid coordinates.
        route = EngineUpcalls.create(Route.class, 3, new GeoBoundingBox(GeoCoordinates.Invalid, GeoCoordinates.Invalid),
                request, waypoints, new ArrayList<>());
    }

    @After
    public void tearDown() {
        // Ends the upcalls that setUp started, so the next test's setUp begins again.
        EngineUpcalls.stop();
    }

    @Test
    public void routeEventsReachTheAppListeners() throws Exception {
        navigation.setRouteForNavigation(route);
        List<SpeedLimitInfo> speedLimits = new ArrayList<>();
        List<LaneInfo> lanes = new ArrayList<>();
        List<TrafficNotification> traffic = new ArrayList<>();
        navigation.addOnSpeedLimitListener(speedLimits::add);
        navigation.addOnLaneListener(lanes::add);
        navigation.addOnTrafficChangedListener(traffic::add);
        TrafficManagerProvider.getInstance().get().enableTrafficService();

        SpeedLimitInfo speedLimit = new SpeedLimitInfo(50f, 62f, true, 0, SpeedLimitInfo.SpeedUnits.Kilometers,
                90f, 300, new GeoCoordinates(48.2, 17.2), Collections.emptyList());
        // Each event is sent as an engine upcall by method name. The listeners are method
        // references that just collect what arrives.
        EngineUpcalls.call(navigation, "onSpeedLimitChanged", speedLimit);
        LaneInfo laneInfo = new LaneInfo(Collections.singletonList("straight"), true);
        EngineUpcalls.call(navigation, "onLaneInfoChanged", laneInfo);
        TrafficNotification jam = EngineUpcalls.create(TrafficNotification.class, new ArrayList<>(), 240, 2);
        EngineUpcalls.call(navigation, "onTrafficChanged", jam);

        assertEquals(Collections.singletonList(speedLimit), speedLimits);
        // The miles figure comes back as a whole number: 31, which matches 50 km/h at about 31.07
        // mph.
        assertEquals(31, speedLimits.get(0).getSpeedLimit(SpeedLimitInfo.SpeedUnits.Miles));
        assertEquals(Collections.singletonList(laneInfo), lanes);
        assertEquals(Collections.singletonList(jam), traffic);
    }

    @Test
    public void audioTruckAidListenerAnswersTheEngine() throws Exception {
        TruckAidInfo info = new TruckAidInfo(new GeoCoordinates(48.2, 17.2), new GeoCoordinates(48.21, 17.21), "SVK",
                TruckAidInfo.RestrictionType.values()[0], TruckAidInfo.TurnClassification.Left,
                TruckAidInfo.TruckAidImportance.values()[0], 4, 1, 120, 10, true);
        // With no audio truck-aid listener set, the upcall answers false to the engine.
        assertFalse((Boolean) EngineUpcalls.call(navigation, "onTruckAidAudioWarning", info));

        List<TruckAidInfo> heard = new ArrayList<>();
        navigation.setAudioTruckAidListener(truckAid -> heard.add(truckAid));
        // Once a listener is set, the upcall answers true and passes the info to it.
        assertTrue((Boolean) EngineUpcalls.call(navigation, "onTruckAidAudioWarning", info));
        assertEquals(Collections.singletonList(info), heard);
    }

    @Test
    public void notificationRunsWhileAVisualOrAudioListenerIsSet() {
        // A no-op visual listener; only its presence matters for switching.
        NavigationManager.OnRailwayCrossingListener visual = info -> { };
        navigation.addOnRailwayCrossingListener(visual);
        navigation.setAudioRailwayCrossingListener(info -> true);
        navigation.removeOnRailwayCrossingListener(visual);
        // Adding the visual listener starts notification type 3 once. Setting the audio listener
        // while type 3 runs adds nothing, and removing the visual one while audio remains does not
        // stop it.
        assertEquals(Collections.singletonList("start 3"), ShadowNavigationManager.switched);
        navigation.setAudioRailwayCrossingListener(null);
        // Clearing the last listener, here the audio one, stops type 3.
        assertEquals(Arrays.asList("start 3", "stop 3"), ShadowNavigationManager.switched);
    }

    @Test
    public void incidentAndExploredTrafficReachTheApp() throws Exception {
        IncidentLink link = new IncidentLink("provider", new GeoCoordinates(48.2, 17.2), "accident", new byte[] {1, 2}, false);
        List<Incident> incidents = new ArrayList<>();
        List<IncidentsManager.ErrorCode> errors = new ArrayList<>();
        IncidentsManager.INSTANCE.loadIncident(link, new IncidentsManager.IncidentListener() {
            @Override
            public void onIncidentLoaded(Incident incident) {
                incidents.add(incident);
            }

            @Override
            public void onError(IncidentsManager.ErrorCode errorCode) {
                errors.add(errorCode);
            }
        });
        Incident incident = new Incident(link, Collections.singletonList(new PlaceResultDetail("description", "Accident")));
        // Answering through the kept wrapper, first with a result and then with an error, reaches
        // onIncidentLoaded and onError once each, with no looper idling before the checks.
        ShadowIncidentsManager.listener.accept(incident);
        ShadowIncidentsManager.listener.error(IncidentsManager.ErrorCode.INCIDENT_NOT_FOUND);
        assertEquals(Collections.singletonList(incident), incidents);
        assertEquals(Collections.singletonList(IncidentsManager.ErrorCode.INCIDENT_NOT_FOUND), errors);

        List<Object> explored = new ArrayList<>();
        RouteExplorer.INSTANCE.exploreTrafficOnRoute(route, new RouteExplorer.OnExploreTrafficOnRouteListener() {
            @Override
            public void onExploreTrafficLoaded(TrafficNotification notification) {
                explored.add(notification);
            }

            @Override
            public void onExploreTrafficError(TrafficManager.ErrorCode error) {
                explored.add(error);
            }
        });
        TrafficNotification notification = EngineUpcalls.create(TrafficNotification.class, new ArrayList<>(), 60, 1);
        // Traffic exploration follows the same wrapper pattern: accept goes to
        // onExploreTrafficLoaded and error goes to onExploreTrafficError, both into one list in
        // call order.
        ShadowRouteExplorer.listener.accept(notification);
        ShadowRouteExplorer.listener.error(TrafficManager.ErrorCode.SERVICE_DISABLED);
        // assertSame shows that the notification object itself is delivered.
        assertSame(notification, explored.get(0));
        assertEquals(TrafficManager.ErrorCode.SERVICE_DISABLED, explored.get(1));
    }
}
