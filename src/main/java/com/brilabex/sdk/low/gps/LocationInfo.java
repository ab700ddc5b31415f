/*
 * Holds one location fix as latitude, longitude, altitude, speed, accuracy and bearing, plus its
 * time both as whole seconds from a fixed epoch and as UTC calendar fields. setLocation fills it
 * from an Android Location, toLocation builds a Location back from it, and writeToParcel and the
 * Parcel constructor copy the same fields in the same order.
 */
package com.brilabex.sdk.low.gps;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.brilabex.sdk.BaseNativeParcelable;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class LocationInfo extends BaseNativeParcelable {

    /**
     * One shared UTC calendar is reused by every instance to split a time into date and clock
     * fields.
     */
    private static final GregorianCalendar sCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

    private double mLatitude;
    private double mLongitude;
    private double mAltitude;
    private float mSpeed;
    private float mAccuracy;
    private float mBearing;

    private long mTime;
    private int mYear, mMonth, mDay;
    private int mHour, mMinute, mSecond;

    public static final Parcelable.Creator<LocationInfo>
            CREATOR = new Parcelable.Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    LocationInfo()
    {
    }

    /**
     * Sets only the stored seconds and leaves the year to second fields at zero.
     */
    private LocationInfo(double latitude, double longitude, double altitude,
                         float speed, float accuracy, float bearing, long time)
    {
        mLatitude = latitude;
        mLongitude = longitude;
        mAltitude = altitude;

        mSpeed = speed;
        mAccuracy = accuracy;
        mBearing = bearing;

        mTime = time;
    }

    void setLocation(final Location pLocation)
    {
        mLatitude = pLocation.getLatitude();
        mLongitude = pLocation.getLongitude();
        mAltitude = pLocation.getAltitude();

        mSpeed = pLocation.getSpeed();
        mAccuracy = pLocation.getAccuracy();
        mBearing = pLocation.getBearing();

        // seconds since 2001-01-01 00:00:00 UTC
        mTime = (pLocation.getTime() - 978307200000L) / 1000;
        // The date fields come from the full millisecond value, while mTime loses its sub-second
        // part in the integer division above: 1500 ms after the epoch gives mTime 1.
        setTime(pLocation.getTime());
    }

    private void setTime(long time)
    {
        GregorianCalendar calendar = sCalendar;
        // clear() drops the fields left by the previous call before the new time is applied.
        calendar.clear();
        calendar.setTimeInMillis(time);

        mYear   = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so the +1 stores January as 1.
        mMonth  = calendar.get(Calendar.MONTH) + 1;
        mDay    = calendar.get(Calendar.DAY_OF_MONTH);
        mHour   = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        mSecond = calendar.get(Calendar.SECOND);
    }

    public Location toLocation(String pProviderName)
    {
        Location location = new Location(pProviderName);

        location.setLatitude(mLatitude);
        location.setLongitude(mLongitude);
        location.setAltitude(mAltitude);
        location.setSpeed(mSpeed);
        location.setAccuracy(mAccuracy);
        location.setBearing(mBearing);
        // Reverses the conversion in setLocation at whole-second precision, so 1 becomes 1000 ms
        // after the epoch.
        location.setTime(mTime * 1000 + 978307200000L);
        // The elapsed-realtime stamp is the moment of this call, not the time of the original fix.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

        return location;
    }

    @Override
    public String toString()
    {
        return getClass().getName() + "["
                + "Time=" + mTime + " - " + mYear + "." + mMonth + "." + mDay + " " + mHour + ":" + mMinute + ":" + mSecond
                + ",Latitude=" + mLatitude
                + ",Longitude=" + mLongitude
                + ",Altitude=" + mAltitude
                + ",Speed=" + mSpeed
                + ",Accuracy=" + mAccuracy
                + ",Bearing=" + mBearing
                + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in the Parcel constructor exactly, since
        // fields are read back by position.
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeDouble(mAltitude);
        dest.writeFloat(mSpeed);
        dest.writeFloat(mAccuracy);
        dest.writeFloat(mBearing);
        dest.writeLong(mTime);
        dest.writeInt(mYear);
        dest.writeInt(mMonth);
        dest.writeInt(mDay);
        dest.writeInt(mHour);
        dest.writeInt(mMinute);
        dest.writeInt(mSecond);
    }

    protected LocationInfo(Parcel in)
    {
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mAltitude = in.readDouble();
        mSpeed = in.readFloat();
        mAccuracy = in.readFloat();
        mBearing = in.readFloat();
        mTime = in.readLong();
        mYear = in.readInt();
        mMonth = in.readInt();
        mDay = in.readInt();
        mHour = in.readInt();
        mMinute = in.readInt();
        mSecond = in.readInt();
    }
}
