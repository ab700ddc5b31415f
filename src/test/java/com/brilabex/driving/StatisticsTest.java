/*
 * Drives the statistics requests of the server API against a MockWebServer and checks both sides:
 * what the app's callback receives, and which method, path, header and JSON body reached the
 * server. send() collects the callback's results in a list and waits for exactly one. takeCall()
 * takes the next recorded request and checks its method and path. Responses are enqueued in the
 * order the client is expected to ask for them, so each test also pins the sequence of token,
 * authentication and retry calls around a statistics call.
 */
package com.brilabex.driving;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilabex.driving.api.ServerApi;
import com.brilabex.driving.api.StatsPeriod;
import com.brilabex.driving.api.TripDetails;
import com.brilabex.driving.api.TripsView;
import com.brilabex.driving.api.UserStats;
import com.brilabex.driving.api.request.Request;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/** The statistics calls of Driving.getServerApi() against the trip server, with token refresh and one retry. */
public class StatisticsTest extends DrivingAppHost {

    /**
     * Token endpoint reply used wherever a refresh succeeds; its access token shows up as Bearer
     * fresh-token on the call that follows.
     */
    private static final String FRESH_TOKEN =
            "{\"access_token\":\"fresh-token\",\"refresh_token\":\"refresh-2\",\"expires_in\":86400}";

    /** Sends the request as an app does and returns what its callback got: success, error code, data. */
    private <T> Object[] send(Request<T> request) throws Exception {
        List<Object[]> results = new ArrayList<>();
        // The callback is attached before send(), and every invocation is stored, so a second
        // callback for one request would fail the size check below.
        request.callback((successful, errorCode, data) -> results.add(new Object[] {successful, errorCode, data})).send();
        // The callback arrives asynchronously, so the result is polled for rather than read at
        // once.
        waitFor(() -> !results.isEmpty());
        assertEquals(1, results.size());
        return results.get(0);
    }

    private RecordedRequest takeCall(String methodAndPath) throws Exception {
        RecordedRequest request = take();
        // Compares method and path as one string with the query included, e.g. GET
        // /api/v2/trip/user-trip-detail?externalId=trip-42.
        assertEquals(methodAndPath, request.getMethod() + " " + request.getPath());
        return request;
    }

    @Test
    public void fiveStatisticsCallsReachTheTripServerAndHandBackItsData() throws Exception {
        ServerApi api = initialized().getServerApi();

        server.enqueue(new MockResponse().setBody("{\"data\":{\"page\":0,\"pageSize\":20,\"pagesCount\":1,"
                + "\"totalItemsCount\":1,\"items\":[{\"externalId\":\"trip-42\",\"totalScore\":87.5}]}}"));
        // Index 2 of the callback result is the parsed data; the two dates bound the trips' start
        // dates.
        TripsView trips = (TripsView) send(api.userTrips(new Date(1700000000000L), new Date(1710000000000L))
                .pageSize(20))[2];
        assertEquals("trip-42", trips.getTrips()[0].getExternalId());
        RecordedRequest tripsCall = takeCall("POST /api/v2/trip/user-trips");
        // A call made right after initialization carries the token that initialization obtained.
        assertEquals("Bearer user-token", tripsCall.getHeader("Authorization"));
        String filter = tripsCall.getBody().readUtf8();
        // The filter body carries the start-date bound and the page size set on the request.
        assertTrue(filter, filter.contains("\"tripStartDateFromInclusive\":") && filter.contains("\"pageSize\":20"));

        server.enqueue(new MockResponse().setBody("{\"data\":{\"externalId\":\"trip-42\",\"totalScore\":87.5,"
                + "\"vehicleSettings\":{\"vehicleType\":\"truck\"}}}"));
        TripDetails details = (TripDetails) send(api.userTripDetails("trip-42"))[2];
        assertEquals(87.5, details.getTotalScore(), 0.0);
        // The lowercase server string truck is mapped to the enum constant.
        assertEquals(VehicleType.Truck, details.getVehicleSettings().getVehicleType());
        takeCall("GET /api/v2/trip/user-trip-detail?externalId=trip-42");

        server.enqueue(new MockResponse().setBody("{\"data\":[{\"period\":{\"periodType\":\"last7Days\"},\"tripsCount\":3}]}"));
        UserStats live = ((UserStats[]) send(api.liveStats())[2])[0];
        assertEquals(StatsPeriod.Type.Last7Days, live.getPeriod().getType());
        assertEquals(3, live.getTripsCount());
        takeCall("GET /api/v2/user-stats/live-stats");

        server.enqueue(new MockResponse().setBody("{\"data\":[{\"period\":{\"periodType\":\"month\"},\"tripsCount\":9}]}"));
        assertEquals(9, ((UserStats[]) send(api.monthlyStats(2024, 3, 2024, 5))[2])[0].getTripsCount());
        // Months are sent zero-padded as year/month, so 2024 and 3 become 2024/03.
        assertEquals("{\"filter\":{\"startMonth\":\"2024/03\",\"endMonth\":\"2024/05\"}}",
                takeCall("POST /api/v2/user-stats/monthly-stats").getBody().readUtf8());

        server.enqueue(new MockResponse().setBody("{\"isSuccess\":true}"));
        // An answer with only isSuccess yields success, status 200 and no data.
        assertArrayEquals(new Object[] {true, 200, null}, send(api.setTripProperties("trip-42").userAsDriver(true)));
        assertEquals("{\"tripExternalId\":\"trip-42\",\"perspective\":{\"userAsDriver\":true}}",
                takeCall("POST /api/v2/trip/set-user-trip-perspective").getBody().readUtf8());
    }

    @Test
    public void tokenCloseToExpiryIsRefreshedBeforeTheCall() throws Exception {
        // The token is given 1800 seconds of life instead of 86400, which is close enough to
        // expiry for the client to refresh it before calling.
        ServerApi api = initialized(initializer("user-1"), 1800).getServerApi();
        server.enqueue(new MockResponse().setBody(FRESH_TOKEN));
        server.enqueue(new MockResponse().setBody("{\"data\":[]}"));

        // An empty data array becomes an empty UserStats array, not null.
        assertArrayEquals(new Object[] {true, 200, new UserStats[0]}, send(api.liveStats()));
        // The refresh is the first request, ahead of the statistics call.
        takeCall("POST /oauth2/token");
        assertEquals("Bearer fresh-token", takeCall("GET /api/v2/user-stats/live-stats").getHeader("Authorization"));
    }

    @Test
    public void unauthorizedCallIsRetriedOnceWithARefreshedToken() throws Exception {
        ServerApi api = initialized().getServerApi();
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody(FRESH_TOKEN));
        // The retried call is answered with 401 again.
        server.enqueue(new MockResponse().setResponseCode(401));

        // The second 401 is reported, not retried again.
        assertArrayEquals(new Object[] {false, 401, null}, send(api.liveStats()));
        assertEquals("Bearer user-token", takeCall("GET /api/v2/user-stats/live-stats").getHeader("Authorization"));
        takeCall("POST /oauth2/token");
        assertEquals("Bearer fresh-token", takeCall("GET /api/v2/user-stats/live-stats").getHeader("Authorization"));
        // The exact total shows that no further request followed the second 401.
        assertEquals(6, server.getRequestCount());
    }

    @Test
    public void unauthorizedCallWhoseRefreshFailsAuthenticatesAgainAndIsRetried() throws Exception {
        ServerApi api = initialized().getServerApi();
        // After the 401 the refresh is answered with 400, so the client gets a device token,
        // exchanges the external user data for a jwt and takes a new token before retrying; the
        // responses are queued in that order.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(400));
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"device-token\"}"));
        server.enqueue(new MockResponse().setBody("{\"jwt\":\"user-jwt\"}"));
        server.enqueue(new MockResponse().setBody(FRESH_TOKEN));
        server.enqueue(new MockResponse().setBody("{\"isSuccess\":true}"));

        // The request succeeds even though no perspective field was set on it.
        assertArrayEquals(new Object[] {true, 200, null}, send(api.setTripProperties("trip-42")));
        takeCall("POST /api/v2/trip/set-user-trip-perspective");
        takeCall("POST /oauth2/token");
        takeCall("POST /oauth2/token");
        takeCall("POST /api/v2/user/authorize-external-user-data");
        takeCall("POST /oauth2/token");
        assertEquals("Bearer fresh-token",
                takeCall("POST /api/v2/trip/set-user-trip-perspective").getHeader("Authorization"));
    }
}
