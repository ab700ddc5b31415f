package com.brilabex.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.brilabex.driving.auth.AuthApi;
import com.brilabex.driving.jni.DrivingNative;
import com.brilabex.driving.serverlogging.LoggingApi;
import com.brilabex.driving.utils.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.io.FilesKt;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host the driving jobs' tests share: an app with the sensors Driving needs, WorkManager's test
 * helper, the auth, trip and log servers played by one mockwebserver, and an engine shadow that
 * keeps what nativeInit hands the engine and records the calls the jobs make into it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrivingHost.RecordingEngine.class)
public abstract class DrivingHost {

    @Implements(DrivingNative.class)
    public static class RecordingEngine {
        static volatile Object platformInterface;
        static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected void nativeInit(Object platformInterface, Object drivingInterface) {
            RecordingEngine.platformInterface = platformInterface;
        }

        @Implementation
        protected void nativeSetSimulationEnabled(boolean enabled) {
            calls.add("setSimulationEnabled " + enabled);
        }

        @Implementation
        protected void nativeManualStartTrip() {
            calls.add("manualStartTrip");
        }

        @Implementation
        protected void nativeManualEndTrip() {
            calls.add("manualEndTrip");
        }

        @Implementation
        protected void nativeInputAccData(double timestamp, double x, double y, double z) {
            calls.add("acc " + x);
        }

        @Implementation
        protected void nativeInputGyroData(double timestamp, double x, double y, double z) {
            calls.add("gyro " + x);
        }

        @Implementation
        protected void nativeInputGPSData(double timestamp, double latitude, double longitude, double altitude,
                double horizontalAccuracy, double verticalAccuracy, double speed, double course) {
            calls.add("gps " + latitude + "," + longitude);
        }
    }

    protected final MockWebServer server = new MockWebServer();
    protected Application app;
    private ServiceController<DrivingService> service;

    @Before
    public void setUpHost() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        AuthApi.Companion.setAUTH_SERVER(server.url("/").toString());
        LoggingApi.Companion.setLOGGING_URL(server.url("/").toString());
        // The SDK keeps its directory for the process: users, reports and logs of earlier tests go.
        FilesKt.deleteRecursively(FileManager.INSTANCE.getCommonDir(app));
        RecordingEngine.platformInterface = null;
        RecordingEngine.calls.clear();
    }

    @After
    public void tearDownHost() throws Exception {
        Driving.deinitialize();
        if (service != null) {
            service.destroy();
        }
        server.shutdown();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Initializes Driving through the three-step authentication, with an access token valid for expiresIn seconds. */
    protected Driving initialize(boolean developerMode, int expiresIn) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"device-token\"}"));
        server.enqueue(new MockResponse().setBody("{\"jwt\":\"user-jwt\"}"));
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"user-token\",\"refresh_token\":\"refresh\","
                + "\"expires_in\":" + expiresIn + "}"));
        List<Driving.InitState> states = new ArrayList<>();
        Driving.initialize(new Driving.Initializer.Builder(app, "client", "user-1", new Driving.InitListener() {
            @Override
            public void onInitStateChanged(Driving.InitState state) {
                states.add(state);
            }
        }).developerMode(developerMode)
                .configuration(new Configuration.Builder().drivingServerUrl(server.url("/").toString()).build())
                .build());
        waitFor(() -> !states.isEmpty());
        assertEquals(List.of(Driving.InitState.Initialized), states);
        for (int i = 0; i < 3; i++) {
            take();
        }
        return Driving.getInstance();
    }

    /** The host creates the detection service, which builds the engine; Driving binds to it. */
    protected ServiceController<DrivingService> createService() throws Exception {
        service = Robolectric.buildService(DrivingService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DrivingService.class), service.get().onBind(null));
        waitFor(() -> RecordingEngine.platformInterface != null);
        return service;
    }

    /** Runs the enqueued unique work as WorkManager does once its delay and constraints are met. */
    protected WorkInfo.State runWork(String uniqueName) throws Exception {
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(app);
        WorkInfo last = null;
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueName).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                driver.setInitialDelayMet(info.getId());
                driver.setAllConstraintsMet(info.getId());
                last = WorkManager.getInstance(app).getWorkInfoById(info.getId()).get();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return last == null ? null : last.getState();
    }

    /** The server's next request; fails instead of waiting for ever when the code sent none. */
    protected RecordedRequest take() throws InterruptedException {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    protected File userDir(String name) {
        return new File(FileManager.INSTANCE.getUserDir(app), name);
    }
}
