package com.brilabex.sdk.map;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.BitmapFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Use this class to adjust the look of incident warning screen
 */
public class IncidentWarningSettings implements Parcelable {
    /**
     * Specifies usage of image offset
     *
     * @see #getUsage()
     * @see #setUsage(int)
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Usage {
        /**
         * Use image offset only when browsing the map
         */
        int Browse = 0;
        /**
         * Use image offset only when camera is following vehicle
         */
        int OnRoute = 1;
        /**
         * Use image offset both on the route and when browsing the map
         */
        int Both = 2;
    }

    /**
     * Either factory may be null; setIncidentImage leaves premiumImage null.
     */
    static class IncidentImages {
        public final BitmapFactory generalImage, premiumImage;

        public IncidentImages(BitmapFactory generalImage, BitmapFactory premiumImage) {
            this.generalImage = generalImage;
            this.premiumImage = premiumImage;
        }
    }

    private final Map<String, IncidentImages> mIncidentImages;
    private PointF mImageOffset;
    @Usage
    private int mUsage;

    public IncidentWarningSettings() {
        mIncidentImages = new HashMap<>();
        // The default offset is the middle of the screen on both axes. mUsage stays 0, which is
        // Usage.Browse.
        mImageOffset = new PointF(0.5f, 0.5f);
    }

    /**
     * Sets incident image to be shown on incident warning screen based on incident type
     *
     * @param code ID of the incident type
     * @param bitmapFactory Factory producing image to the incident warning screen
     *
     * @see #setIncidentImages(String, BitmapFactory, BitmapFactory)
     */
    public void setIncidentImage(String code, @NonNull BitmapFactory bitmapFactory) {
        // Replaces any images already stored for this code, including a premium one.
        setIncidentImages(code, bitmapFactory, null);
    }

    /**
     * Sets incident images to be shown on incident warning screen based on incident type
     * and whether user has premium map
     *
     * @param code ID of the incident type
     * @param generalImage Factory producing image to the incident warning screen when user has
     *                     no premium map
     * @param premiumImage Factory producing image to the incident warning screen when user has
     *                     premium map
     */
    public void setIncidentImages(String code, BitmapFactory generalImage, BitmapFactory premiumImage) {
        // HashMap keeps one entry per code, so a repeated code overwrites the earlier pair.
        mIncidentImages.put(code, new IncidentImages(generalImage, premiumImage));
    }

    /**
     *  List of incident code to {@link com.brilabex.sdk.map.IncidentWarningSettings.IncidentImages} pairs
     *
     * @return Map containing pairs with general and premium incident images based on incident type
     */
    public Map<String, IncidentImages> getIncidentImages() {
        // Returns the live map, so changes made through it are what gets parcelled.
        return mIncidentImages;
    }

    /**
     * Gets the offset of the image within the incident warning screen
     *
     * @return Offset to the incident warning image adjusted by incident screen size
     *
     * @see #setImageOffset(float, float)
     */
    public PointF getImageOffset() {
        // Returns the held PointF. setImageOffset changes it in place, so references returned
        // earlier see the new values.
        return mImageOffset;
    }

    /**
     * Sets the offset of the image within the incident warning screen
     *
     * @param x Scaling between zero and one where zero means left edge of the incident warning
     *          screen and one means right edge.
     * @param y Scaling between zero and one where zero means  top edge of the incident warning
     *          screen and one means bottom edge.
     * @see #getImageOffset()
     */
    public void setImageOffset(float x, float y) {
        mImageOffset.set(x, y);
    }

    /**
     * Describes if the image offset should be used while on route/browsing map
     *
     * @return What value of {@link Usage} is used
     * @see #setUsage(int)
     */
    @Usage
    public int getUsage() {
        return mUsage;
    }

    /**
     * Specifies usage of image offset. On default use offset only while browsing the map
     *
     * @param usage determines, when the image offset should be used
     */
    public void setUsage(@Usage int usage) {
        this.mUsage = usage;
    }

    /**
     * Read order must mirror writeToParcel: images map, offset, usage.
     */
    protected IncidentWarningSettings(Parcel in) {
        mIncidentImages = readToStringMap(in);
        mImageOffset = in.readParcelable(PointF.class.getClassLoader());
        mUsage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeStringMapToParcel(mIncidentImages, dest, flags);
        dest.writeParcelable(mImageOffset, flags);
        dest.writeInt(mUsage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IncidentWarningSettings> CREATOR = new Creator<IncidentWarningSettings>() {
        @Override
        public IncidentWarningSettings createFromParcel(Parcel in) {
            return new IncidentWarningSettings(in);
        }

        @Override
        public IncidentWarningSettings[] newArray(int size) {
            return new IncidentWarningSettings[size];
        }
    };

    @FunctionalInterface
    private interface Callable<V> {
        /**
         * call() declares no checked exception, so the fallback can run inside the catch block.
         */
        V call();
    }

    /**
     * Builds a fresh instance through the public no-arg constructor. Any failure, including a
     * missing or inaccessible constructor, falls back to the given supplier.
     */
    private static <T> T createInstanceOfClass(Class<T> clazz, Callable<T> fallback) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            return fallback.call();
        }
    }

    private static BitmapFactory readImage(@NonNull Parcel in) {
        // A null class marks a missing image. writeImage then writes nothing more, so no
        // parcelable is read here.
        Class<?> imageClass = (Class<?>) in.readSerializable();
        if (null == imageClass)
            return null;
        // Uses the image class's own loader so that BitmapFactory subclasses can be restored.
        return in.readParcelable(imageClass.getClassLoader());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, IncidentImages> readToStringMap(@NonNull Parcel in) {
        // Recreates the same Map implementation that was written. If that class cannot be
        // instantiated, a HashMap is used instead.
        Class<Map<String, IncidentImages>> type = (Class<Map<String, IncidentImages>>) in.readSerializable();
        Map<String, IncidentImages> map = createInstanceOfClass(type, HashMap::new);
        final int size = in.readInt();
        // Each entry is read as key, general image, premium image, matching
        // writeStringMapToParcel.
        for (int i = 0; i < size; ++i) {
            String key = in.readString();
            BitmapFactory generalImage = readImage(in);
            BitmapFactory premiumImage = readImage(in);
            IncidentImages incidentImages = new IncidentImages(generalImage, premiumImage);
            map.put(key, incidentImages);
        }
        return map;
    }

    private static void writeImage(BitmapFactory bitmapFactory, @NonNull Parcel out, int flags) {
        if (null == bitmapFactory) {
            out.writeSerializable(null);
        } else {
            // The class is written ahead of the parcelable so readImage can pick the loader.
            out.writeSerializable(bitmapFactory.getClass());
            out.writeParcelable(bitmapFactory, flags);
        }
    }

    private static void writeStringMapToParcel(@NonNull Map<String, IncidentImages> map, @NonNull Parcel dest, int flags) {
        // Layout: map class, entry count, then the key and both images for each entry. Any change
        // here needs the same change in readToStringMap.
        dest.writeSerializable(map.getClass());
        dest.writeInt(map.size());
        for (Map.Entry<String, IncidentImages> entry : map.entrySet()) {
            IncidentImages images = entry.getValue();
            dest.writeString(entry.getKey());
            writeImage(images.generalImage, dest, flags);
            writeImage(images.premiumImage, dest, flags);
        }
    }
}
