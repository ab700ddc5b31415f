/*
 * Drives the Router the way its native side would, by invoking its upcall methods by name through
 * EngineUpcalls, and checks what the app's listeners receive. Each test first registers listeners
 * with computeRouteWithAlternatives. It then builds Route objects reflectively and reports
 * progress or results, each tagged with a compute id and a route index: index 0 is the primary
 * route, and later indexes follow the order of the alternative requests. EngineUpcalls.start runs
 * before the Router is fetched, and stop runs after each test. The first test also writes a
 * computed Route to a Parcel and reads it back.
 */
package com.brilabex.sdk.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.brilabex.sdk.EngineUpcalls;
import com.brilabex.sdk.position.GeoBoundingBox;
import com.brilabex.sdk.position.GeoCoordinates;
import com.brilabex.sdk.route.listeners.RouteComputeFinishedListener;
import com.brilabex.sdk.route.listeners.RouteComputeListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A route request computed by the Router and the resulting Route handed to the app. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private Router router;

    @Before
    public void setUp() throws Exception {
        EngineUpcalls.start();
        router = RouterProvider.getInstance().get();
    }

    @After
    public void tearDown() {
        EngineUpcalls.stop();
    }

    @Test
    public void computedRouteReachesTheAppAndSurvivesAParcel() throws Exception {
        RoutingOptions options = new RoutingOptions();
        options.setRoutingType(RoutingOptions.RoutingType.Shortest);
        options.setHighwayAvoided(true);
        RouteRequest request = new RouteRequest(options);
        request.setStart(new GeoCoordinates(48.1486, 17.1077), "Start");
        request.addViaPoint(new GeoCoordinates(48.3069, 18.0864), "Via");
        request.setDestination(new GeoCoordinates(48.7164, 21.2611), "Destination");

        List<Integer> progress = new ArrayList<>();
        List<Route> computed = new ArrayList<>();
        List<Route> finished = new ArrayList<>();
        RouteComputeListener computeListener = new RouteComputeListener() {
            @Override
            public void onProgress(int value) {
                progress.add(value);
            }

            @Override
            public void onComputeFinished(Route route, Router.RouteComputeStatus status) {
                // Asserted inside the callback, so a non-success status fails as soon as the
                // upcall delivers it.
                assertEquals(Router.RouteComputeStatus.Success, status);
                computed.add(route);
            }
        };
        RouteComputeFinishedListener finishedListener = (route, alternatives) -> {
            // Even with null passed for the alternative requests, the finished listener gets an
            // alternatives list, and that list must be empty.
            assertTrue(alternatives.isEmpty());
            finished.add(route);
        };
        router.computeRouteWithAlternatives(new PrimaryRouteRequest(request, computeListener), null, finishedListener);

        // the engine reports progress and then the primary route (compute 0, route 0)
        List<Waypoint> waypoints = new ArrayList<>();
        // Waypoints are gathered in route order (start, via points, destination), so index 1 is
        // the "Via" waypoint checked after the parcel round trip.
        waypoints.add(request.getStart());
        waypoints.addAll(request.getViaPoints());
        waypoints.add(request.getDestination());
        // The first corner takes the destination's latitude and the start's longitude, and the
        // second takes the start's latitude and the destination's longitude, so the box spans all
        // three waypoints, including the via point at 48.3069, 18.0864.
        GeoBoundingBox box = new GeoBoundingBox(new GeoCoordinates(48.7164, 17.1077), new GeoCoordinates(48.1486, 21.2611));
        // Route id 7 is checked again on the restored copy; the maneuver list is empty because no
        // maneuvers are checked.
        Route route = EngineUpcalls.create(Route.class, 7, box, request, waypoints, new ArrayList<RouteManeuver>());
        // Progress 50 for compute 0, route 0 must reach onProgress once and unchanged.
        EngineUpcalls.call(router, "onProgressUpdate", 50, 0, 0);
        EngineUpcalls.call(router, "onComputeFinished", route, Router.RouteComputeStatus.Success, 0, 0);

        // With no alternatives requested, the primary result reaches both the per-request listener
        // and the finished listener, once each.
        assertEquals(Collections.singletonList(50), progress);
        assertEquals(Collections.singletonList(route), computed);
        assertEquals(Collections.singletonList(route), finished);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(route, 0);
        // Rewinds the parcel so the read starts at the data just written; without it, the read
        // would begin at the end.
        parcel.setDataPosition(0);
        Route restored = parcel.readParcelable(Route.class.getClassLoader());
        parcel.recycle();

        assertNotNull(restored);
        // A different instance shows the route was rebuilt from the parcel data and not handed
        // back as the same object.
        assertNotSame(route, restored);
        assertEquals(7, restored.getRouteId());
        assertEquals(box, restored.getBoundingBox());
        // Relies on Waypoint equality, so start, via and destination must come back equal and in
        // the same order.
        assertEquals(waypoints, restored.getWaypoints());
        assertEquals("Via", restored.getWaypoints().get(1).getPayload());
        assertEquals(new GeoCoordinates(48.7164, 21.2611), restored.getDestination().getOriginalPosition());
        // The nested RouteRequest and its RoutingOptions travel in the parcel too, so both option
        // values set at the top of the test come back.
        assertTrue(restored.getRouteRequest().getRoutingOptions().isHighwayAvoided());
        assertEquals(RoutingOptions.RoutingType.Shortest, restored.getRouteRequest().getRoutingOptions().getRoutingType());
    }

    @Test
    public void computeFinishesOnceEveryRouteIsReportedAndDropsFailedAlternatives() throws Exception {
        RouteRequest request = new RouteRequest();
        request.setStart(new GeoCoordinates(48.1486, 17.1077), null);
        request.setDestination(new GeoCoordinates(48.7164, 21.2611), null);
        List<Object> primaryResults = new ArrayList<>();
        List<Object> fastestResults = new ArrayList<>();
        List<Object> finished = new ArrayList<>();
        // Route index 0 is the primary request, 1 the Fastest alternative and 2 the Economic one;
        // the Economic results go to a list nothing reads.
        router.computeRouteWithAlternatives(new PrimaryRouteRequest(request, resultsInto(primaryResults)),
                Arrays.asList(new AlternativeRouteRequest(AlternativeRouteRequest.RouteAlternativeType.Fastest, resultsInto(fastestResults)),
                        new AlternativeRouteRequest(AlternativeRouteRequest.RouteAlternativeType.Economic, resultsInto(new ArrayList<>()))),
                (route, alternatives) -> {
                    finished.add(route);
                    finished.add(alternatives);
                });
        // Geometry is not checked here, so both corners are invalid coordinates.
        GeoBoundingBox box = new GeoBoundingBox(GeoCoordinates.Invalid, GeoCoordinates.Invalid);
        Route primary = EngineUpcalls.create(Route.class, 1, box, request, new ArrayList<Waypoint>(), new ArrayList<RouteManeuver>());
        Route fastest = EngineUpcalls.create(Route.class, 2, box, request, new ArrayList<Waypoint>(), new ArrayList<RouteManeuver>());

        // The Fastest alternative arrives before the primary route, so delivery must not depend on
        // the order of arrival.
        EngineUpcalls.call(router, "onComputeFinished", fastest, Router.RouteComputeStatus.Success, 0, 1);
        EngineUpcalls.call(router, "onComputeFinished", primary, Router.RouteComputeStatus.Success, 0, 0);
        // Two of the three routes are reported, so the finished listener must not have fired yet.
        assertTrue(finished.isEmpty());
        // The Economic alternative fails without a route; as the last outstanding result, it is
        // what triggers the finished callback.
        EngineUpcalls.call(router, "onComputeFinished", null, Router.RouteComputeStatus.PathNotFound, 0, 2);

        assertEquals(Collections.singletonList(primary), primaryResults);
        assertEquals(Collections.singletonList(fastest), fastestResults);
        // The failed Economic alternative is left out, so the finished listener gets the primary
        // route and a one-element list pairing Fastest with its route; the match relies on
        // AlternativeRouteResult equality.
        assertEquals(Arrays.asList(primary, Collections.singletonList(
                new AlternativeRouteResult(AlternativeRouteRequest.RouteAlternativeType.Fastest, fastest))), finished);
    }

    /**
     * Builds a listener that ignores progress and records each finished result in the given list.
     */
    private static RouteComputeListener resultsInto(List<Object> results) {
        return new RouteComputeListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComputeFinished(Route route, Router.RouteComputeStatus status) {
                // A failed compute delivers a null route, so the status is stored in its place and
                // the assertions can tell a failure from a success.
                results.add(route == null ? status : route);
            }
        };
    }
}
