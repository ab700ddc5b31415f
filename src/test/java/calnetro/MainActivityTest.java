/*
 * Starts the app's MainActivity on the DrivingAppHost test host and checks which peer objects the
 * runtime activates and which calls reach their managed side. Shadows replace the n_* methods of
 * the init listener, tracking manager and engine listener peers, so each call appends a line to
 * the shared list managed. The single test drives the driving library through authentication, the
 * service and a trip-start upcall. It then drives the maps engine through init completion and a
 * speed limit upcall, and compares both the activations and managed against fixed expected lists.
 */
package calnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brilabex.driving.Driving;
import com.brilabex.driving.DrivingAppHost;
import com.brilabex.driving.DrivingService;
import com.brilabex.driving.data.GpsPosition;
import com.brilabex.sdk.EngineUpcalls;
import com.brilabex.sdk.context.BrilabexContext;
import com.brilabex.sdk.navigation.NavigationManager;
import com.brilabex.sdk.navigation.NavigationManagerProvider;
import com.brilabex.sdk.navigation.routeeventnotifications.SpeedLimitInfo;
import com.brilabex.sdk.position.GeoCoordinates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mono.android.TypeManager;
import mono.com.brilabex.driving.Driving_InitListenerImplementor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start as a person starts it, printing what it did. Run it alone with
 * {@code mvn -B test -Dtest=calnetro.MainActivityTest}.
 */
@Config(shadows = {MainActivityTest.InitListenerCode.class, MainActivityTest.TrackingCode.class,
        MainActivityTest.EngineListenerCode.class})
public class MainActivityTest extends DrivingAppHost {
    /** What reaches the app's managed code (not here) through the peers' n_* methods. */
    static final List<String> managed = Collections.synchronizedList(new ArrayList<>());

    // Records both overloads, so a single state change appears in managed as a code line and a
    // state line.
    @Implements(Driving_InitListenerImplementor.class)
    public static class InitListenerCode {
        @Implementation protected void n_onInitStateChanged(int code) { managed.add("init: code " + code); }
        @Implementation protected void n_onInitStateChanged(Driving.InitState state) { managed.add("init: " + state); }
    }

    @Implements(BrilabexTrackingManager.class)
    public static class TrackingCode {
        @Implementation protected void n_onTripStarted(double distance, GpsPosition position) {
            managed.add("tracking: trip started");
        }
    }

    @Implements(EngineInitListener.class)
    public static class EngineListenerCode {
        @Implementation protected void n_onInstance(BrilabexContext context) { managed.add("engine: instance"); }
        @Implementation protected void n_onSpeedLimitInfoChanged(SpeedLimitInfo info) { managed.add("engine: speed limit"); }
    }

    // JUnit runs this before DrivingAppHost's own @After method, so the maps engine stops before
    // Driving is deinitialized and the host's services and server are shut down.
    @After
    public void stopEngine() {
        EngineUpcalls.stop();
    }

    @Test
    public void startCreatesThePeersAndSetsThemGoing() throws Exception {
        // managed is static and outlives each test, so it is emptied before this run.
        managed.clear();
        // Activations already recorded are skipped later, so only those caused by this start are
        // checked.
        int activations = TypeManager.activations.size();
        // Three server answers with a token valid for 86400 seconds (one day), for the
        // authentication behind Driving's initialization.
        enqueueAuthentication(86400);
        ServiceController<DrivingService> service = serviceHost();
        // Points the app's driving server at the mock server.
        Intent start = new Intent(app, MainActivity.class)
                .putExtra(MainActivity.EXTRA_DRIVING_SERVER_URL, server.url("/").toString());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();

        // the driving library: initialized through the app's listener, the tracking manager added, detection on
        waitFor(() -> activity.trackingManager != null);
        assertTrue(Driving.isInitialized());
        deliverStarted(service);
        // Plays the engine telling the library that a trip began; the tracking manager's shadow
        // records this as trip started.
        Engine.upcalls.tripDidStart(1.5, new GpsPosition(1.7e9, 45.8, 15.9, 120, 5, 3, 14, 90));
        // Runs the callbacks that the upcall posted to the main looper.
        ShadowLooper.idleMainLooper();

        // the maps engine: the app key is the engine's to check; from its completion upcall on
        EngineUpcalls.completeInit(null);
        // Waits at most one second for the navigation manager that the maps engine hands out once
        // its init completes.
        NavigationManager navigation = NavigationManagerProvider.getInstance().get(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertSame(navigation, activity.navigationManager);
        EngineUpcalls.call(navigation, "onSpeedLimitChanged", new SpeedLimitInfo(50f, 62f, true, 0,
                SpeedLimitInfo.SpeedUnits.Kilometers, 90f, 300, new GeoCoordinates(48.2, 17.2), Collections.emptyList()));

        List<String> activated = new ArrayList<>(), registered = new ArrayList<>();
        for (TypeManager.Activation a : TypeManager.activations.subList(activations, TypeManager.activations.size())) {
            activated.add(a.typeName);
            // each peer's class is registered with the runtime under the type that it activates
            String[] registration = mono.android.Runtime.registered.get(a.instance.getClass());
            registered.add(registration == null ? null : registration[0]);
        }
        System.out.println("App start: activated " + activated + "; reached the managed code: " + managed);
        assertEquals(List.of(
                "Brilabex.Driving.Driving+IInitListenerImplementor, Brilabex.Bindings.Droid",
                "MyMiX.Droid.Managers.EngineInitListener, DriverPortal.Droid",
                "MyMiX.Droid.Managers.BrilabexTrackingManager, DriverPortal.Droid"), activated);
        // Each activated type name must match the name its peer class was registered under, in the
        // same order.
        assertEquals(activated, registered);
        // Order matters: both init callbacks, then the trip start, then the maps engine's instance
        // and the speed limit.
        assertEquals(List.of("init: code " + Driving.STATE_INITIALIZED, "init: Initialized", "tracking: trip started",
                "engine: instance", "engine: speed limit"), managed);
    }
}
