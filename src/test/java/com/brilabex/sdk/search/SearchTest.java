/*
 * Checks that search results and place details coming back from the engine reach the app's
 * listeners in the expected form. Robolectric shadows replace the engine-facing methods of
 * SearchManager, Session and PlacesManager. Init returns fixed handles, while the session and
 * place calls only store the listener they are handed, in static fields. Each test makes a public
 * SDK call, feeds results into the stored listener as the engine would, and asserts on what the
 * app's listener recorded. The static fields are cleared before each test, so a listener kept from
 * an earlier test is never reused.
 */
package com.brilabex.sdk.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brilabex.sdk.places.Place;
import com.brilabex.sdk.places.PlaceLink;
import com.brilabex.sdk.places.PlacesManager;
import com.brilabex.sdk.places.PlacesManagerProvider;
import com.brilabex.sdk.position.GeoBoundingBox;
import com.brilabex.sdk.position.GeoCoordinates;
import com.brilabex.sdk.EngineUpcalls;
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling;
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling2;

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

/** A search session's geocoding and places results, and place details, reaching the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SearchTest.ShadowSearchManager.class, SearchTest.ShadowSession.class, SearchTest.ShadowPlacesManager.class})
public class SearchTest {
    private static final GeoCoordinates HERE = new GeoCoordinates(48.1486, 17.1077);
    private static final GeoBoundingBox AROUND = new GeoBoundingBox(new GeoCoordinates(48.2, 17.0), new GeoCoordinates(48.1, 17.2));

    /** The engine's side of the search: creates its search handles. */
    @Implements(SearchManager.class)
    public static class ShadowSearchManager {
        @Implementation
        protected Object Init() throws Exception {
            // Builds the nested SearchHandles class by its binary name, where $ separates the
            // nested class, from seven long values, so SearchManager gets its handles without a
            // real Init.
            return EngineUpcalls.create(Class.forName("com.brilabex.sdk.search.SearchManager$SearchHandles"), 1L, 2L, 3L, 4L, 5L, 6L, 7L);
        }
    }

    /** The engine's side of a session: keeps the callbacks it is handed. */
    @Implements(Session.class)
    public static class ShadowSession {
        /**
         * Static so the test body can reach the listener the SDK passed down; each call overwrites
         * the last, so only the most recent request can be answered.
         */
        static GenericListenerWrapperWithErrorHandling<List<GeocodingResult>, ResultStatus> geocoding;
        static GenericListenerWrapperWithErrorHandling2<List<Place>, String, ResultStatus> places;

        @Implementation
        protected void Geocode(SearchRequest request, GenericListenerWrapperWithErrorHandling<List<GeocodingResult>, ResultStatus> listener) {
            // Nothing is answered here; the test later calls accept on the stored listener to
            // deliver results.
            geocoding = listener;
        }

        @Implementation
        protected void SearchPlaces(PlaceRequest request, GenericListenerWrapperWithErrorHandling2<List<Place>, String, ResultStatus> listener) {
            places = listener;
        }
    }

    /** The engine's side of place details: keeps the callback it is handed. */
    @Implements(PlacesManager.class)
    public static class ShadowPlacesManager {
        static GenericListenerWrapperWithErrorHandling<Place, PlacesManager.ErrorCode> place;

        @Implementation
        protected void LoadPlace(long nativeRef, PlaceLink link, GenericListenerWrapperWithErrorHandling<Place, PlacesManager.ErrorCode> listener) {
            place = listener;
        }
    }

    @Before
    public void setUp() throws Exception {
        ShadowSession.geocoding = null;
        ShadowSession.places = null;
        ShadowPlacesManager.place = null;
        EngineUpcalls.start();
    }

    @After
    public void tearDown() {
        EngineUpcalls.stop();
    }

    @Test
    public void geocodingResultsReachTheAppWithTheirFlatData() throws Exception {
        SearchManager search = SearchManagerProvider.getInstance().get();
        // The id returned for the favorite is carried by the FlatDataResult below, and the payload
        // assertion shows that result resolved back to this FlatData.
        long favorite = search.addFavoriteData(new FlatData("Home", "Main street 1", HERE, HERE));
        Session session = search.newOfflineSession();

        List<GeocodingResult> results = new ArrayList<>();
        session.geocode(new SearchRequest("home", HERE), new GeocodingResultsListener() {
            @Override
            public void onGeocodingResults(List<? extends GeocodingResult> list) {
                results.addAll(list);
            }

            @Override
            public void onGeocodingResultsError(ResultStatus errorCode) {
                throw new AssertionError(errorCode);
            }
        });
        // An ordinary street result, expected to pass through untouched.
        GeocodingResult street = new GeocodingResult(ResultType.STREET, 120.0, "Home street", "Bratislava",
                Collections.<StringRange>emptyList(), HERE, AROUND);
        FlatDataResult flat = new FlatDataResult(ResultType.FLAT_DATA, 0.0, "Home", "Main street 1",
                Collections.singletonList(new StringRange(0, 4)), HERE, AROUND, favorite);
        // The engine's answer, in order: one ordinary result, then one flat-data result.
        ShadowSession.geocoding.accept(Arrays.asList(street, flat));

        assertEquals(2, results.size());
        // The street result arrives as the same object, while the flat result comes back as a
        // FavoriteDataResult carrying the favorite's title, flat type and payload.
        assertSame(street, results.get(0));
        FavoriteDataResult home = (FavoriteDataResult) results.get(1);
        assertEquals("Home", home.getTitle());
        assertEquals(FlatResultType.FAVORITE, home.getFlatType());
        assertEquals(HERE, home.getPayload());
        search.closeSession(session);
    }

    @Test
    public void placesResultsReachTheApp() throws Exception {
        Session session = SearchManagerProvider.getInstance().get().newOnlineSession();
        List<Object> found = new ArrayList<>();
        session.searchPlaces(new PlaceRequest(HERE, Collections.singletonList("restaurant"), 500), new PlacesListener() {
            @Override
            public void onPlacesLoaded(List<Place> places, String requestedCategoryTag) {
                found.add(places);
                found.add(requestedCategoryTag);
            }

            @Override
            public void onPlacesError(ResultStatus status) {
                found.add(status);
            }
        });
        PlaceLink link = new PlaceLink(HERE, new byte[] {7});
        Place place = new Place(link, Collections.singletonList(new PlaceResultDetail("name", "Bistro")));
        // The engine answers with an empty category tag.
        ShadowSession.places.accept(Collections.singletonList(place), "");
        // The empty tag reaches the app as null, recorded right after the places list.
        assertEquals(Arrays.asList(Collections.singletonList(place), null), found);

        List<Place> loaded = new ArrayList<>();
        // Place details go through PlacesManager, whose LoadPlace shadow stores this listener in
        // the same way.
        PlacesManagerProvider.getInstance().get().loadPlace(link, new PlacesManager.PlaceListener() {
            @Override
            public void onPlaceLoaded(Place detail) {
                loaded.add(detail);
            }

            @Override
            public void onPlaceError(PlacesManager.ErrorCode error) {
                throw new AssertionError(error);
            }
        });
        // The same Place object is delivered, and its first detail keeps the value "Bistro".
        ShadowPlacesManager.place.accept(place);
        assertEquals(Collections.singletonList(place), loaded);
        assertEquals("Bistro", loaded.get(0).getDetails().get(0).getValue());
    }
}
