package com.brilabex.sdk.map.object.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.brilabex.sdk.map.TrafficSignFormSettings;
import com.brilabex.sdk.map.TrafficSignSettings;
import com.brilabex.sdk.map.object.MapTrafficSign;
import com.brilabex.sdk.position.GeoCoordinates;

/**
 * Extended ViewObject traffic sign data as basic interface,
 * for displaying traffic sign on map.
 */
public class TrafficSignData extends ViewObjectData
{
	/**
	 * Type of traffic sign.
	 */
	public enum SignType
	{
		/**
		 * Speed limit.
		 */
		SpeedLimit(0);

		private final int value;

		SignType(int value)
		{
			this.value = value;
		}
	}

	/**
	 * Defaults: a metric speed-limit sign with simple form and world signage, limit 0, scale 1,
	 * visible from zoom 0 to 21.
	 */
	private TrafficSignSettings.SignType signType = TrafficSignSettings.SignType.SpeedLimit;
	private TrafficSignFormSettings.FormType formType = TrafficSignFormSettings.FormType.Simple;
	private TrafficSignSettings.CountrySignage countrySignage = TrafficSignSettings.CountrySignage.World;
	private TrafficSignSettings.RegionUnitSystem unitSystem = TrafficSignSettings.RegionUnitSystem.Metric;
	private float limit = 0.f;
	private float scale = 1.f;
	private int minZoom = 0;
	private int maxZoom = 21;

	/**
	 * Builder for constructing instances of {@link TrafficSignData}.
	 */
	public static class Builder extends ViewObjectDataBuilder<Builder, MapTrafficSign, TrafficSignData>
	{
		/**
		 * Create new builder.
		 *
		 * @param coordinates Geographic coordinates, where to add the new object.
		 * @param creator     given creator of concrete instances of {@link MapTrafficSign}.
		 */
		public Builder(@NonNull GeoCoordinates coordinates, @NonNull ObjectCreator<MapTrafficSign, TrafficSignData>
				creator)
		{
			// Placed by map position; the screen position stays (-1, -1).
			super(new TrafficSignData(coordinates), creator);
		}

		/**
		 * Create new builder.
		 *
		 * @param position Screen coordinates, where to add the new object.
		 * @param creator  given creator of concrete instances of {@link MapTrafficSign}.
		 */
		public Builder(@NonNull Point position, @NonNull ObjectCreator<MapTrafficSign, TrafficSignData> creator)
		{
			// Placed on screen; the map position stays GeoCoordinates.Invalid.
			super(new TrafficSignData(position), creator);
		}

		/**
		 * Sets desired sign type.
		 *
		 * @param signType sign type to be set
		 * @return this Builder
		 */
		public Builder withSignType(TrafficSignSettings.SignType signType)
		{
			mData.signType = signType;
			return this;
		}

		/**
		 * Sets sign type to speed limit, whatever the given value.
		 *
		 * @param signType ignored sign type
		 * @return this Builder
		 * @deprecated Use {@link TrafficSignData.Builder#withSignType(TrafficSignSettings.SignType)}
		 */
		@Deprecated
		public Builder withSignType(SignType signType)
		{
			// The argument is ignored; the deprecated enum has only SpeedLimit.
			mData.signType = TrafficSignSettings.SignType.SpeedLimit;
			return this;
		}

		/**
		 * Desired traffic sign form.
		 *
		 * @param formType form as in {@link TrafficSignFormSettings.FormType}
		 * @return this Builder
		 */
		public Builder withForm(TrafficSignFormSettings.FormType formType)
		{
			mData.formType = formType;
			return this;
		}

		/**
		 * Desired traffic sign speed limit.
		 *
		 * @param limit limit as a float
		 * @return this Builder
		 */
		public Builder withLimit(float limit)
		{
			mData.limit = limit;
			return this;
		}

		/**
		 * Desired traffic sign scale value.
		 *
		 * @param scale scale value
		 * @return this Builder
		 */
		public Builder withScale(float scale)
		{
			mData.scale = scale;
			return this;
		}

		/**
		 * Desired traffic sign minimum zoom level.
		 *
		 * @param minZoom minimum zoom level
		 * @return this Builder
		 */
		public Builder withMinZoom(int minZoom)
		{
			mData.minZoom = minZoom;
			return this;
		}

		/**
		 * Desired traffic sign maximum zoom level.
		 *
		 * @param maxZoom maximum zoom level
		 * @return this Builder
		 */
		public Builder withMaxZoom(int maxZoom)
		{
			mData.maxZoom = maxZoom;
			return this;
		}

		/**
		 * Desired traffic signage.
		 *
		 * @param countrySignage signage as in {@link TrafficSignSettings.CountrySignage}
		 * @return this Builder
		 */
		public Builder withCountrySignage(TrafficSignSettings.CountrySignage countrySignage)
		{
			mData.countrySignage = countrySignage;
			return this;
		}

		/**
		 * Desired traffic sign unit system.
		 *
		 * @param unitSystem sign unit system
		 * @return this Builder
		 */
		public Builder withUnitSystem(TrafficSignSettings.RegionUnitSystem unitSystem)
		{
			mData.unitSystem = unitSystem;
			return this;
		}

	}

	public TrafficSignSettings.SignType getTrafficSignType()
	{
		return signType;
	}

	/**
	 * @deprecated Use {@link TrafficSignData#getTrafficSignType()}
	 */
	@Deprecated
	public SignType getSignType()
	{
		// Always SpeedLimit, whatever withSignType set; getTrafficSignType holds the value in use.
		return SignType.SpeedLimit;
	}

	public TrafficSignFormSettings.FormType getFormType()
	{
		return formType;
	}

	public float getLimit()
	{
		return limit;
	}

	public float getScale()
	{
		return scale;
	}

	public int getMinZoom()
	{
		return minZoom;
	}

	public int getMaxZoom()
	{
		return maxZoom;
	}

	public TrafficSignSettings.CountrySignage getCountrySignage()
	{
		return countrySignage;
	}

	public TrafficSignSettings.RegionUnitSystem getUnitSystem()
	{
		return unitSystem;
	}

	public TrafficSignData(@NonNull Point position)
	{
		super(position);
	}

	public TrafficSignData(@NonNull GeoCoordinates coordinates)
	{
		super(coordinates);
	}

	/**
	 * Reads the base fields, then the sign fields in the order writeToParcel writes them.
	 */
	public TrafficSignData(@NonNull Parcel in)
	{
		super(in);
		signType = TrafficSignSettings.SignType.values()[in.readInt()];
		formType = TrafficSignFormSettings.FormType.values()[in.readInt()];
		countrySignage = TrafficSignSettings.CountrySignage.values()[in.readInt()];
		unitSystem = TrafficSignSettings.RegionUnitSystem.values()[in.readInt()];
		limit = in.readFloat();
		scale = in.readFloat();
		minZoom = in.readInt();
		maxZoom = in.readInt();
	}

	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeInt(signType.ordinal());
		dest.writeInt(formType.ordinal());
		dest.writeInt(countrySignage.ordinal());
		dest.writeInt(unitSystem.ordinal());
		dest.writeFloat(limit);
		dest.writeFloat(scale);
		dest.writeInt(minZoom);
		dest.writeInt(maxZoom);
	}

	public static final Parcelable.Creator<TrafficSignData> CREATOR = new Parcelable.Creator<TrafficSignData>()
	{
		@Override
		public TrafficSignData createFromParcel(Parcel in)
		{
			return new TrafficSignData(in);
		}

		@Override
		public TrafficSignData[] newArray(int size)
		{
			return new TrafficSignData[size];
		}
	};

	@Override
	@CallSuper
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// getClass rather than instanceof, so a subclass is never equal to a plain
		// TrafficSignData.
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		if (!super.equals(o))
		{
			return false;
		}

		TrafficSignData that = (TrafficSignData) o;

		if (!signType.equals(that.signType))
		{
			return false;
		}

		if (!formType.equals(that.formType))
		{
			return false;
		}

		if (!countrySignage.equals(that.countrySignage))
		{
			return false;
		}
		// Enum constants are singletons, so comparing identity is enough.
		if (unitSystem != that.unitSystem)
		{
			return false;
		}
		if (limit != that.limit)
		{
			return false;
		}
		if (scale != that.scale)
		{
			return false;
		}
		if (minZoom != that.minZoom)
		{
			return false;
		}

		return maxZoom == that.maxZoom;
	}

	@Override
	@CallSuper
	public int hashCode()
	{
		int result = super.hashCode();
		// Every field compared in equals takes part in the hash.
		result = 31 * result + signType.hashCode();
		result = 31 * result + formType.hashCode();
		result = 31 * result + countrySignage.hashCode();
		result = 31 * result + unitSystem.hashCode();
		result = 31 * result + Float.floatToIntBits(limit);
		result = 31 * result + Float.floatToIntBits(scale);
		result = 31 * result + minZoom * 17;
		result = 31 * result + maxZoom;
		return result;
	}
}
