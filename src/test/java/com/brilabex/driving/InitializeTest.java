package com.brilabex.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Initialize / deinitialize, the InitListener states and the authentication behind them. */
public class InitializeTest extends DrivingAppHost {

    @Test
    public void initializeAuthenticatesInThreeStepsAndDeinitializeUninitializes() throws Exception {
        enqueueAuthentication(86400);
        assertEquals(Driving.InitState.Initialized, initialize(initializer("user-1")));
        assertTrue(Driving.isInitialized());
        assertEquals(List.of(Driving.STATE_INITIALIZED), codes);

        RecordedRequest device = take();
        assertEquals("/oauth2/token", device.getPath());
        assertEquals(app.getPackageName() + "/1.21.8(DrivingSDK; Android 35) Build/1", device.getHeader("User-Agent"));
        String deviceBody = device.getBody().readUtf8();
        assertTrue(deviceBody, deviceBody.contains("\"client_id\":\"client\"")
                && deviceBody.contains("\"device_code\":\"a1b2c3d4e5f60708\"")
                && deviceBody.contains("\"app_id\":\"" + app.getPackageName() + "\""));
        RecordedRequest user = take();
        assertEquals("/api/v2/user/authorize-external-user-data", user.getPath());
        assertEquals("Bearer device-token", user.getHeader("Authorization"));
        assertEquals("{\"data\":{\"externalUserId\":\"user-1\"}}", user.getBody().readUtf8());
        RecordedRequest jwt = take();
        assertEquals("/oauth2/token", jwt.getPath());
        String jwtBody = jwt.getBody().readUtf8();
        assertTrue(jwtBody, jwtBody.contains("\"grant_type\":\"external\"") && jwtBody.contains("\"token\":\"user-jwt\""));

        Driving.deinitialize();
        waitFor(() -> states.size() == 2);
        assertEquals(Driving.InitState.Uninitialized, states.get(1));
        assertFalse(Driving.isInitialized());
        assertThrows(IllegalStateException.class, Driving::getInstance);
    }

    @Test
    public void refusedAuthenticationStepsGiveTheirStates() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(403));
        assertEquals(Driving.InitState.InvalidLicense, initialize(initializer("user-1")));

        server.enqueue(new MockResponse().setBody("{\"access_token\":\"device-token\"}"));
        server.enqueue(new MockResponse().setResponseCode(400));
        assertEquals(Driving.InitState.InvalidUserId, initialize(initializer("user-1")));

        server.enqueue(new MockResponse().setBody("{\"access_token\":\"device-token\"}"));
        server.enqueue(new MockResponse().setBody("{\"jwt\":\"user-jwt\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(Driving.InitState.ServerError, initialize(initializer("user-1")));

        assertEquals(List.of(Driving.STATE_FAILED_INVALID_LICENSE, Driving.STATE_FAILED_INVALID_USER_ID,
                Driving.STATE_FAILED_SERVER_ERROR), codes);
        assertFalse(Driving.isInitialized());
        assertThrows(IllegalStateException.class, Driving::getInstance);
    }

    @Test
    public void missingSensorsAreIncompatibleUnlessNoGyroModeIsAllowed() throws Exception {
        // A gyroscope computed from other sensors goes by this name.
        Sensor gyroscope = ((SensorManager) app.getSystemService(SensorManager.class)).getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        ReflectionHelpers.setField(gyroscope, "mName", "gyroscope");
        assertTrue(Driving.checkCompatibility(app).isVirtualGyroscope());
        assertEquals(Driving.InitState.IncompatibleHardware, initialize(initializer("user-1")));

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, false);
        assertFalse(Driving.checkCompatibility(app).isAccelerometerMissing());
        assertTrue(Driving.checkCompatibility(app).isGyroscopeMissing());
        assertEquals(Driving.InitState.IncompatibleHardware, initialize(initializer("user-1")));

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, false);
        assertFalse(Driving.checkCompatibility(app).isCompatible());
        assertEquals(Driving.InitState.IncompatibleHardware, initialize(initializer("user-1").allowNoGyroMode(true)));
        assertEquals(0, server.getRequestCount());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        enqueueAuthentication(86400);
        assertEquals(Driving.InitState.Initialized, initialize(initializer("user-1").allowNoGyroMode(true)));
    }

    @Test
    public void reinitializingKeepsRefreshesOrReplacesTheUser() throws Exception {
        // A token close to its expiry is refreshed when the same user initializes again.
        enqueueAuthentication(60);
        assertEquals(Driving.InitState.Initialized, initialize(initializer("user-1")));
        server.enqueue(new MockResponse().setBody(
                "{\"access_token\":\"user-token-2\",\"refresh_token\":\"refresh-2\",\"expires_in\":86400}"));
        assertEquals(Driving.InitState.Initialized, initialize(initializer("user-1")));
        assertEquals(4, server.getRequestCount());
        for (int i = 0; i < 3; i++) take();
        String refresh = take().getBody().readUtf8();
        assertTrue(refresh, refresh.contains("\"grant_type\":\"refresh_token\"") && refresh.contains("\"refresh_token\":\"refresh\""));

        // With a valid token the same user needs no server at all.
        assertEquals(Driving.InitState.Initialized, initialize(initializer("user-1")));
        assertEquals(4, server.getRequestCount());

        // Another user is authenticated; a failed attempt leaves the library re-initializable.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(Driving.InitState.ServerError, initialize(initializer("user-2")));
        assertFalse(Driving.isInitialized());
        enqueueAuthentication(86400);
        assertEquals(Driving.InitState.Initialized, initialize(initializer("user-2")));
        Driving.deinitialize();
        waitFor(() -> states.get(states.size() - 1) == Driving.InitState.Uninitialized);
        assertEquals(Driving.InitState.Uninitialized, states.get(states.size() - 1));
    }
}
