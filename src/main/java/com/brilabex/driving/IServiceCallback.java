/*
 * Declares the callbacks the driving service makes into the library: trip start, cancel, end and
 * final report, trip events, distance and detector updates, raw GPS and pressure readings,
 * simulation state, and the ids and Notification objects for trip detection and a started trip.
 * Stub is the binder-side base that an implementation extends. Its constructor registers the
 * instance under the descriptor, asInterface looks that registration up again, and asBinder
 * returns the instance itself.
 */
package com.brilabex.driving;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.brilabex.driving.data.GpsPosition;
import com.brilabex.driving.data.TripEvent;
import com.brilabex.driving.data.TripReport;

/**
 * Binder callback from the driving service to the library, the counterpart of
 * IDriverBehaviourService. The service runs in the caller's process, so asInterface hands back the
 * local Stub and calls run directly.
 */
public interface IServiceCallback extends IInterface {
    void onTripPossiblyStarted(double timestamp, GpsPosition position);

    void onTripStartCancelled(double tripDuration);

    void onTripStarted(double timestamp, GpsPosition position);

    void onTripAdded();

    void onTripEnded(double timestamp, GpsPosition position);

    void onTripFinalData(TripReport report);

    void onEventStarted(TripEvent event);

    void onEventUpdated(TripEvent event);

    void onEventEnded(TripEvent event);

    void onEventCancelled(TripEvent event);

    void onDistanceDrivenUpdated(double distance);

    void onDetectorAngleChanged(double angle);

    void onDetectorStateChanged(int state);

    void onSystemGps(GpsPosition position);

    void onSystemRelativeAltitude(double timestamp, double pressureZ, double pressureP);

    void onSimulationStateChanged(boolean playing, String name, String path);

    int getTripDetectionNotificationId();

    int getTripStartedNotificationId();

    Notification getTripDetectionNotification();

    Notification getTripStartedNotification();

    public abstract static class Stub extends Binder implements IServiceCallback {
        /**
         * The same string is used to attach and to query, so changing it in only one place makes
         * asInterface return null.
         */
        private static final String DESCRIPTOR = "com.brilabex.driving.IServiceCallback";

        public Stub() {
            // Attaching is what lets queryLocalInterface find this object; without it asInterface
            // would give null even for an in-process binder.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** A null binder, or one from another process, gives null. */
        public static IServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local interface that is not an IServiceCallback also gives null instead of failing
            // the cast.
            return localInterface instanceof IServiceCallback ? (IServiceCallback) localInterface : null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
