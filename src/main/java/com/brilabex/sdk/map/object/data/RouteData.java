/*
 * Holds a Route, its route type and optional custom inner and border colors for building a
 * MapRoute, and carries them through a Parcel. The Builder creates the data around the route and
 * then sets fields in place through its own typed reference. equals, hashCode and writeToParcel
 * each start with the ViewObjectData part.
 */
package com.brilabex.sdk.map.object.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.MapRoute;
import com.brilabex.sdk.position.GeoCoordinates;
import com.brilabex.sdk.route.Route;

import java.util.Objects;

/**
 * Stores properties required for {@link MapRoute} construction: the route, its type and
 * whether it has its own colors instead of the map style's.
 */
public class RouteData extends ViewObjectData {

    @NonNull
    private final Route mRoute;
    /**
     * Stays Primary unless setRouteType is called.
     */
    @MapRoute.RouteType
    private int mRouteType = MapRoute.RouteType.Primary;
    /**
     * False until setColors sets it together with both colors; no builder call sets it back to
     * false.
     */
    private boolean mUseCustomColor;
    @ColorInt
    private int mInnerColor = DEFAULT_OBJECT_COLOR;
    @ColorInt
    private int mBorderColor = DEFAULT_OBJECT_COLOR;

    /**
     * Builder to build {@link RouteData}
     */
    public final static class Builder extends ViewObjectDataBuilder<Builder, MapRoute, RouteData> {

        /**
         * The same object the builder passed to its parent constructor, kept with its concrete
         * type so the setters can write RouteData's private fields.
         */
        @NonNull
        private final RouteData mRouteData;

        public Builder(@NonNull Route route, ObjectCreator<MapRoute, RouteData> objectCreator) {
            this(new RouteData(route), objectCreator);
        }

        private Builder(@NonNull RouteData routeData, ObjectCreator<MapRoute, RouteData> objectCreator) {
            super(routeData, objectCreator);
            mRouteData = routeData;
        }

        /**
         * Sets the route type.
         */
        public Builder setRouteType(@MapRoute.RouteType int routeType) {
            mRouteData.mRouteType = routeType;
            return this;
        }

        /**
         * Sets custom route colors instead of the map style's colors.
         */
        public Builder setColors(@ColorInt int innerColor, @ColorInt int borderColor) {
            mRouteData.mUseCustomColor = true;
            mRouteData.mInnerColor = innerColor;
            mRouteData.mBorderColor = borderColor;
            return this;
        }
    }

    private RouteData(@NonNull Route route) {
        // Route data always starts with GeoCoordinates.Invalid as its position.
        super(GeoCoordinates.Invalid);
        mRoute = route;
    }

    protected RouteData(Parcel in) {
        super(in);
        // Fields are read in exactly the order writeToParcel writes them; the boolean is carried
        // as an int, 1 for true and 0 for false, and any nonzero value reads back as true.
        mRoute = Objects.requireNonNull(in.readParcelable(Route.class.getClassLoader()));
        mRouteType = in.readInt();
        mUseCustomColor = in.readInt() != 0;
        mInnerColor = in.readInt();
        mBorderColor = in.readInt();
    }

    @NonNull
    public Route getRoute() {
        return mRoute;
    }

    @MapRoute.RouteType
    public int getRouteType() {
        return mRouteType;
    }

    public boolean usesCustomColor() {
        return mUseCustomColor;
    }

    @ColorInt
    public int getInnerColor() {
        return mInnerColor;
    }

    @ColorInt
    public int getBorderColor() {
        return mBorderColor;
    }

    @Override
    @CallSuper
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        RouteData that = (RouteData) o;
        // Compares the int and boolean fields before the route, so the route's equals runs only
        // when all of them match.
        return mRouteType == that.mRouteType && mUseCustomColor == that.mUseCustomColor && mInnerColor == that.mInnerColor
                && mBorderColor == that.mBorderColor && mRoute.equals(that.mRoute);
    }

    @Override
    @CallSuper
    public int hashCode() {
        // Objects.hash mixes the same fields that equals compares, so equal data gets equal
        // hashes.
        return Objects.hash(super.hashCode(), mRoute, mRouteType, mUseCustomColor, mInnerColor, mBorderColor);
    }

    @Override
    @CallSuper
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mRoute, flags);
        dest.writeInt(mRouteType);
        dest.writeInt(mUseCustomColor ? 1 : 0);
        dest.writeInt(mInnerColor);
        dest.writeInt(mBorderColor);
    }

    public static final Parcelable.Creator<RouteData> CREATOR = new Parcelable.Creator<RouteData>() {
        @Override
        public RouteData createFromParcel(Parcel in) {
            return new RouteData(in);
        }

        @Override
        public RouteData[] newArray(int size) {
            return new RouteData[size];
        }
    };
}
