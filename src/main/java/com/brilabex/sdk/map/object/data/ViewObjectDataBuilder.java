package com.brilabex.sdk.map.object.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.ViewObject;
import com.brilabex.sdk.map.object.data.payload.EmptyPayload;

/**
 * Abstract base class for data-model builders. Subclasses implement the builder pattern
 * to provide a conveniently readable API to build data models.
 *
 * @param <B> builder
 * @param <I> instance
 * @param <D> data model
 */
public abstract class ViewObjectDataBuilder<B extends ViewObjectDataBuilder<B, I, D>, I extends ViewObject<D>, D extends ViewObjectData> {

    /**
     * Kept apart from mData and applied to the instance only in build(), so it is never part of
     * the data model itself.
     */
    private int mZIndex = 0;

    @NonNull
    final D mData;

    @NonNull
    private final ObjectCreator<I, D> mCreator;

    /**
     * Every with* call mutates this one mData, so every later build() call sees all payload and
     * settings applied so far.
     */
    ViewObjectDataBuilder(@NonNull D data, @NonNull ObjectCreator<I, D> creator) {
        mData = data;
        mCreator = creator;
    }

    /**
     * Sets the map view graphical data layer of the object, default value is 0
     *
     * @param zIndex z-stack index
     * @return this
     */
    public final B setZIndex(int zIndex) {
        mZIndex = zIndex;
        // The unchecked cast holds only while each subclass declares itself as B.
        return (B) this;
    }

    /**
     * Optionally attaches a payload to the data model. Payload is any Parcelable object
     * that will be attached to the data model - available via {@link ViewObjectData#getPayload()}
     * when either {@link Region.Callback} or {@link ViewObjectEventListener} will be called.
     * <p>
     * VERY IMPORTANT NOTE: Parcelables are NOT meant for storing any objects, as they don't persist. Thus storing
     * any strong-references to non-persisting objects will leak memory.
     * <p>
     * When the payload object will be 'recovered', a new instance of the object will be created and attached
     * to the instance created when creating the data model. Thus, once the payload is recovered, it won't have
     * the same instance (reference) as the instance attached to the data model.
     * <p>
     * Thus, it is recommended to use any payload object only as a "info-container", that only holds basic,
     * not persistent data, and use the {@link ViewObjectData#getTag()} field (for example) to associate
     * the data model with the required real object.
     * <p>
     * If necessary, you can store a reference to the "real object" statically, for example as a member
     * in the {@link android.app.Application} class, and then get a reference again when the object would've been
     * recovered using {@link ViewObjectData.PayloadContainer#CREATOR} creator. But again, when the object
     * would be recovered, it won't have a reference to the "original" object, thus updating it will have no effect
     * on the visual interactions with the map. Therefore it is really advised to use the {@code tag} object
     * as much as possible.
     * <p>
     * Apart from that, the recovered payload object WILL have the same data as the 'original' object, thus
     * if there are no references to the 'original' payload, implementing the {@link Object#equals(Object)}
     * method can be really useful to determine whether the recovered object is equal to the 'original' object.
     *
     * @param payload the payload object
     * @see android.os.Parcelable
     * @return this
     */
    public B withPayload(@NonNull Parcelable payload) {
        mData.setPayload(payload);
        return (B) this;
    }

    /**
     * @see #withPayload(Parcelable)
     */
    @Keep
    private B withPayload(byte[] payload) {
        // Nothing in Java calls this private method; @Keep stops the shrinker from removing or
        // renaming it. An empty array gives an EmptyPayload rather than no payload.
        if (payload.length == 0) {
            return withPayload(new EmptyPayload());
        }
        // The bytes must be a marshalled PayloadContainer. Without setDataPosition(0), reading
        // would start where unmarshall stopped, at the end of the data.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(payload, 0, payload.length);
            parcel.setDataPosition(0);
            return withPayload(ViewObjectData.PayloadContainer.CREATOR.createFromParcel(parcel).getContent());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Builds the new data model using the result from builder. Creates a new instance of
     * a {@link ViewObject} with the data attached.
     *
     * @return new instance of {@link ViewObject}
     */
    public I build() {
        // Each call creates a new instance over the same mData, and only then applies the z-index.
        I instance = mCreator.create(mData);
        instance.setZIndex(mZIndex);
        return instance;
    }
}
