/*
 * Immutable value holding one map center and animation for when the camera tracks a position or
 * object, and another pair for all other states. It is compared and hashed by all four fields, and
 * it travels through a Parcel as four nested parcelables in one fixed order.
 */
package com.brilabex.sdk.map;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.BaseNativeParcelable;

public class MapCenterSettings extends BaseNativeParcelable {

    /**
     * Both centers are MapCenter.INVALID at (-1, -1), with no animation; because equals compares
     * values, any settings built from these same fields equal INVALID.
     */
    public static final MapCenterSettings INVALID = new MapCenterSettings(
            MapCenter.INVALID,
            MapCenter.INVALID,
            MapAnimation.NONE,
            MapAnimation.NONE);

    public static final Parcelable.Creator<MapCenterSettings> CREATOR = new Parcelable.Creator<MapCenterSettings>() {
        @Override
        public MapCenterSettings createFromParcel(Parcel in) {
            return new MapCenterSettings(in);
        }

        @Override
        public MapCenterSettings[] newArray(int size) {
            return new MapCenterSettings[size];
        }
    };

    /**
     * Position center in map coordinates which applies if camera tracks position or object.
     */
    @NonNull
    public final MapCenter lockedCenter;

    /**
     * Position center in map coordinates which applies for other states.
     */
    @NonNull
    public final MapCenter unlockedCenter;

    /**
     * Animation type which applies on center transition if camera tracks position or object.
     */
    @NonNull
    public final MapAnimation lockedAnimation;

    /**
     * Animation type which applies on center transition for other states.
     */
    @NonNull
    public final MapAnimation unlockedAnimation;

    /**
     * References are stored as given, but equals and hashCode dereference all four fields, so none
     * may be null.
     */
    public MapCenterSettings(@NonNull MapCenter lockedCenter, @NonNull MapCenter unlockedCenter, @NonNull MapAnimation lockedAnimation, @NonNull MapAnimation unlockedAnimation) {
        this.lockedCenter = lockedCenter;
        this.unlockedCenter = unlockedCenter;
        this.lockedAnimation = lockedAnimation;
        this.unlockedAnimation = unlockedAnimation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a plain MapCenterSettings.
        if (o == null || getClass() != o.getClass()) return false;

        MapCenterSettings that = (MapCenterSettings) o;

        if (!lockedCenter.equals(that.lockedCenter)) return false;
        if (!unlockedCenter.equals(that.unlockedCenter)) return false;
        if (!lockedAnimation.equals(that.lockedAnimation)) return false;
        return unlockedAnimation.equals(that.unlockedAnimation);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, combined with multiplier 31, so equal settings hash
        // alike.
        int result = lockedCenter.hashCode();
        result = 31 * result + unlockedCenter.hashCode();
        result = 31 * result + lockedAnimation.hashCode();
        result = 31 * result + unlockedAnimation.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Both animations print under the label anim; the locked pair comes first.
        return "MapCenterSettings{" +
                "locked=" + lockedCenter +
                ", anim=" + lockedAnimation +
                ", unlocked=" + unlockedCenter +
                ", anim=" + unlockedAnimation +
                '}';
    }

    private MapCenterSettings(Parcel in) {
        // Reads in the order writeToParcel writes: locked center, unlocked center, locked
        // animation, unlocked animation. Changing one order without the other mixes up the fields.
        lockedCenter = in.readParcelable(MapCenter.class.getClassLoader());
        unlockedCenter = in.readParcelable(MapCenter.class.getClassLoader());
        lockedAnimation = in.readParcelable(MapAnimation.class.getClassLoader());
        unlockedAnimation = in.readParcelable(MapAnimation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name with its data, which readParcelable uses
        // with the given class loader to rebuild it.
        dest.writeParcelable(lockedCenter, flags);
        dest.writeParcelable(unlockedCenter, flags);
        dest.writeParcelable(lockedAnimation, flags);
        dest.writeParcelable(unlockedAnimation, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
