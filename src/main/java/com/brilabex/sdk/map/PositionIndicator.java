/*
 * Forwards position indicator settings (type, rotation, accuracy circle color and visibility,
 * overall visibility) to a native map through a stored handle. init sets the handle and destroy
 * clears it to 0. While the handle is set, each setter goes to the native side and each getter
 * reads from it. Before init and after destroy, setters have no effect and getters answer from a
 * default State. The nested State holds the same five values in Parcelable form.
 */
package com.brilabex.sdk.map;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The position indicator of a native map. While the map is not valid its setters do nothing and
 * its getters return the defaults of {@link State}; the map data model keeps its state in between.
 */
public class PositionIndicator {

    @IntDef({Type.Default, Type.Navigation})
    @Retention(RetentionPolicy.CLASS)
    public @interface Type {
        int Default = 0;
        int Navigation = 1;
    }

    @IntDef({Rotation.Course, Rotation.Compass, Rotation.None})
    @Retention(RetentionPolicy.CLASS)
    public @interface Rotation {
        int Course = 0;
        int Compass = 1;
        int None = 2;
    }

    /**
     * Saved state of the indicator.
     */
    public static class State implements Parcelable {
        @Type
        public int type = Type.Default;
        @Rotation
        public int rotation = Rotation.Course;
        /**
         * Default accuracy color: alpha 64 out of 255, so the circle is about a quarter opaque
         * over the map.
         */
        @ColorInt
        public int color = Color.argb(64, 0, 120, 255);
        public boolean accuracyIndicatorVisible = true;
        public boolean visible = true;

        public State() {
        }

        /**
         * Fields are read in the order writeToParcel writes them; the two flags come back as ints,
         * and any nonzero value means true.
         */
        protected State(Parcel in) {
            type = in.readInt();
            rotation = in.readInt();
            color = in.readInt();
            accuracyIndicatorVisible = in.readInt() != 0;
            visible = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(rotation);
            dest.writeInt(color);
            dest.writeInt(accuracyIndicatorVisible ? 1 : 0);
            dest.writeInt(visible ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
    }

    /**
     * Shared fallback for the getters while no native map is attached; it is a plain new State, so
     * the fallbacks are the State field defaults.
     */
    private static final State DEFAULTS = new State();

    /**
     * Handle of the native map; 0 means none is attached, which is what isValid tests.
     */
    private long mNativeMapRef;

    /**
     * Setters take effect only after this is called with a nonzero handle; passing 0 leaves the
     * indicator invalid.
     */
    void init(long nativeMapRef) {
        mNativeMapRef = nativeMapRef;
    }

    /**
     * After this, setters are ignored and getters return defaults, so later calls do not pass the
     * old handle to native code.
     */
    void destroy() {
        mNativeMapRef = 0;
    }

    /**
     * Hands the current values to the data model before the native map goes away.
     */
    void saveInstanceState(@NonNull MapView.MapDataModel mapDataModel) {
        mapDataModel.onPositionIndicatorDestroy(this);
    }

    public boolean isValid() {
        return mNativeMapRef != 0;
    }

    /**
     * The value is not stored anywhere here while invalid, so a type set before init has no
     * effect.
     */
    public void setIndicatorType(@Type int type) {
        if (isValid())
            SetType(mNativeMapRef, type);
    }

    @Type
    public int getIndicatorType() {
        // Example: before init this returns Type.Default (0), whatever setIndicatorType was called
        // with.
        return isValid() ? GetType(mNativeMapRef) : DEFAULTS.type;
    }

    public void setIndicatorRotation(@Rotation int rotation) {
        if (isValid())
            SetRotation(mNativeMapRef, rotation);
    }

    @Rotation
    public int getIndicatorRotation() {
        return isValid() ? GetRotation(mNativeMapRef) : DEFAULTS.rotation;
    }

    public void setAccuracyIndicatorColor(@ColorInt int color) {
        if (isValid())
            SetAccuracyColor(mNativeMapRef, color);
    }

    @ColorInt
    public int getAccuracyIndicatorColor() {
        return isValid() ? GetAccuracyColor(mNativeMapRef) : DEFAULTS.color;
    }

    public void setAccuracyIndicatorVisible(boolean visible) {
        if (isValid())
            SetAccuracyVisible(mNativeMapRef, visible);
    }

    public boolean isAccuracyIndicatorVisible() {
        return isValid() ? IsAccuracyVisible(mNativeMapRef) : DEFAULTS.accuracyIndicatorVisible;
    }

    public void setVisible(boolean visible) {
        if (isValid())
            SetVisible(mNativeMapRef, visible);
    }

    public boolean isVisible() {
        return isValid() ? IsVisible(mNativeMapRef) : DEFAULTS.visible;
    }

    private native void SetType(long nativeMapRef, int type);
    private native int GetType(long nativeMapRef);
    private native void SetRotation(long nativeMapRef, int rotation);
    private native int GetRotation(long nativeMapRef);
    private native void SetAccuracyColor(long nativeMapRef, int color);
    private native int GetAccuracyColor(long nativeMapRef);
    private native void SetAccuracyVisible(long nativeMapRef, boolean visible);
    private native boolean IsAccuracyVisible(long nativeMapRef);
    private native void SetVisible(long nativeMapRef, boolean visible);
    private native boolean IsVisible(long nativeMapRef);
}
