package com.brilabex.sdk.map;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.brilabex.sdk.map.data.CameraValue;
import com.brilabex.sdk.position.GeoBoundingBox;
import com.brilabex.sdk.position.GeoCoordinates;
import com.brilabex.sdk.utils.Point3F;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Contains immutable camera state.
 *
 * @see MapView#getCameraModel() (CameraModel)
 */
@SuppressWarnings("WeakerAccess")
public class CameraState implements Parcelable {
    /**
     * Rotation mode, movement mode and center settings are plain fields. Camera position,
     * rotation, tilt and zoom live inside the entries of mAnimAttributes instead, grouped by the
     * animation they use.
     */
    @Camera.RotationMode
    private int mRotationMode = 0;
    @Camera.MovementMode
    private int mMovementMode = 0;
    /**
     * Padding, rectangle, local rotation and local translation each carry their own animation in a
     * CameraValue. They never go through mAnimAttributes.
     */
    @NonNull
    final CameraValue<RectF> mMapPadding = CameraValue.of(new RectF());
    @NonNull
    final CameraValue<MapRectangle> mMapRectangle = CameraValue.of(MapRectangle.INVALID);
    @NonNull
    final CameraValue<Point3F> mLocalRotation = CameraValue.of(new Point3F());
    @NonNull
    final CameraValue<Point3F> mLocalTranslation = CameraValue.of(new Point3F());
    @NonNull
    private MapCenterSettings mMapCenterSettings = MapCenterSettings.INVALID;
    /**
     * Union of the element bits held by all entries of mAnimAttributes. setAnimation and
     * resetAnimation keep the two in step, and hasAnimatedAttributes reads only this field.
     */
    @AnimatedElement
    private int mAnimElements = AnimatedElement.None;
    /**
     * Each element bit belongs to at most one entry at a time. Entries are never removed, so the
     * list may hold entries whose mElements is None after their bits moved to another animation.
     */
    @NonNull
    private ArrayList<AnimatedAttributes> mAnimAttributes = new ArrayList<>();

    private CameraState() {
        // Seeds one unused entry so the first setter reuses it instead of appending. A state from
        // Builder() therefore starts with a list of size one.
        mAnimAttributes.add(new AnimatedAttributes());
    }

    private CameraState(Parcel parcel) {
        mAnimAttributes = new ArrayList<>();
        // The list is empty here, so this creates a single entry holding all five elements with
        // MapAnimation.NONE. An unparcelled state carries no animation.
        final AnimatedAttributes attributes = setAnimation(MapAnimation.NONE,
                AnimatedElement.Position | AnimatedElement.Rotation | AnimatedElement.Tilt
                        | AnimatedElement.ZoomLevel | AnimatedElement.ScreenCenter);

        // Reads must stay in exactly the order writeToParcel writes: zoom, tilt, rotation and
        // position, then the two modes, padding, center settings, local rotation and local
        // translation. Reordering either side shifts every later value.
        attributes.mPositionOrientation.zoom = parcel.readFloat();
        attributes.mPositionOrientation.tilt = parcel.readFloat();
        attributes.mPositionOrientation.rotation = parcel.readFloat();
        attributes.mPositionOrientation.position =
                parcel.readParcelable(GeoCoordinates.class.getClassLoader());

        mRotationMode = parcel.readInt();
        mMovementMode = parcel.readInt();
        mMapPadding.value = parcel.readParcelable(RectF.class.getClassLoader());
        mMapCenterSettings = parcel.readParcelable(MapCenter.class.getClassLoader());
        mLocalRotation.value = parcel.readParcelable(Point3F.class.getClassLoader());
        mLocalTranslation.value = parcel.readParcelable(Point3F.class.getClassLoader());

        // Must run after the movement mode and center settings are read, since getMapCenter picks
        // its center from both.
        attributes.mMapCenter = getMapCenter();
    }

    /**
     * Creates CameraState from the given {@link Camera.CameraModel}.
     *
     * @param cameraModel Sets attributes based on the given camera model.
     *
     * @see MapView#getCameraModel()
     */
    public CameraState(Camera.CameraModel cameraModel) {
        // These fields are set before the animation entry is built so that getMapCenter at the end
        // sees this model's movement mode and center settings.
        mRotationMode = cameraModel.getRotationMode();
        mMovementMode = cameraModel.getMovementMode();
        mMapCenterSettings = cameraModel.getMapCenterSettings();
        mMapPadding.value = cameraModel.getMapPadding();
        mLocalRotation.value = cameraModel.getLocalRotation();
        mLocalTranslation.value = cameraModel.getLocalTranslation();

        // All five elements go into one entry with MapAnimation.NONE, so the snapshot applies
        // without animation. The map rectangle keeps its INVALID default.
        final AnimatedAttributes attributes = setAnimation(MapAnimation.NONE,
                AnimatedElement.Position | AnimatedElement.Rotation | AnimatedElement.Tilt
                        | AnimatedElement.ZoomLevel | AnimatedElement.ScreenCenter);

        attributes.mPositionOrientation.zoom = cameraModel.getZoomLevel();
        attributes.mPositionOrientation.tilt = cameraModel.getTilt();
        attributes.mPositionOrientation.position = cameraModel.getPosition();
        attributes.mPositionOrientation.rotation = cameraModel.getRotation();
        attributes.mMapCenter = getMapCenter();
    }

    /**
     * Creates CameraState from the given instance.
     *
     * @param state CameraState instance copy.
     */
    private CameraState(CameraState state) {
        mRotationMode = state.mRotationMode;
        mMovementMode = state.mMovementMode;
        mMapCenterSettings = state.mMapCenterSettings;
        mMapPadding.value.set(state.mMapPadding.value);
        mMapRectangle.value = state.mMapRectangle.value;
        mLocalRotation.value.set(state.mLocalRotation.value);
        mLocalTranslation.value.set(state.mLocalTranslation.value);

        for (AnimatedAttributes attributes : state.mAnimAttributes) {
            final AnimatedAttributes copy = new AnimatedAttributes();
            final PositionOrientation po = attributes.mPositionOrientation;
            copy.mAnimation = attributes.mAnimation;
            copy.mElements = attributes.mElements;
            copy.mPositionOrientation = new PositionOrientation(po.position, po.rotation, po.tilt, po.zoom);
            copy.mMapCenter = attributes.mMapCenter;
            mAnimAttributes.add(copy);
        }
        mAnimElements = state.mAnimElements;
    }

    /**
     * Creates CameraState from the given {@link MapView}.
     *
     * @param mapView Sets attributes based on the given map view.
     *
     * @see MapView#getCameraModel()
     */
    public CameraState(MapView mapView) {
        // Delegates to the CameraModel constructor, so the state reflects the camera at the moment
        // of the call.
        this(mapView.getCameraModel());
    }

    /**
     * Gets the map zoom-level in meters/pixel units. The default (min) value is zero referring to
     * completely zoomed out world size.
     *
     * @return Zoom level. If not set, 0.0f is returned.
     * @see Builder#setZoomLevel(float)
     * @see Builder#setZoomLevel(float, MapAnimation)
     */
    public float getZoomLevel() {
        // Reads from whichever entry owns the ZoomLevel bit. A valid map rectangle clears that
        // bit, so 0.0f is also returned after setMapRectangle with a valid rectangle.
        AnimatedAttributes animatedAttributes = getAnimatedAttributes(AnimatedElement.ZoomLevel);
        return (animatedAttributes != null ? animatedAttributes.mPositionOrientation.zoom : 0.0f);
    }

    /**
     * Gets the tilt of the map ranging (0.0)[2D] - (90.0)[3D] degrees.
     *
     * @return The map tilt or 0.0f if not set.
     * @see Builder#setTilt(float)
     * @see Builder#setTilt(float, MapAnimation)
     */
    public float getTilt() {
        AnimatedAttributes animatedAttributes = getAnimatedAttributes(AnimatedElement.Tilt);
        return (animatedAttributes != null ? animatedAttributes.mPositionOrientation.tilt : 0.0f);
    }

    /**
     * Gets the rotation angle of the map is north up direction.
     *
     * @return The rotation angle or 0.0f if not set.
     * @see Builder#setRotation(float)
     * @see Builder#setRotation(float, MapAnimation)
     */
    public float getRotation() {
        AnimatedAttributes animatedAttributes = getAnimatedAttributes(AnimatedElement.Rotation);
        return (animatedAttributes != null ? animatedAttributes.mPositionOrientation.rotation : 0.0f);
    }

    /**
     * Gets screen center position.
     *
     * @return The position of the screen center or GeoCoordinates.Invalid.
     * @see Builder#setPosition(GeoCoordinates)
     * @see Builder#setPosition(GeoCoordinates, MapAnimation)
     */
    @NonNull
    public GeoCoordinates getPosition() {
        // Same rule as the zoom: GeoCoordinates.Invalid is also returned after a valid map
        // rectangle cleared the Position bit.
        AnimatedAttributes animatedAttributes = getAnimatedAttributes(AnimatedElement.Position);
        return (animatedAttributes != null ? animatedAttributes.mPositionOrientation.position : GeoCoordinates.Invalid);
    }

    /**
     * Gets a value that indicates device rotation adjustment to map rotation.
     *
     * @return The rotation mode.
     * @see Builder#setRotationMode(int)
     */
    @Camera.RotationMode
    public int getRotationMode() {
        return mRotationMode;
    }

    /**
     * Gets a value that indicates the user interaction impact on various map aspects.
     *
     * @return The movement mode.
     * @see Builder#setMovementMode(int)
     */
    @Camera.MovementMode
    public int getMovementMode() {
        return mMovementMode;
    }

    /**
     * Gets Various settings related to position of map center.
     *
     * @return Reference to input properties.
     * @see Builder#setMapCenterSettings(MapCenterSettings)
     * @see Builder#setMapCenterSettings(MapCenterSettings, MapAnimation)
     */
    @NonNull
    public MapCenterSettings getMapCenterSettings() {
        return mMapCenterSettings;
    }

    @NonNull
    public MapCenter getMapCenter() {
        // Movement mode 0 uses the unlocked center; every other value uses the locked center.
        return mMovementMode == 0 ? mMapCenterSettings.unlockedCenter : mMapCenterSettings.lockedCenter;
    }

    private float getLockedCenterX() {
        return mMapCenterSettings.lockedCenter.x;
    }

    private float getLockedCenterY() {
        return mMapCenterSettings.lockedCenter.y;
    }

    private int getLockedCurve() {
        return mMapCenterSettings.lockedAnimation.getAnimationCurve();
    }

    private long getLockedDuration() {
        return mMapCenterSettings.lockedAnimation.getDuration();
    }

    private float getUnlockedCenterX() {
        return mMapCenterSettings.unlockedCenter.x;
    }

    private float getUnlockedCenterY() {
        return mMapCenterSettings.unlockedCenter.y;
    }

    private int getUnlockedCurve() {
        return mMapCenterSettings.unlockedAnimation.getAnimationCurve();
    }

    private long getUnlockedDuration() {
        return mMapCenterSettings.unlockedAnimation.getDuration();
    }

    /**
     * Gets a map padding used to adjust the available area that provides the Map view. The screen
     * margin defines (in pixels) are the distance of the character of the screen borders.
     *
     * @return Map padding.
     * @see Builder#setMapPadding(RectF)
     * @see Builder#setMapPadding(RectF, MapAnimation)
     * @see Builder#setMapPadding(float, float, float, float)
     * @see Builder#setMapPadding(float, float, float, float, MapAnimation)
     */
    @NonNull
    public RectF getMapPadding() {
        return mMapPadding.value;
    }

    /**
     * Gets a map rectangle representing part of the world to be shown.
     *
     * @return Map rectangle.
     * @see Builder#setMapRectangle(MapRectangle)
     * @see Builder#setMapRectangle(MapRectangle, MapAnimation)
     * @see Builder#setMapRectangle(GeoBoundingBox, float, float, float, float)
     * @see Builder#setMapRectangle(GeoBoundingBox, float, float, float, float, MapAnimation)
     * @see Builder#setMapRectangle(GeoBoundingBox, int, int, int, int)
     * @see Builder#setMapRectangle(GeoBoundingBox, int, int, int, int, MapAnimation)
     */
    @NonNull
    public MapRectangle getMapRectangle() {
        return mMapRectangle.value;
    }

    /**
     * Gets a local rotation controls the performed rotation of the map around some axes. The angle
     * is in degrees, rotation around local x axis is defined by the pitch, around y axis by yaw and
     * around z axis by roll.
     *
     * @return Local rotation.
     * @see Builder#setLocalRotation(Point3F)
     * @see Builder#setLocalRotation(Point3F, MapAnimation)
     */
    @NonNull
    public Point3F getLocalRotation(){
        return mLocalRotation.value;
    }

    /**
     * Gets a local translation of the map shift along local x, y and z direction. Main use case is
     * for shifting map along x axis.
     *
     * @return Local translation.
     * @see Builder#setLocalTranslation(Point3F)
     * @see Builder#setLocalTranslation(Point3F, MapAnimation)
     */
    @NonNull
    public Point3F getLocalTranslation(){
        return mLocalTranslation.value;
    }

    /**
     * Gets whether are any animated elements of the camera.
     *
     * @return True if there are some elements with animation, false otherwise.
     */
    public boolean hasAnimatedAttributes() {
        // Looks at mAnimElements only, and entries with MapAnimation.NONE still count. A state
        // built from a CameraModel or a parcel therefore reports true.
        return mAnimElements != AnimatedElement.None;
    }

    /**
     * Gets ArrayList of {@link AnimatedAttributes} objects containing all animated attributes.
     *
     * @return ArrayList object with all animated attributes.
     */
    @NonNull
    public ArrayList<AnimatedAttributes> getAnimatedAttributes() {
        // Returns the live list, which may contain entries with no elements. Check
        // AnimatedAttributes.isValid before using an entry.
        return mAnimAttributes;
    }

    /**
     * Gets the attributes with the same animation type and one of the given elements.
     *
     * @param element One of the {@link AnimatedElement} elements.
     *
     * @return AnimatedAttributes instance holding attributes animated the same way.
     */
    public AnimatedAttributes getAnimatedAttributes(@AnimatedElement int element) {
        // Any overlap matches. Passing several bits returns the first entry holding at least one
        // of them, and null is returned when no entry holds any.
        for (AnimatedAttributes attributes : mAnimAttributes) {
            if ((attributes.mElements & element) != 0) {
                return attributes;
            }
        }
        return null;
    }

    /**
     * Assigns the elements to one entry and returns it. The first entry using the same animation
     * object wins; failing that, the first unused entry seen; failing that, a new entry is
     * appended. Example: setZoomLevel(z, A) then setTilt(t, A) share one entry, and a later
     * setTilt(t, B) moves Tilt to another entry.
     */
    private AnimatedAttributes setAnimation(
            @NonNull MapAnimation animation,
            @AnimatedElement int elements) {
        AnimatedAttributes animAttributes = null;
        for (AnimatedAttributes attributes : mAnimAttributes) {
            // Compared by identity with ==, so two equal but distinct MapAnimation objects end up
            // in separate entries.
            if (attributes.mAnimation == animation) {
                // Attributes animated the same way can be found
                animAttributes = attributes;
                break;
            } else if (attributes.mElements == AnimatedElement.None && animAttributes == null) {
                // Not used attributes found
                animAttributes = attributes;
                // No break here because we might find attributes with same type of animation
            }
        }

        // Clears these bits from every entry before adding them, so each bit stays in a single
        // entry. The search above ran first, so an entry emptied here is not reused in the same
        // call. Example: zoom set with A and then with B on a one-entry list appends a second
        // entry and leaves the first one empty.
        resetAnimation(elements);
        if (animAttributes == null) {
            // No attributes accepted so new one needs to be created
            animAttributes = new AnimatedAttributes();
            mAnimAttributes.add(animAttributes);
        }
        mAnimElements |= elements;
        animAttributes.mAnimation = animation;
        animAttributes.mElements |= elements;

        // The caller writes the new value into this entry's PositionOrientation. Its other fields
        // may hold values that no getter reads, because each getter reads only from the entry that
        // owns its bit.
        return animAttributes;
    }

    private void resetAnimation(@AnimatedElement int elements) {
        // When none of the bits are set there is nothing to clear, so the loop over entries is
        // skipped.
        if ((mAnimElements & elements) == AnimatedElement.None)
            return;
        mAnimElements &= ~elements;
        for (AnimatedAttributes attributes : mAnimAttributes) {
            attributes.mElements &= ~elements;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only current values are written, not the animations chosen for them, so the reading side
        // rebuilds every element unanimated.
        parcel.writeFloat(getZoomLevel());
        parcel.writeFloat(getTilt());
        parcel.writeFloat(getRotation());
        parcel.writeParcelable(getPosition(), i);

        parcel.writeInt(mRotationMode);
        parcel.writeInt(mMovementMode);
        parcel.writeParcelable(mMapPadding.value, i);
        parcel.writeParcelable(mMapCenterSettings, i);
        parcel.writeParcelable(mLocalRotation.value, i);
        parcel.writeParcelable(mLocalTranslation.value, i);
    }

    public static final Parcelable.Creator<CameraState> CREATOR = new Parcelable.Creator<CameraState>() {
        @Override
        public CameraState createFromParcel(Parcel in) {
            return new CameraState(in);
        }

        @Override
        public CameraState[] newArray(int size) {
            return new CameraState[size];
        }
    };

    /**
     * Holds all position and orientation related attributes.
     */
    public static final class PositionOrientation {
        /**
         * Position of the screen center.
         */
        @NonNull
        public GeoCoordinates position;
        /**
         * The heading of the camera eye vector, degrees.
         */
        public float rotation;
        /**
         * The pitch/tilt of the camera eye vector, degrees.
         */
        public float tilt;
        /**
         * Final map zoomLevel.
         */
        public float zoom;

        /**
         * Creates with all the attributes not set.
         */
        public PositionOrientation() {
            zoom = 0.0f;
            tilt = 0.0f;
            rotation = 0.0f;
            position = GeoCoordinates.Invalid;
        }

        /**
         * Creates position orientation object with the given values.
         *
         * @param position The geo coordinates of the screen center.
         * @param rotation The rotation angle.
         * @param tilt     The tilt angle.
         * @param zoom     The zoom value.
         */
        public PositionOrientation(
                @NonNull GeoCoordinates position,
                @FloatRange(from = -180.0, to = +180.0) float rotation,
                @FloatRange(from = 0.0, to = 90.0) float tilt,
                @FloatRange(from = 0.0, to = Float.MAX_VALUE) float zoom) {
            this.position = position;
            this.rotation = rotation;
            this.tilt = tilt;
            this.zoom = zoom;
        }
    }

    /**
     * Builder for the camera state class.
     */
    public static class Builder {
        @NonNull
        private final CameraState newState;

        /**
         * Creates builder with attributes initialized to default values.
         */
        public Builder() {
            // Starts from defaults: zero zoom, tilt and rotation, invalid position and rectangle,
            // and movement mode 0.
            newState = new CameraState();
        }

        /**
         * Creates a builder modifying the given CameraState.
         *
         * @param cameraState Given CameraState to modify.
         */
        public Builder(CameraState cameraState) {
            newState = new CameraState(cameraState);
        }

        /**
         * Replaces all attributes with the ones from the given CameraState.
         *
         * @param cameraState Given CameraState to replace attributes with.
         *
         * @return The {@link Builder} with replaced attributes.
         */
        public Builder replace(CameraState cameraState) {
            // setMapRectangle comes last. A valid rectangle clears the position and zoom copied
            // just before it, and calling setZoomLevel or setPosition after it would reset the
            // rectangle instead. Local rotation and translation are not copied by this call.
            return setZoomLevel(cameraState.getZoomLevel())
                    .setTilt(cameraState.getTilt())
                    .setRotation(cameraState.getRotation())
                    .setPosition(cameraState.getPosition())
                    .setRotationMode(cameraState.getRotationMode())
                    .setMovementMode(cameraState.getMovementMode())
                    .setMapPadding(cameraState.getMapPadding())
                    .setMapCenterSettings(cameraState.getMapCenterSettings())
                    .setMapRectangle(cameraState.getMapRectangle());
        }

        /**
         * Sets the map zoom-level in meters/pixel units. The default (min) value is zero referring
         * to completely zoomed out world size.
         *
         * @param zoomLevel Level of the zoom in meters/pixel.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getZoomLevel()
         */
        public Builder setZoomLevel(@FloatRange(from = 0.0, to = Float.MAX_VALUE) float zoomLevel) {
            return setZoomLevel(zoomLevel, MapAnimation.NONE);
        }

        /**
         * Sets the map zoom-level in meters/pixel units. The default (min) value is zero referring
         * to completely zoomed out world size.
         *
         * @param zoomLevel Level of the zoom in meters/pixel.
         * @param animation Way the new value should be shown
         * @return The modifying {@link Builder} object.
         * @see CameraState#getZoomLevel()
         */
        public Builder setZoomLevel(@FloatRange(from = 0.0, to = Float.MAX_VALUE) float zoomLevel,
                @NonNull MapAnimation animation) {
            // ZoomLevel joins the entry for this animation. Any non-negative zoom replaces the map
            // rectangle with INVALID so that only one of the two drives the camera; a negative
            // zoom leaves the rectangle in place.
            newState.setAnimation(animation, AnimatedElement.ZoomLevel).mPositionOrientation.zoom = zoomLevel;
            if (zoomLevel >= 0.0f) {
                newState.mMapRectangle.value = MapRectangle.INVALID;
                newState.mMapRectangle.animation = MapAnimation.NONE;
            }
            return this;
        }

        /**
         * Sets the tilt of the map ranging (0.0)[2D] - (90.0)[3D] degrees.
         *
         * @param tilt The map tilt.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getTilt()
         */
        public Builder setTilt(@FloatRange(from = 0.0, to = 90.0) float tilt) {
            return setTilt(tilt, MapAnimation.NONE);
        }

        /**
         * Sets the tilt of the map ranging (0.0)[2D] - (90.0)[3D] degrees.
         *
         * @param tilt      The map tilt.
         * @param animation Way the new value should be shown
         * @return The modifying {@link Builder} object.
         * @see CameraState#getTilt()
         */
        public Builder setTilt(@FloatRange(from = 0.0, to = 90.0) float tilt, @NonNull MapAnimation animation) {
            // Tilt and rotation never touch the map rectangle.
            newState.setAnimation(animation, AnimatedElement.Tilt).mPositionOrientation.tilt = tilt;
            return this;
        }

        /**
         * Sets the rotation angle of the map is north up direction.
         *
         * @param angle The rotation angle.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getRotation()
         */
        public Builder setRotation(@FloatRange(from = -180.0, to = +180.0) float angle) {
            return setRotation(angle, MapAnimation.NONE);
        }

        /**
         * Sets the rotation angle of the map is north up direction.
         *
         * @param angle     The rotation angle.
         * @param animation Way the new value should be shown.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getRotation()
         */
        public Builder setRotation(@FloatRange(from = -180.0, to = +180.0) float angle, @NonNull MapAnimation animation) {
            newState.setAnimation(animation, AnimatedElement.Rotation).mPositionOrientation.rotation = angle;
            return this;
        }

        /**
         * Sets position of the screen center.
         *
         * @param center Geo coordinates position on the screen center.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getPosition()
         */
        public Builder setPosition(@NonNull GeoCoordinates center) {
            return setPosition(center, MapAnimation.NONE);
        }

        /**
         * Sets position of the screen center.
         *
         * @param center    Geo coordinates position on the screen center.
         * @param animation Way the new value should be shown.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getPosition()
         */
        public Builder setPosition(@NonNull GeoCoordinates center, @NonNull MapAnimation animation) {
            // A valid center drops the map rectangle. An invalid one, such as
            // GeoCoordinates.Invalid passed on by replace, keeps it.
            newState.setAnimation(animation, AnimatedElement.Position).mPositionOrientation.position = center;
            if (center.isValid()) {
                newState.mMapRectangle.value = MapRectangle.INVALID;
                newState.mMapRectangle.animation = MapAnimation.NONE;
            }
            return this;
        }

        /**
         * Sets a value that indicates device rotation adjustment to map rotation.
         *
         * @param rotMode The rotation mode.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getRotationMode()
         */
        public Builder setRotationMode(@Camera.RotationMode int rotMode) {
            // Stored as is; no animation entry is involved.
            newState.mRotationMode = rotMode;
            return this;
        }

        /**
         * Sets a value that indicates the user interaction impact on various map aspects.
         *
         * @param movMode The movement mode.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMovementMode()
         */
        public Builder setMovementMode(@Camera.MovementMode int movMode) {
            // The movement mode decides at build time which center of the settings is used, so it
            // may be set before or after setMapCenterSettings.
            newState.mMovementMode = movMode;
            return this;
        }

        /**
         * Sets Various settings related to position of map center.
         *
         * @param settings Object with input properties.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMapCenterSettings()
         */
        public Builder setMapCenterSettings(@NonNull MapCenterSettings settings) {
            return setMapCenterSettings(settings, MapAnimation.NONE);
        }

        /**
         * Sets Various settings related to position of map center.
         *
         * @param settings  Object with input properties.
         * @param animation Way the new value should be shown.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMapCenterSettings()
         */
        public Builder setMapCenterSettings(@NonNull MapCenterSettings settings, @NonNull MapAnimation animation) {
            // A null argument is ignored and nothing changes.
            if (settings != null) {
                // Null centers become MapCenter.INVALID, so getMapCenter never returns null for
                // these settings. For an INVALID center, updateMapCenter later drops the
                // ScreenCenter animation.
                newState.mMapCenterSettings = new MapCenterSettings(
                        settings.lockedCenter != null ? settings.lockedCenter : MapCenter.INVALID,
                        settings.unlockedCenter != null ? settings.unlockedCenter : MapCenter.INVALID,
                        settings.lockedAnimation,
                        settings.unlockedAnimation);
                // Only the ScreenCenter bit is placed here. The center value itself is copied into
                // the entry by updateMapCenter during build.
                newState.setAnimation(animation, AnimatedElement.ScreenCenter);
            }
            return this;
        }


        /**
         * Sets a map padding used to adjust the available area that provides the Map view. The
         * screen margin defines (in pixels) are the distance of the character of the screen
         * borders.
         *
         * @param rect The map padding.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMapPadding()
         */
        public Builder setMapPadding(@NonNull RectF rect) {
            return setMapPadding(rect, MapAnimation.NONE);
        }

        /**
         * Sets a map padding used to adjust the available area that provides the Map view. The
         * screen margin defines (in pixels) are the distance of the character of the screen
         * borders.
         *
         * @param rect      The map padding.
         * @param animation Way the new value should be shown.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMapPadding()
         */
        public Builder setMapPadding(@NonNull RectF rect, @NonNull MapAnimation animation) {
            // The held RectF is overwritten in place through set, and the caller's rect is not
            // kept.
            newState.mMapPadding.animation = animation;
            newState.mMapPadding.value.set(rect);
            return this;
        }

        /**
         * Sets a map padding used to adjust the available area that provides the Map view. The
         * screen margin defines (in pixels) are the distance of the character of the screen
         * borders.
         *
         * @param left   The left border.
         * @param top    The top border.
         * @param right  The right border.
         * @param bottom The bottom border.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMapPadding()
         */
        public Builder setMapPadding(float left, float top, float right, float bottom) {
            return setMapPadding(left, top, right, bottom, MapAnimation.NONE);
        }

        /**
         * Sets a map padding used to adjust the available area that provides the Map view. The
         * screen margin defines (in pixels) are the distance of the character of the screen
         * borders.
         *
         * @param left      The left border.
         * @param top       The top border.
         * @param right     The right border.
         * @param bottom    The bottom border.
         * @param animation Way the new value should be shown.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMapPadding()
         */
        public Builder setMapPadding(float left, float top, float right, float bottom, @NonNull MapAnimation animation) {
            newState.mMapPadding.animation = animation;
            newState.mMapPadding.value.set(left, top, right, bottom);
            return this;
        }

        /**
         * Sets a map rectangle representing part of the world to be shown.
         *
         * @param mapRectangle Rectangle object.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMapRectangle()
         */
        public Builder setMapRectangle(@NonNull MapRectangle mapRectangle) {
            return setMapRectangle(mapRectangle, MapAnimation.NONE);
        }

        /**
         * Sets a map rectangle representing part of the world to be shown.
         *
         * @param mapRectangle Rectangle object.
         * @param animation    Way the new value should be shown.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMapRectangle()
         */
        public Builder setMapRectangle(@NonNull MapRectangle mapRectangle, @NonNull MapAnimation animation) {
            // The rectangle object itself is stored. A valid one clears the Position and ZoomLevel
            // bits, so getPosition and getZoomLevel fall back to Invalid and 0.0f. An invalid one
            // leaves them alone.
            newState.mMapRectangle.animation = animation;
            newState.mMapRectangle.value = mapRectangle;
            if (mapRectangle.isValid()) {
                newState.resetAnimation(AnimatedElement.Position | AnimatedElement.ZoomLevel);
            }
            return this;
        }

        /**
         * Sets a map rectangle representing part of the world to be shown with relative border
         * position to the window size.
         *
         * @param geoBoundingBox The geo bounding box object
         * @param left           Relative position to left edge of the bounding box.
         * @param top            Relative position to top edge of the bounding box.
         * @param right          Relative position to right edge of the bounding box.
         * @param bottom         Relative position to bottom edge of the bounding box.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMapRectangle()
         */
        public Builder setMapRectangle(@NonNull GeoBoundingBox geoBoundingBox,
                                       @FloatRange(from = 0.0, to = 1.0) float left,
                                       @FloatRange(from = 0.0, to = 1.0) float top,
                                       @FloatRange(from = 0.0, to = 1.0) float right,
                                       @FloatRange(from = 0.0, to = 1.0) float bottom) {
            return setMapRectangle(geoBoundingBox, left, top, right, bottom, MapAnimation.NONE);
        }

        /**
         * Sets a map rectangle representing part of the world to be shown with relative border
         * position to the window size.
         *
         * @param geoBoundingBox The geo bounding box object
         * @param left           Relative position to left edge of the bounding box.
         * @param top            Relative position to top edge of the bounding box.
         * @param right          Relative position to right edge of the bounding box.
         * @param bottom         Relative position to bottom edge of the bounding box.
         * @param animation      Way the new value should be shown.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMapRectangle()
         */
        public Builder setMapRectangle(@NonNull GeoBoundingBox geoBoundingBox,
                                       @FloatRange(from = 0.0, to = 1.0) float left,
                                       @FloatRange(from = 0.0, to = 1.0) float top,
                                       @FloatRange(from = 0.0, to = 1.0) float right,
                                       @FloatRange(from = 0.0, to = 1.0) float bottom,
                                       @NonNull MapAnimation animation) {
            return setMapRectangle(new MapRectangle(geoBoundingBox, left, top, right, bottom), animation);
        }

        /**
         * Sets a map rectangle representing part of the world to be shown with absolute border
         * position to the map current view tile matrix bottom-left corner.
         *
         * @param geoBoundingBox The geo bounding box object
         * @param left           Distance from left edge of the bounding box.
         * @param top            Distance from top edge of the bounding box.
         * @param right          Distance from right edge of the bounding box.
         * @param bottom         Distance from bottom edge of the bounding box.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMapRectangle()
         */
        public Builder setMapRectangle(@NonNull GeoBoundingBox geoBoundingBox,
                                       int left, int top, int right, int bottom) {
            return setMapRectangle(geoBoundingBox, left, top, right, bottom, MapAnimation.NONE);
        }

        /**
         * Sets a map rectangle representing part of the world to be shown with absolute border
         * position to the map current view tile matrix bottom-left corner.
         *
         * @param geoBoundingBox The geo bounding box object
         * @param left           Distance from left edge of the bounding box.
         * @param top            Distance from top edge of the bounding box.
         * @param right          Distance from right edge of the bounding box.
         * @param bottom         Distance from bottom edge of the bounding box.
         * @param animation      Way the new value should be shown.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getMapRectangle()
         */
        public Builder setMapRectangle(@NonNull GeoBoundingBox geoBoundingBox,
                                       int left, int top, int right, int bottom,
                                       @NonNull MapAnimation animation) {
            return setMapRectangle(new MapRectangle(geoBoundingBox, left, top, right, bottom), animation);
        }

        /**
         * Sets local rotation of the map.
         *
         * @param mapLocalRotation Local rotation point
         * @param animation        Way the new value should be shown.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getLocalRotation()
         */
        public Builder setLocalRotation(@NonNull Point3F mapLocalRotation, @NonNull MapAnimation animation) {
            newState.mLocalRotation.animation = animation;
            newState.mLocalRotation.value.set(mapLocalRotation);
            return this;
        }

        /**
         * Sets local rotation of the map.
         *
         * @param mapLocalRotation Local rotation point
         * @return The modifying {@link Builder} object.
         * @see CameraState#getLocalRotation()
         */
        public Builder setLocalRotation(@NonNull Point3F mapLocalRotation) {
            return setLocalRotation(mapLocalRotation, MapAnimation.NONE);
        }

        /**
         * Sets local translation of the map.
         *
         * @param mapLocalTranslation Local translation point
         * @param animation           Way the new value should be shown.
         * @return The modifying {@link Builder} object.
         * @see CameraState#getLocalTranslation()
         */
        public Builder setLocalTranslation(@NonNull Point3F mapLocalTranslation, @NonNull MapAnimation animation) {
            newState.mLocalTranslation.animation = animation;
            newState.mLocalTranslation.value.set(mapLocalTranslation);
            return this;
        }

        /**
         * Sets local translation of the map.
         *
         * @param mapLocalTranslation Local translation point
         * @return The modifying {@link Builder} object.
         * @see CameraState#getLocalTranslation()
         */
        public Builder setLocalTranslation(@NonNull Point3F mapLocalTranslation) {
            return setLocalTranslation(mapLocalTranslation, MapAnimation.NONE);
        }

        /**
         * Sets all position orientation related elements.
         *
         * @param mPositionOrientation An object holding all position and orientation elements.
         * @param animation            {@link MapAnimation} to be used.
         *
         * @return The modifying {@link Builder} object.
         */
        public Builder setPositionOrientation(@NonNull PositionOrientation mPositionOrientation, @NonNull MapAnimation animation) {
            // The caller's PositionOrientation object is stored by reference in the entry. Later
            // setters using the same animation object write into that same object.
            newState.setAnimation(animation, AnimatedElement.Position | AnimatedElement.Rotation
                    | AnimatedElement.Tilt | AnimatedElement.ZoomLevel).mPositionOrientation = mPositionOrientation;
            return this;
        }

        /**
         * Sets all position orientation related elements. Animation is performed with
         * {@link MapAnimation#NONE}.
         *
         * @param mPositionOrientation An object holding all position and orientation elements.
         *
         * @return The modifying {@link Builder} object.
         */
        public Builder setPositionOrientation(@NonNull PositionOrientation mPositionOrientation) {
            return setPositionOrientation(mPositionOrientation, MapAnimation.NONE);
        }

        private void updateMapCenter() {
            // Nothing to do unless some setter has put ScreenCenter into an entry.
            AnimatedAttributes attributes = newState.getAnimatedAttributes(AnimatedElement.ScreenCenter);
            if (attributes == null)
                return;

            // Chosen by the final movement mode, which is why this waits for build instead of
            // running in setMapCenterSettings.
            MapCenter mapCenter = newState.getMapCenter();
            // Identity check against the INVALID sentinel. An invalid center removes the
            // ScreenCenter bit instead of being animated to.
            if (mapCenter != MapCenter.INVALID)
                attributes.mMapCenter = mapCenter;
            else
                newState.resetAnimation(AnimatedElement.ScreenCenter);
        }

        /**
         * Creates an instance of the {@link CameraState} class.
         *
         * @return The built camera state.
         */
        public CameraState build() {
            // Each call reruns updateMapCenter and returns the same newState object. Setters
            // called after build therefore also change the state already returned.
            updateMapCenter();
            return newState;
        }
    }

    /**
     * Holds information how given camera elements should be animated.
     */
    @SuppressWarnings("WeakerAccess")
    public static final class AnimatedAttributes {
        /**
         * {@link MapAnimation} to be used when animating given elements.
         */
        @NonNull
        public MapAnimation mAnimation;
        /**
         * Holds {@link AnimatedElement} bits that are animated in the same way specified by
         * mAnimation.
         */
        @AnimatedElement
        int mElements;
        /**
         * Store position orientation related attributes. Will be valid only if
         * mElements = {@link AnimatedElement#Position} ||
         * {@link AnimatedElement#Rotation} ||
         * {@link AnimatedElement#Tilt} ||
         * {@link AnimatedElement#ZoomLevel}
         */
        @NonNull
        public PositionOrientation mPositionOrientation;
        /**
         * Will be valid only if mElements = {@link AnimatedElement#ScreenCenter}
         */
        @NonNull
        public MapCenter mMapCenter;

        /**
         * Creates AnimatedAttributes not associated with any elements yet.
         */
        public AnimatedAttributes() {
            mAnimation = MapAnimation.NONE;
            mElements = AnimatedElement.None;
            mPositionOrientation = new PositionOrientation();
            mMapCenter = MapCenter.INVALID;
        }

        public int getElementsCount() {
            int count = 0;
            // Walks the single bits 0x01 through 0x10: Position, Rotation, ZoomLevel, Tilt and
            // ScreenCenter. Example: mElements = Position | Tilt = 0x09 gives 2.
            for (int i = AnimatedElement.Position; i <= AnimatedElement.ScreenCenter; i <<= 1) {
                if ((mElements & i) != 0)
                    count++;
            }
            return count;
        }

        /**
         * False for entries whose elements have all moved to another animation.
         */
        public boolean isValid() {
            return mElements != AnimatedElement.None;
        }
    }

    /**
     * Describes types of elements that might be animated to reach new value.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface AnimatedElement {
        /**
         * Not an element.
         */
        int None = 0x00;
        /**
         * Position of the screen center point (what is in the center of the screen).
         */
        int Position = 0x01;
        /**
         * Rotation of the map along z axis.
         */
        int Rotation = 0x02;
        /**
         * Tilt of the map.
         */
        int Tilt = 0x08;
        /**
         * Zoom of the map.
         */
        int ZoomLevel = 0x04;
        /**
         * Map center of the map screen.
         */
        int ScreenCenter = 0x10;
    }
}
