package com.brilabex.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.testing.WorkManagerTestInitHelper;

import com.brilabex.driving.auth.AuthApi;
import com.brilabex.driving.data.GpsPosition;
import com.brilabex.driving.jni.DrivingInterface;
import com.brilabex.driving.jni.DrivingNative;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrivingTest.ShadowEngine.class)
public class DrivingTest {

    /** Keeps what the engine is handed at nativeInit, as the engine keeps it for its upcalls. */
    @Implements(DrivingNative.class)
    public static class ShadowEngine {
        static volatile DrivingInterface drivingInterface;

        @Implementation
        protected void nativeInit(Object platformInterface, Object drivingInterface) {
            ShadowEngine.drivingInterface = (DrivingInterface) drivingInterface;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        // A device answers Settings.System reads of android_id from Settings.Secure; the host keeps
        // the two tables apart, so the device's id is put in both.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        AuthApi.Companion.setAUTH_SERVER(server.url("/").toString());
        ShadowEngine.drivingInterface = null;
    }

    @After
    public void tearDown() throws Exception {
        Driving.deinitialize();
        server.shutdown();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private List<Driving.InitState> initialize() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"device-token\"}"));
        server.enqueue(new MockResponse().setBody("{\"jwt\":\"user-jwt\"}"));
        server.enqueue(new MockResponse().setBody(
                "{\"access_token\":\"user-token\",\"refresh_token\":\"refresh\",\"expires_in\":86400}"));
        List<Driving.InitState> states = new ArrayList<>();
        Driving.initialize(new Driving.Initializer.Builder(app, "client", "user-1", new Driving.InitListener() {
            @Override
            public void onInitStateChanged(Driving.InitState state) {
                states.add(state);
            }
        }).configuration(new Configuration.Builder().drivingServerUrl(server.url("/").toString()).build()).build());
        waitFor(() -> !states.isEmpty());
        return states;
    }

    @Test
    public void initializeRunsDetectionServiceAndEngineUpcallReachesEventListener() throws Exception {
        assertEquals(List.of(Driving.InitState.Initialized), initialize());
        assertEquals("/oauth2/token", server.takeRequest().getPath());
        assertEquals("/api/v2/user/authorize-external-user-data", server.takeRequest().getPath());
        assertEquals("/oauth2/token", server.takeRequest().getPath());

        // The host creates the service that Driving binds to and starts.
        ServiceController<DrivingService> controller = Robolectric.buildService(DrivingService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DrivingService.class), controller.get().onBind(null));
        Driving driving = Driving.getInstance();
        List<Object[]> started = new ArrayList<>();
        driving.addEventListener(new Driving.EventListener() {
            @Override
            public void onTripStarted(double timestamp, GpsPosition position) {
                started.add(new Object[] {timestamp, position});
            }
        });

        driving.enableTripDetection();
        shadowOf(Looper.getMainLooper()).idle();
        Intent startIntent = shadowOf(app).getNextStartedService();
        assertEquals("Driving.StartService", startIntent.getAction());
        controller.withIntent(startIntent).startCommand(0, 1);
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        waitFor(() -> ShadowEngine.drivingInterface != null);
        GpsPosition position = new GpsPosition(1.7e9, 45.8, 15.9, 120.0, 5.0, 3.0, 14.0, 90.0);
        ShadowEngine.drivingInterface.tripDidStart(1.7e9, position);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, started.size());
        assertEquals(1.7e9, (double) started.get(0)[0], 0.0);
        assertEquals(position, started.get(0)[1]);
    }
}
