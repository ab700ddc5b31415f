package com.brilabex.sdk.map;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.BitmapFactory;

/**
 * Image of a logistic restriction sign, set per map style in LogisticInfoSettings.
 */
public class RestrictionImage {

    /**
     * The map style (skin) an image is for; equal names are the same key.
     */
    public static class Config {
        @NonNull
        public final String style;

        public Config(@NonNull String style) {
            this.style = style;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof Config && style.equals(((Config) o).style));
        }

        @Override
        public int hashCode() {
            return style.hashCode();
        }
    }

    @NonNull
    public final BitmapFactory image;

    public RestrictionImage(@NonNull BitmapFactory image) {
        this.image = image;
    }
}
