package com.brilabex.driving;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Base64;

import androidx.lifecycle.LiveData;

import com.brilabex.driving.data.GpsPosition;
import com.brilabex.driving.user.UserManager;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/** Permissions, the location-provider live data, the signed user id and the app's notifications. */
public class HelpersTest extends DrivingAppHost {

    private static String jwt(String sub) {
        String payload = "{\"sub\":\"" + sub + "\"}";
        return "eyJhbGciOiJSUzI1NiJ9." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING) + ".c2lnbmF0dXJl";
    }

    @Test
    public void ensurePermissionsAsksOnlyForWhatIsMissing() throws Exception {
        Driving driving = initialized();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        driving.ensurePermissions(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1098, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION},
                request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        driving.ensurePermissions(granted);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void locationProviderLiveDataFollowsTheProviders() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.FUSED_PROVIDER, false);
        LiveData<Boolean> enabled = initialized().isLocationProviderEnabledLiveData();
        assertFalse(enabled.getValue());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(enabled.getValue());
    }

    @Test
    public void signedUserIdIsSentAndReplacedOnlyForTheSameUser() throws Exception {
        String signed = jwt("user-1");
        enqueueAuthentication(86400);
        assertEquals(Driving.InitState.Initialized, initialize(initializer(signed)));
        take();
        assertEquals("{\"data\":{\"externalUserId\":\"" + signed + "\"}}", take().getBody().readUtf8());
        assertEquals("user-1", UserManager.INSTANCE.getCurrentUser().getUserId());

        Driving driving = Driving.getInstance();
        // payload {"sub":"user-1","jti":"??"}: its base64url holds '_'
        String renewed = "eyJhbGciOiJSUzI1NiJ9.eyJzdWIiOiJ1c2VyLTEiLCJqdGkiOiI_PyJ9.cmVuZXdlZA";
        assertTrue(driving.updateSignedUserId(renewed));
        assertFalse(driving.updateSignedUserId(jwt("user-2")));
        assertFalse(driving.updateSignedUserId("user-1"));
        assertEquals(renewed, UserManager.INSTANCE.getCurrentUser().getSignedUserId());
    }

    @Test
    public void appsNotificationsShowWhileDetectingAndWhileOnATrip() throws Exception {
        Notification detecting = new Notification.Builder(app, "driving").setContentTitle("Detecting").build();
        Notification onTrip = new Notification.Builder(app, "driving").setContentTitle("On a trip").build();
        ServiceController<DrivingService> service =
                detecting(initialized(initializer("user-1").notificationProvider(notifications(detecting, onTrip)), 86400));
        assertEquals(7, shadowOf(service.get()).getLastForegroundNotificationId());

        GpsPosition position = new GpsPosition(1.7e9, 45.8, 15.9, 120, 5, 3, 14, 90);
        Engine.upcalls.tripDidStart(1.7e9, position);
        assertEquals(8, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(onTrip, shadowOf(service.get()).getLastForegroundNotification());
        Engine.upcalls.tripDidEnd(1.7e9 + 600, position);
        assertEquals(7, shadowOf(service.get()).getLastForegroundNotificationId());
    }
}
