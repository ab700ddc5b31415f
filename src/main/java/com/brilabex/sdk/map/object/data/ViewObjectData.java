package com.brilabex.sdk.map.object.data;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.ViewObject;
import com.brilabex.sdk.map.object.data.payload.EmptyPayload;
import com.brilabex.sdk.position.GeoCoordinates;

import java.util.Objects;

/**
 * Basic interface for ViewObject data, that can be displayed on map.
 */
public class ViewObjectData implements Parcelable
{
	/**
	 * Default color of view object. It is red.
	 */
	protected static final int DEFAULT_OBJECT_COLOR = Color.argb(255, 200, 10, 21);

	/**
	 * Position on map.
	 */
	@NonNull private final GeoCoordinates mGeoCoordinates;

	/**
	 * Custom payload defined by user.
	 */
	@NonNull private Parcelable mPayload;

	/**
	 * Position on screen.
	 */
	@NonNull private final Point mScreenPosition;

	/**
	 * Builder for constructing instances of {@link ViewObjectData}.
	 *
	 * @param <T> given type extending from {@link ViewObject}<{@link ViewObjectData}>
	 */
	public static final class Builder<T extends ViewObject<ViewObjectData>> extends
			ViewObjectDataBuilder<Builder<T>, T, ViewObjectData>
	{

		/**
		 * Create new builder.
		 *
		 * @param geoCoordinates given geographic coordinates
		 */
		public Builder(@NonNull GeoCoordinates geoCoordinates, ObjectCreator<T, ViewObjectData> creator)
		{
			super(new ViewObjectData(geoCoordinates), creator);
		}
	}

	/**
	 * A two dimensional integer coordinate.
	 */
	public static class Point implements Parcelable
	{

		public int x = 0;
		public int y = 0;

		public Point(int x, int y)
		{
			set(x, y);
		}

		public void set(int x, int y)
		{
			this.x = x;
			this.y = y;
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (o == null || getClass() != o.getClass())
			{
				return false;
			}

			Point point = (Point) o;

			if (x != point.x)
			{
				return false;
			}
			return y == point.y;
		}

		@Override
		public int hashCode()
		{
			// Example: Point(1, 2) hashes to 1 * 17 + 2 = 19; the default screen position (-1, -1)
			// hashes to -18.
			int result = x;
			result = 17 * result + y;
			return result;
		}

		/**
		 * Reads x then y, the order writeToParcel writes them.
		 */
		private Point(Parcel in)
		{
			x = in.readInt();
			y = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeInt(x);
			dest.writeInt(y);
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		public static final Creator<Point> CREATOR = new Creator<Point>()
		{
			@Override
			public Point createFromParcel(Parcel in)
			{
				return new Point(in);
			}

			@Override
			public Point[] newArray(int size)
			{
				return new Point[size];
			}
		};
	}

	/**
	 * Return given position on map.
	 *
	 * @return currently set geo coordinates
	 */
	@NonNull
	public GeoCoordinates getPosition()
	{
		return mGeoCoordinates;
	}

	/**
	 * Return given position on screen.
	 *
	 * @return currently set screen position
	 */
	@NonNull
	public Point getScreenPosition()
	{
		return mScreenPosition;
	}

	/**
	 * Set custom payload to ViewObject.
	 *
	 * @param payload {@link Parcelable} payload
	 */
	protected void setPayload(@NonNull Parcelable payload)
	{
		this.mPayload = payload;
	}

	/**
	 * Return custom payload.
	 *
	 * @return {@link Parcelable} payload
	 */
	@NonNull
	public Parcelable getPayload()
	{
		return mPayload;
	}

	/**
	 * Create PayloadContainer and retrieve its byte array.
	 */
	@Keep
	private byte[] getPayloadData()
	{
		// @Keep stops code shrinking from removing or renaming this method, although nothing in
		// this class calls it.
		final PayloadContainer payloadContainer = new PayloadContainer(mPayload);

		final Parcel parcel = Parcel.obtain();
		// The container writes the payload's class before the payload, so a reader can pick the
		// right class loader.
		payloadContainer.writeToParcel(parcel, 0);

		// marshall returns the raw bytes as a new array, so the Parcel can be recycled right
		// after.
		final byte[] payloadData = parcel.marshall();
		parcel.recycle();
		return payloadData;
	}

	/**
	 * Create new instance of this data.
	 *
	 * @param geoCoordinates given position on map
	 */
	protected ViewObjectData(@NonNull GeoCoordinates geoCoordinates)
	{
		// EmptyPayload is the default until setPayload replaces it, so getPayload never returns
		// null.
		this(geoCoordinates, new EmptyPayload());
	}

	/**
	 * Create new instance of this data.
	 *
	 * @param geoCoordinates given position on map
	 * @param payload        given custom payload
	 */
	private ViewObjectData(@NonNull GeoCoordinates geoCoordinates, @NonNull Parcelable payload)
	{
		this.mGeoCoordinates = geoCoordinates;
		this.mPayload = payload;
		// (-1, -1) marks an object placed by map position; it has no screen position.
		this.mScreenPosition = new Point(-1, -1);
	}

	/**
	 * Create new instance of this data.
	 *
	 * @param position given position on screen
	 */
	protected ViewObjectData(@NonNull Point position)
	{
		this(position, new EmptyPayload());
	}

	/**
	 * Create new instance of this data.
	 *
	 * @param position given position on screen
	 * @param payload  given custom payload
	 */
	private ViewObjectData(@NonNull Point position, @NonNull Parcelable payload)
	{
		// An object placed on screen has GeoCoordinates.Invalid as its map position.
		this.mGeoCoordinates = GeoCoordinates.Invalid;
		this.mPayload = payload;
		this.mScreenPosition = position;
	}

	/**
	 * Constructor used when creating from Parcel.
	 *
	 * @param in Input Parcel
	 */
	protected ViewObjectData(Parcel in)
	{
		// Reads in the order writeToParcel writes them: coordinates, payload, screen position.
		GeoCoordinates geoCoordinates = in.readParcelable(GeoCoordinates.class.getClassLoader());
		// requireNonNull throws NullPointerException if the parcel held null, so the @NonNull
		// fields stay non-null.
		mGeoCoordinates = Objects.requireNonNull(geoCoordinates);

		// Uses the runtime class's loader, so a subclass's loader can resolve the payload class.
		Parcelable payload = in.readParcelable(getClass().getClassLoader());
		mPayload = Objects.requireNonNull(payload);

		Point screenPosition = in.readParcelable(Point.class.getClassLoader());
		mScreenPosition = Objects.requireNonNull(screenPosition);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Override this method if you want to provide your custom implementation of simple equals().
	 */
	@Override
	@CallSuper
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// getClass, so instances of different subclasses never compare equal.
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		ViewObjectData data = (ViewObjectData) o;

		if (!mGeoCoordinates.equals(data.mGeoCoordinates))
		{
			return false;
		}
		if (!mScreenPosition.equals(data.mScreenPosition))
		{
			return false;
		}
		return mPayload.equals(data.mPayload);
	}

	/**
	 * Override this method if you want to provide your custom implementation of hashCode().
	 */
	@Override
	@CallSuper
	public int hashCode()
	{
		int result = mGeoCoordinates.hashCode();
		result = 31 * result;
		result = 31 * result + mPayload.hashCode();
		result = 31 * result + mScreenPosition.hashCode();
		return result;
	}

	/*
	 * Parcelable section.
	 */

	/**
	 * Override this method if you want to provide your custom implementation of writeToParcel().
	 */
	@Override
	@CallSuper
	public void writeToParcel(Parcel dest, int flags)
	{
		// The parcel constructor reads these three values in this order. Subclasses call super
		// first and then append their own fields.
		dest.writeParcelable(mGeoCoordinates, flags);
		dest.writeParcelable(mPayload, flags);
		dest.writeParcelable(mScreenPosition, flags);
	}

	public static final Creator<ViewObjectData> CREATOR = new Creator<ViewObjectData>()
	{
		@Override
		public ViewObjectData createFromParcel(Parcel in)
		{
			return new ViewObjectData(in);
		}

		@Override
		public ViewObjectData[] newArray(int size)
		{
			return new ViewObjectData[size];
		}
	};

	/**
	 * Holder of a custom payload that will be serialized by Parcelable mechanism.
	 */
	static class PayloadContainer implements Parcelable
	{
		private final Class<? extends Parcelable> mPayloadClass;
		private final Parcelable mContent;

		/**
		 * content must not be null, or getClass throws.
		 */
		private PayloadContainer(Parcelable content)
		{
			mPayloadClass = content.getClass();
			mContent = content;
		}

		private PayloadContainer(Parcel in)
		{
			// The class is read first so that its loader can resolve the content.
			mPayloadClass = (Class<? extends Parcelable>) in.readSerializable();
			mContent = in.readParcelable(mPayloadClass.getClassLoader());
		}

		Parcelable getContent()
		{
			return mContent;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// Class is Serializable, so it can be written this way; the reader needs it before
			// reading mContent.
			dest.writeSerializable(mPayloadClass);
			dest.writeParcelable(mContent, flags);
		}


		public static final Creator<PayloadContainer> CREATOR = new Creator<PayloadContainer>()
		{
			@Override
			public PayloadContainer createFromParcel(Parcel in)
			{
				return new PayloadContainer(in);
			}

			@Override
			public PayloadContainer[] newArray(int size)
			{
				return new PayloadContainer[size];
			}
		};

		@Override
		public int describeContents()
		{
			return 0;
		}
	}
}
