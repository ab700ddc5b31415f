/*
 * Holds the avoid options a route broke: a set of globally violated option values and a map from
 * each country ISO code to its violated option values. Instances come from the public constructor
 * or from a Parcel, and writeToParcel writes the fields in the same order that the Parcel
 * constructor reads them back.
 */
package com.brilabex.sdk.route;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brilabex.sdk.BaseNativeParcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RouteViolatedAvoidOptions extends BaseNativeParcelable {

    public static final Parcelable.Creator<RouteViolatedAvoidOptions> CREATOR = new Parcelable.Creator<RouteViolatedAvoidOptions>() {
        @Override
        public RouteViolatedAvoidOptions createFromParcel(Parcel source) {
            return new RouteViolatedAvoidOptions(source);
        }

        @Override
        public RouteViolatedAvoidOptions[] newArray(int size) {
            return new RouteViolatedAvoidOptions[size];
        }
    };

    @NonNull
    private final Set<Integer> mGlobalSettingsViolation;

    @NonNull
    private final Map<String, Collection<Integer>> mCountrySettingsViolation;

    @Keep
    public RouteViolatedAvoidOptions(@NonNull Set<Integer> globalSettings, @NonNull Map<String, Collection<Integer>> countrySettings) {
        // The given set and map are stored as they are, not copied, so the getters return the
        // caller's own collections.
        mGlobalSettingsViolation = globalSettings;
        mCountrySettingsViolation = countrySettings;
    }

    /**
     * Get global avoid options violation.
     *
     * @return global avoid options violation.
     */
    @NonNull
    public Set<Integer> getGlobalSettingsViolation() {
        return mGlobalSettingsViolation;
    }

    /**
     * Get country avoid options violation, mapping each country ISO code to its violated avoid option values.
     *
     * @return country avoid options violation.
     */
    @NonNull
    public Map<String, Collection<Integer>> getCountrySettingsViolation() {
        return mCountrySettingsViolation;
    }

    /**
     * Returns list of country ISO codes whose violated avoid options contain the value 6.
     *
     * @return list of countries which avoided violation occurred.
     */
    @NonNull
    public List<String> getAvoidedCountries() {
        // Walks every country key and keeps those whose collection contains 6. The result follows
        // the map's key order, and an empty map gives an empty list.
        List<String> forbidden = new ArrayList<>();
        for (String isoCode : mCountrySettingsViolation.keySet()) {
            if (mCountrySettingsViolation.get(isoCode).contains(6))
                forbidden.add(isoCode);
        }
        return forbidden;
    }


    /**
     * Reads the global options as an int array, then the country map, matching the order
     * writeToParcel uses.
     */
    RouteViolatedAvoidOptions(Parcel in) {
        mGlobalSettingsViolation = new HashSet<>();
        int[] options = in.createIntArray();
        // A null array from the parcel counts as no global violations, so the set is empty rather
        // than null.
        if (options == null) options = new int[0];
        for (int option : options) {
            mGlobalSettingsViolation.add(option);
        }
        mCountrySettingsViolation = in.readHashMap(RoutingOptions.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Copies the set into an int array sized to its count; for example, the set {2, 5} becomes
        // [2, 5] in the set's iteration order, and the map is written after it.
        int[] options = new int[mGlobalSettingsViolation.size()];
        int pos = 0;
        for (int option : mGlobalSettingsViolation)
            options[pos++] = option;
        dest.writeIntArray(options);
        dest.writeMap(mCountrySettingsViolation);
    }
}
