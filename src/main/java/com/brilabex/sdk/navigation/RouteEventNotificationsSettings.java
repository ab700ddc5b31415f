/*
 * Exposes route event notification settings as thin Java wrappers over native methods. The base
 * class declares protected native getters and setters grouped by region: place, direction, speed
 * limit, incident and railway crossing. Each nested subclass republishes one region's methods as
 * public ones that forward straight to the matching native call. No setting is kept in a Java
 * field, so every read and write goes to native code, and nothing is cached or range-checked on
 * the Java side. Every subclass inherits resetToDefault, and Type lists five int constants in the
 * same order as the nested classes.
 */
package com.brilabex.sdk.navigation;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * The protected natives have no caller in the base class itself; the nested subclasses below are
 * what call them.
 */
@SuppressWarnings("unused")
public class RouteEventNotificationsSettings {

    public void resetToDefault() {
        // Forwards to the private native ResetToDefault. Which settings it restores, and to what
        // values, is decided on the native side.
        ResetToDefault();
    }

    // region PLACE
    protected native List<String> GetSearchPorCategories();

    /**
     * The list reference is passed to native code exactly as received, with no null check or copy
     * made in Java.
     */
    protected native void SetSearchPorCategories(List<String> categoriesIds);

    protected native static int GetMaxDistance();

    protected native void SetMaxDistance(int maxDistance);

    protected native int GetMaxCount();

    protected native void SetMaxCount(int maxCount);

    // endregion

    // region DIRECTION
    protected native int GetNextDirectionDistance();

    protected native void SetNextDirectionDistance(int nextDirectionDistance);

    // endregion

    // region SPEED_LIMIT
    protected native void SetSpeedLimitDiffInCity(int diffSpeedInCityKmh);

    protected native int GetSpeedLimitDiffInCity();

    protected native void SetSpeedLimitDiff(int diffSpeed);

    protected native int GetSpeedLimitDiff();

    protected native void SetNextSpeedLimitDistance(int nextSpeedLimitDistance);

    protected native int GetNextSpeedLimitDistance();

    protected native void SetNextSpeedLimitDistanceInCity(int nextSpeedLimitDistanceInCity);

    protected native int GetNextSpeedLimitDistanceInCity();

    // endregion

    // region INCIDENT
    protected native void SetSearchDistanceInCity(int searchDistanceInCity);

    protected native int GetSearchDistanceInCity();

    protected native void SetSearchDistance(int searchDistance);

    protected native int GetSearchDistance();

    // endregion

    // region RAILWAY_CROSSING
    protected native void SetCrossingSearchDistance(int distance);

    protected native int GetCrossingSearchDistance();

    // endregion

    private native void ResetToDefault();

    /**
     * CLASS retention keeps this annotation out of runtime reflection. The ints 1 to 5 name the
     * five regions, but nothing here checks that a value lies in that range.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Type {
        int PLACE = 1;
        int DIRECTION = 2;
        int SPEED_LIMIT = 3;
        int INCIDENT = 4;
        int RAILWAY_CROSSING = 5;
    }

    /**
     * Groups the place settings, which are a list of category ids plus a maximum distance and a
     * maximum count. Each accessor is a one-line forward to its native counterpart.
     */
    public static class Place extends RouteEventNotificationsSettings {

        @SuppressLint("SupportAnnotationUsage")
        public List<String> getPorCategories() {
            return GetSearchPorCategories();
        }

        /**
         * The parameter is named landmarkCategories, but it goes unchanged to
         * SetSearchPorCategories and is read back through getPorCategories.
         */
        public void setPorCategories(List<String> landmarkCategories) {
            SetSearchPorCategories(landmarkCategories);
        }

        public int getMaxDistance() {
            return GetMaxDistance();
        }

        public void setMaxDistance(int maxDistanceM) {
            SetMaxDistance(maxDistanceM);
        }

        public int getMaxCount() {
            return GetMaxCount();
        }

        public void setMaxCount(int maxCount) {
            SetMaxCount(maxCount);
        }
    }

    /**
     * Holds a single distance setting, forwarded in both directions to the native
     * NextDirectionDistance pair.
     */
    public static class Direction extends RouteEventNotificationsSettings {

        public int getNextDirectionDistance() {
            return GetNextDirectionDistance();
        }

        public void setNextDirectionDistance(int nextDirectionDistanceM) {
            SetNextDirectionDistance(nextDirectionDistanceM);
        }
    }

    /**
     * Speed-limit settings come in pairs, a general value and an InCity variant, and each has its
     * own native getter and setter. On the Java side, setting one value of a pair leaves the other
     * untouched.
     */
    public static class SpeedLimit extends RouteEventNotificationsSettings {

        public int getSpeedLimitDiffInCity() {
            return GetSpeedLimitDiffInCity();
        }

        public void setSpeedLimitDiffInCity(int alertSpeedDifference) {
            SetSpeedLimitDiffInCity(alertSpeedDifference);
        }

        public int getSpeedLimitDiff() {
            return GetSpeedLimitDiff();
        }

        public void setSpeedLimitDiff(int alertSpeedDifference) {
            SetSpeedLimitDiff(alertSpeedDifference);
        }

        public int getNextSpeedLimitDistance() {
            return GetNextSpeedLimitDistance();
        }

        public void setNextSpeedLimitDistance(int nextSpeedLimitDistanceM) {
            SetNextSpeedLimitDistance(nextSpeedLimitDistanceM);
        }

        public int getNextSpeedLimitDistanceInCity() {
            return GetNextSpeedLimitDistanceInCity();
        }

        public void setNextSpeedLimitDistanceInCity(int nextSpeedLimitDistanceInCityM) {
            SetNextSpeedLimitDistanceInCity(nextSpeedLimitDistanceInCityM);
        }
    }

    /**
     * Like SpeedLimit, it keeps separate general and in-city search distances, each forwarded to
     * its own native pair.
     */
    public static class Incident extends RouteEventNotificationsSettings {

        public int getSearchDistanceInCity() {
            return GetSearchDistanceInCity();
        }

        public void setSearchDistanceInCity(int searchDistanceInCityM) {
            SetSearchDistanceInCity(searchDistanceInCityM);
        }

        public int getSearchDistance() {
            return GetSearchDistance();
        }

        public void setSearchDistance(int searchDistanceM) {
            SetSearchDistance(searchDistanceM);
        }
    }

    /**
     * Uses the same method names as Incident, getSearchDistance and setSearchDistance, but
     * forwards to the CrossingSearchDistance natives rather than the Incident ones.
     */
    public static class RailwayCrossing extends RouteEventNotificationsSettings {

        public int getSearchDistance() {
            return GetCrossingSearchDistance();
        }

        public void setSearchDistance(int distanceM) {
            SetCrossingSearchDistance(distanceM);
        }
    }
}
