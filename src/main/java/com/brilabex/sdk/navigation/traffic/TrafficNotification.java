/*
 * Groups the TrafficInfo events for a route with the overall delay and a TrafficLevel code from
 * None (0) to High (3). The only constructor is private, so nothing outside this class can call
 * it, and the getters return the stored list itself.
 */
package com.brilabex.sdk.navigation.traffic;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class TrafficNotification {
    private final List<TrafficInfo> mTrafficInfoList;

    private final int mDelayOnRoute;

    @TrafficLevel
    private final int mTrafficLevel;

    private TrafficNotification(List<TrafficInfo> trafficInfoList, int delayOnRoute, int trafficLevel) {
        mTrafficInfoList = trafficInfoList;
        mDelayOnRoute = delayOnRoute;
        mTrafficLevel = trafficLevel;
    }

    public List<TrafficInfo> getTrafficInfoList() {
        return mTrafficInfoList;
    }

    public int getDelayOnRoute() {
        return mDelayOnRoute;
    }

    @TrafficLevel
    public int getTrafficLevel() {
        return mTrafficLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // TrafficNotification; the list comparison is order-sensitive under the List contract.
        if (o == null || getClass() != o.getClass()) return false;
        TrafficNotification that = (TrafficNotification) o;
        if (mDelayOnRoute != that.mDelayOnRoute) {
            return false;
        }
        if (mTrafficLevel != that.mTrafficLevel) {
            return false;
        }
        return mTrafficInfoList != null ?
                mTrafficInfoList.equals(that.mTrafficInfoList) : that.mTrafficInfoList == null;
    }

    @Override
    public int hashCode() {
        // Example: a null list, delay 120 and level 2 give (0*31 + 120)*31 + 2 = 3722.
        int result = mTrafficInfoList != null ? mTrafficInfoList.hashCode() : 0;
        result = 31 * result + mDelayOnRoute;
        result = 31 * result + mTrafficLevel;
        return result;
    }

    @IntDef({TrafficLevel.None, TrafficLevel.Low, TrafficLevel.Medium, TrafficLevel.High})
    @Retention(RetentionPolicy.CLASS)
    public @interface TrafficLevel {
        int None = 0;
        int Low = 1;
        int Medium = 2;
        int High = 3;
    }
}
