/*
 * Base class for Robolectric tests of the driving SDK; it builds a fake device and server before
 * each test and tears them down afterwards. The Engine shadow replaces every native method of
 * DrivingNative: setters append a readable line to calls, getters return static fields that a test
 * sets, and nativeInit keeps the two interfaces through which tests make upcalls. The helpers let
 * a test initialize Driving, create and bind the service, deliver its start intents, run
 * WorkManager jobs and take server requests. Most of them idle the main looper so that posted work
 * runs before the test checks the result.
 */
package com.brilabex.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.brilabex.driving.auth.AuthApi;
import com.brilabex.driving.jni.DrivingInterface;
import com.brilabex.driving.jni.DrivingNative;
import com.brilabex.driving.jni.PlatformInterface;
import com.brilabex.driving.notification.NotificationProvider;
import com.brilabex.driving.serverlogging.LoggingApi;
import com.brilabex.driving.utils.FileManager;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowSensor;

/**
 * The host an app gives the driving SDK in these tests: a device with an accelerometer and a
 * gyroscope, WorkManager's test helper, the auth, trip and log servers played by one mockwebserver,
 * and the engine played by {@link Engine}, which records what it is handed and answers the state
 * set in a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrivingAppHost.Engine.class)
public abstract class DrivingAppHost {

    /**
     * All its state is static, shared by every DrivingNative instance and every test in the
     * process, which is why setUpHost calls reset; the fields are volatile so a value written on
     * one thread is seen on another.
     */
    @Implements(DrivingNative.class)
    public static class Engine {
        /**
         * Synchronized so that appends and the contains checks in assertEngineGets can run on
         * different threads.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        static volatile PlatformInterface platform;
        /**
         * Public so tests in other packages, such as MainActivityTest, can make engine upcalls
         * through it.
         */
        public static volatile DrivingInterface upcalls;
        /**
         * These values are returned unchanged by the matching getters below; tests set them to
         * shape the engine's answers.
         */
        static volatile int tripState;
        static volatile int detectorState;
        static volatile double distance;
        static volatile double startTime;
        static volatile boolean tripStarted;

        static void reset() {
            calls.clear();
            platform = null;
            upcalls = null;
            tripState = 0;
            detectorState = 0;
            distance = 0;
            startTime = 0;
            tripStarted = false;
        }

        /**
         * Formats one call as the name plus Arrays.toString of the arguments:
         * record("setRoadLimit", 10.0) gives setRoadLimit[10.0], and a call without arguments
         * gives manualStartTrip[].
         */
        private static void record(String name, Object... args) {
            calls.add(name + Arrays.toString(args));
        }

        /**
         * Records nothing; it keeps the service's platform and upcall interfaces, and serviceHost
         * treats a non-null upcalls as the sign that the engine was built.
         */
        @Implementation protected void nativeInit(Object platformInterface, Object drivingInterface) {
            platform = (PlatformInterface) platformInterface;
            upcalls = (DrivingInterface) drivingInterface;
        }
        @Implementation protected void nativeEnableTripDetection(boolean enable) { record("enableTripDetection", enable); }
        @Implementation protected void nativeEnableDashcam(boolean enable, boolean vision) { record("enableDashcam", enable, vision); }
        @Implementation protected void nativeSetDeveloperMode(boolean value) { record("setDeveloperMode", value); }
        @Implementation protected void nativeSetLoggingLevel(int level) { record("setLoggingLevel", level); }
        @Implementation protected void nativeSetRoadLimit(double limit) { record("setRoadLimit", limit); }
        @Implementation protected void nativeSetTailgatingTimeDistance(double value) { record("setTailgatingTimeDistance", value); }
        @Implementation protected void nativeSetTripEndTimeout(double value) { record("setTripEndTimeout", value); }
        @Implementation protected void nativeSetVehicleLimit(double limit) { record("setVehicleLimit", limit); }
        @Implementation protected void nativeManualStartTrip() { record("manualStartTrip"); }
        @Implementation protected void nativeManualStartTripWithManualEnd() { record("manualStartTripWithManualEnd"); }
        @Implementation protected void nativeManualEndTrip() { record("manualEndTrip"); }
        @Implementation protected void nativeSetSimulationEnabled(boolean enabled) { record("setSimulationEnabled", enabled); }
        /**
         * Only latitude and longitude are recorded, for example inputGPSData[45.8, 15.9]; the
         * other values are dropped.
         */
        @Implementation protected void nativeInputGPSData(double t, double lat, double lon, double alt,
                double hAcc, double vAcc, double speed, double course) {
            record("inputGPSData", lat, lon);
        }
        /**
         * Only the x axis is recorded, for both sensor streams.
         */
        @Implementation protected void nativeInputAccData(double t, double x, double y, double z) { record("inputAccData", x); }
        @Implementation protected void nativeInputGyroData(double t, double x, double y, double z) { record("inputGyroData", x); }
        @Implementation protected int nativeGetTripState() { return tripState; }
        @Implementation protected int nativeGetDetectorState() { return detectorState; }
        @Implementation protected double nativeGetTripDrivenDistance() { return distance; }
        @Implementation protected double nativeGetTripStartTime() { return startTime; }
        @Implementation protected boolean nativeIsTripStarted() { return tripStarted; }
    }

    /**
     * One server stands in for the auth, logging and driving servers; it hands out its answers in
     * the order they were enqueued.
     */
    protected final MockWebServer server = new MockWebServer();
    protected Application app;
    /**
     * Every service a test creates is destroyed in tearDownHost.
     */
    private final List<ServiceController<DrivingService>> services = new ArrayList<>();
    /**
     * Synchronized lists, because the InitListener may be called off the test thread while waitFor
     * polls their size.
     */
    protected final List<Driving.InitState> states = Collections.synchronizedList(new ArrayList<>());
    protected final List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Records the int callback into codes and the enum callback into states, separately.
     */
    protected final Driving.InitListener initListener = new Driving.InitListener() {
        @Override
        public void onInitStateChanged(int state) {
            codes.add(state);
        }

        @Override
        public void onInitStateChanged(Driving.InitState state) {
            states.add(state);
        }
    };

    @Before
    public void setUpHost() throws Exception {
        // Binds to loopback on port 0, so the system picks a free port for each test.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = RuntimeEnvironment.getApplication();
        // Declares the accelerometer and gyroscope as device features, and also adds sensors of
        // both types to the SensorManager.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        // A device answers Settings.System reads of android_id from Settings.Secure; the host keeps
        // the two tables apart, so the device's id is put in both.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        // Replaces WorkManager with its test version before any SDK code schedules work.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        // Auth requests and log uploads go to the mock server.
        AuthApi.Companion.setAUTH_SERVER(server.url("/").toString());
        LoggingApi.Companion.setLOGGING_URL(server.url("/").toString());
        // The SDK keeps its directory for the process: users, reports and logs of earlier tests go.
        FilesKt.deleteRecursively(FileManager.INSTANCE.getCommonDir(app));
        // Clears the static engine record left by an earlier test.
        Engine.reset();
    }

    @After
    public void tearDownHost() throws Exception {
        // Order: Driving is deinitialized first, then every created service is destroyed, and the
        // server is shut down last.
        Driving.deinitialize();
        services.forEach(ServiceController::destroy);
        server.shutdown();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds plus
        // idle time; on timeout it returns without failing, and callers assert the condition
        // themselves.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted by the work that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the engine has been handed the call, e.g. "setRoadLimit[10.0]". */
    protected static void assertEngineGets(String call) throws InterruptedException {
        waitFor(() -> Engine.calls.contains(call));
        // The failure message lists every recorded call.
        assertTrue(call + " not in " + Engine.calls, Engine.calls.contains(call));
    }

    /** The app's DrivingService was stopped. */
    protected void assertServiceStopped() {
        // Idles first so that a stopService posted to the main looper has already happened.
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        // If no service was stopped, the comparison is against null and fails.
        assertEquals(DrivingService.class.getName(), stopped == null ? null : stopped.getComponent().getClassName());
    }

    protected Configuration.Builder configuration() {
        // Points the driving server at the mock server's root URL.
        return new Configuration.Builder().drivingServerUrl(server.url("/").toString());
    }

    protected Driving.Initializer.Builder initializer(String userId) {
        // Uses the client id client, the given user id and the host's initListener, together with
        // the mock configuration.
        return new Driving.Initializer.Builder(app, "client", userId, initListener)
                .configuration(configuration().build());
    }

    /** The three answers of a passed authentication: device token, user jwt, user token. */
    protected void enqueueAuthentication(long expiresIn) {
        // Enqueued in the order the server hands them out: device token first, then user jwt, then
        // user token.
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"device-token\"}"));
        server.enqueue(new MockResponse().setBody("{\"jwt\":\"user-jwt\"}"));
        // expires_in is spliced into the JSON, so 86400 gives ..."expires_in":86400}.
        server.enqueue(new MockResponse().setBody(
                "{\"access_token\":\"user-token\",\"refresh_token\":\"refresh\",\"expires_in\":" + expiresIn + "}"));
    }

    /** Initializes as an app does and returns the state the InitListener is told. */
    protected Driving.InitState initialize(Driving.Initializer.Builder builder) throws Exception {
        // Counts the states beforehand, so only a state caused by this call ends the wait.
        int before = states.size();
        Driving.initialize(builder.build());
        waitFor(() -> states.size() > before);
        assertTrue("the InitListener was told no new state", states.size() > before);
        // The newest state, which is the one this call caused unless more states arrived in the
        // meantime.
        return states.get(states.size() - 1);
    }

    protected Driving initialized() throws Exception {
        return initialized(initializer("user-1"), 86400);
    }

    /** Initializes through a passed authentication, with an access token valid for expiresIn seconds, and takes its three requests. */
    protected Driving initialized(Driving.Initializer.Builder builder, long expiresIn) throws Exception {
        enqueueAuthentication(expiresIn);
        int before = states.size();
        initialize(builder);
        // Exactly one new state, Initialized, must have arrived; a failure or a second state fails
        // the test.
        assertEquals(List.of(Driving.InitState.Initialized), states.subList(before, states.size()));
        // Takes the three authentication requests, so later take calls see only requests made
        // afterwards.
        for (int i = 0; i < 3; i++) {
            take();
        }
        return Driving.getInstance();
    }

    /** The host creates the service that Driving binds to, which builds the engine; the test delivers its start intents. */
    protected ServiceController<DrivingService> serviceHost() throws InterruptedException {
        // Cleared so the wait below succeeds only once this new service's engine has called
        // nativeInit.
        Engine.upcalls = null;
        ServiceController<DrivingService> controller = Robolectric.buildService(DrivingService.class).create();
        services.add(controller);
        // Binding to DrivingService on the app now returns this controller's binder, so Driving
        // binds to this service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DrivingService.class), controller.get().onBind(null));
        waitFor(() -> Engine.upcalls != null);
        return controller;
    }

    /** Runs trip detection in a new service, as an app's switch does. */
    protected ServiceController<DrivingService> detecting(Driving driving) throws Exception {
        ServiceController<DrivingService> service = serviceHost();
        driving.enableTripDetection();
        // Hands the service the start intents that were queued after enableTripDetection.
        deliverStarted(service);
        return service;
    }

    /** An app's notifications: the one while detecting under id 7, the one on a trip under id 8. */
    protected static NotificationProvider notifications(Notification detecting, Notification onTrip) {
        return new NotificationProvider() {
            @Override public Notification getTripDetectionNotification() { return detecting; }
            @Override public int getTripDetectionNotificationId() { return 7; }
            @Override public Notification getTripStartedNotification() { return onTrip; }
            @Override public int getTripStartedNotificationId() { return 8; }
        };
    }

    /** Delivers the intents started so far to the service; returns their actions. */
    protected List<String> deliverStarted(ServiceController<DrivingService> controller) {
        // Idles first so that starts posted to the main looper are queued before the queue is
        // drained.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> actions = new ArrayList<>();
        Intent last = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // The host records a startForegroundService made on the Application twice.
            if (intent != last) {
                actions.add(intent.getAction());
                // startId counts the delivered intents (1 for the first, 2 for the second) and
                // flags is 0.
                controller.withIntent(intent).startCommand(0, actions.size());
            }
            // last holds a reference, so an Intent is skipped only when the same object comes
            // right after itself.
            last = intent;
        }
        // Idles again so that work the service posted while handling the intents runs.
        shadowOf(Looper.getMainLooper()).idle();
        return actions;
    }

    /** Runs the enqueued unique work as WorkManager does once its delay and constraints are met. */
    protected WorkInfo.State runWork(String uniqueName) throws Exception {
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(app);
        WorkInfo last = null;
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueName).get()) {
            // Only entries still ENQUEUED are pushed; entries in any other state are left alone.
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                // Marking the initial delay and all constraints as met lets the test driver run
                // the work.
                driver.setInitialDelayMet(info.getId());
                driver.setAllConstraintsMet(info.getId());
                // Re-read after running, so the returned state is the outcome and not ENQUEUED.
                last = WorkManager.getInstance(app).getWorkInfoById(info.getId()).get();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The state of the last enqueued entry, or null when none was enqueued.
        return last == null ? null : last.getState();
    }

    /** The server's next request; fails instead of waiting for ever when the code sent none. */
    protected RecordedRequest take() throws InterruptedException {
        // Waits up to 10 seconds; takeRequest returns null on timeout, and the assert turns that
        // into a failure.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    protected File userDir(String name) {
        // A file or directory under the SDK's user directory for the app.
        return new File(FileManager.INSTANCE.getUserDir(app), name);
    }
}
