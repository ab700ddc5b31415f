/*
 * Holds the settings for a route-bound smart label on the map and makes them parcelable. A Builder
 * creates the instance through the private route constructor. Its setters write straight into that
 * one instance, which the getters later return without copying. writeToParcel writes the base
 * ViewObjectData fields and then each label field in a fixed order, and the Parcel constructor
 * reads them back in the same order, so the two must change together. equals and hashCode cover
 * the base fields plus every label field, so equal objects get equal hash codes.
 */
package com.brilabex.sdk.map.object.data;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilabex.sdk.map.object.BitmapFactory;
import com.brilabex.sdk.map.object.MapSmartLabel;
import com.brilabex.sdk.map.object.StyledText;
import com.brilabex.sdk.position.GeoCoordinates;
import com.brilabex.sdk.route.Route;

/**
 * Extended ViewObject data for smart label, that can be displayed on map.
 */
public class SmartLabelData extends ViewObjectData
{
	/**
	 * Styled text of the label.
	 */
	@NonNull private StyledText mText;

	/**
	 * Route associated with smart label.
	 */
	@NonNull private final Route mRoute;

	/**
	 * Anchor position for displaying smart label on the {@link ViewObjectData#getPosition()}.
	 */
	@NonNull private PointF mAnchorPosition = new PointF(0.f, 0.f);

	/**
	 * Forced size of content.
	 */
	@NonNull private Point mForcedSize = new Point(0, 0);

	/**
	 * Max size of text.
	 */
	@NonNull private Point mMaxTextSize = new Point(0, 0);

	/**
	 * Max size of image.
	 */
	@NonNull private Point mMaxImageSize = new Point(0, 0);

	/**
	 * Allow label content with Horizontal Mirroring flipped.
	 */
	private boolean mHorizontalMirroringEnabled = false;

	/**
	 * Allow label content with Vertical Mirroring flipped.
	 */
	private boolean mVerticalMirroringEnabled = false;

	/**
	 * Displayed image for this smart label data.
	 */
	@Nullable private BitmapFactory mImageBitmap;

	/**
	 * Background category style image, if non-null.
	 */
	@Nullable private BitmapFactory mStyleBitmap;

	/**
	 * Minimum zoom level.
	 */
	private float mMinZoomLevel = 0.f;

	/**
	 * Maximum zoom level.
	 */
	private float mMaxZoomLevel = 21.f;

	/**
	 * Clickable area.
	 */
	@NonNull private final Rect mClickableArea = new Rect();

	/**
	 * Builder for constructing instances of {@link SmartLabelData}.
	 */
	public static final class Builder extends ViewObjectDataBuilder<Builder, MapSmartLabel, SmartLabelData>
	{
		/**
		 * Create new builder.
		 *
		 * @param route given route object
		 * @param creator given creator for building concrete instances of {@link MapSmartLabel}.
		 */
		public Builder(@NonNull Route route, ObjectCreator<MapSmartLabel, SmartLabelData> creator)
		{
			// The data object is created here, before any setter runs, with the route fixed and a
			// blank StyledText. Each setter below changes this one instance through mData, so
			// calls may come in any order, and a later call to the same setter overwrites the
			// earlier value.
			super(new SmartLabelData(route), creator);
		}

		/**
		 * Set text to be rendered.
		 *
		 * @param text StyledText to be rendered.
		 * @return This Builder.
		 */
		public Builder setText(@NonNull StyledText text)
		{
			mData.mText = text;
			return this;
		}

		public Builder setAnchorOffset(float x, float y)
		{
			// Updates the existing PointF in place rather than replacing it, so a reference
			// obtained earlier from getAnchorPosition sees the new offset.
			mData.mAnchorPosition.set(x, y);
			return this;
		}

		public Builder setForcedSize(int width, int height)
		{
			// Width goes into x and height into y of the Point; (0, 0) is the starting value.
			mData.mForcedSize.set(width, height);
			return this;
		}

		public Builder setMaxImageSize(int width, int height)
		 {
			mData.mMaxImageSize.set(width, height);
			return this;
		 }

		public Builder setMaxTextSize(int width, int height)
		{
			mData.mMaxTextSize.set(width, height);
			return this;
		}

		public Builder setHorizontalMirroringEnabled(boolean horizontalMirroringEnabled)
		{
			mData.mHorizontalMirroringEnabled = horizontalMirroringEnabled;
			return this;
		}

		public Builder setVerticalMirroringEnabled(boolean verticalMirroringEnabled)
		{
			mData.mVerticalMirroringEnabled = verticalMirroringEnabled;
			return this;
		}

		public Builder setImageBitmap(@NonNull BitmapFactory bitmapFactory)
		{
			mData.mImageBitmap = bitmapFactory;
			return this;
		}

		public Builder setStyleBitmap(@NonNull BitmapFactory bitmapFactory)
		{
			mData.mStyleBitmap = bitmapFactory;
			return this;
		}

		/**
		 * No check ties max to min: the defaults are 0 for min and 21 for max, and a caller may
		 * set min above max.
		 */
		public Builder setMaxZoomLevel(float maxZoomLevel)
		{
			mData.mMaxZoomLevel = maxZoomLevel;
			return this;
		}

		public Builder setMinZoomLevel(float minZoomLevel)
		{
			mData.mMinZoomLevel = minZoomLevel;
			return this;
		}

		public Builder setClickableArea(int left, int top, int right, int bottom)
		{
			// Stored as given, with no ordering check; for example (0, 0, 100, 50) yields a 100 by
			// 50 area.
			mData.mClickableArea.set(left, top, right, bottom);

			return this;
		}
	}

	/**
	 * Get styled text.
	 *
	 * @return currently set text
	 */
	@NonNull
	public StyledText getText()
	{
		return mText;
	}

	/**
	 * Get route object.
	 *
	 * @return currently set route object
	 */
	public Route getRoute()
	{
		return mRoute;
	}

	@NonNull
	public PointF getAnchorPosition()
	{
		// Returns the live object, not a copy, as do the size and clickable-area getters below, so
		// changing a returned object changes this data and its hashCode.
		return mAnchorPosition;
	}

	@NonNull
	public Point getForcedSize()
	{
		return mForcedSize;
	}

	@NonNull
	public Point getMaxImageSize()
	{
		return mMaxImageSize;
	}

	@NonNull
	public Point getMaxTextSize()
	{
		return mMaxTextSize;
	}

	public boolean isHorizontalMirroringEnabled()
	{
		return mHorizontalMirroringEnabled;
	}

	public boolean isVerticalMirroringEnabled()
	{
		return mVerticalMirroringEnabled;
	}

	public float getMaxZoomLevel()
	{
		return mMaxZoomLevel;
	}

	public float getMinZoomLevel()
	{
		return mMinZoomLevel;
	}

	/**
	 * @return Rect representing clickable area.
	 */
	@NonNull
	public Rect getClickableArea()
	{
		return mClickableArea;
	}

	@Nullable
	public BitmapFactory getStyleBitmap()
	{
		return mStyleBitmap;
	}

	@Nullable
	public BitmapFactory getImageBitmap()
	{
		return mImageBitmap;
	}

	/**
	 * Create new instance of this data.
	 *
	 * @param route given route object
	 */
	private SmartLabelData(@NonNull Route route)
	{
		// A smart label is placed by its route, so the geographic position is
		// GeoCoordinates.Invalid, and the base constructor sets the screen position to (-1, -1)
		// with an empty payload.
		super(GeoCoordinates.Invalid);
		this.mRoute = route;
		this.mText = new StyledText();
	}

	/**
	 * Constructor used when creating from Parcel.
	 *
	 * @param in Input Parcel
	 */
	protected SmartLabelData(Parcel in)
	{
		// The base class reads its geo position, payload and screen position first, matching the
		// order in which super.writeToParcel writes them.
		super(in);

		mText = in.readParcelable(StyledText.class.getClassLoader());
		mRoute = in.readParcelable(Route.class.getClassLoader());
		mAnchorPosition = in.readParcelable(Point.class.getClassLoader());
		mForcedSize = in.readParcelable(Point.class.getClassLoader());
		mMaxImageSize = in.readParcelable(Point.class.getClassLoader());
		mMaxTextSize = in.readParcelable(Point.class.getClassLoader());
		// The mirroring flags use an inverted encoding: true is written as 0 and false as 1, and 0
		// is read back as true, so writer and reader must keep this pairing.
		mHorizontalMirroringEnabled = in.readInt() == 0;
		mVerticalMirroringEnabled = in.readInt() == 0;
		mImageBitmap = in.readParcelable(BitmapFactory.class.getClassLoader());
		mStyleBitmap = in.readParcelable(BitmapFactory.class.getClassLoader());
		mMinZoomLevel = in.readFloat();
		mMaxZoomLevel = in.readFloat();
		// mClickableArea is final, so the parceled rectangle's coordinates are copied into it
		// instead of replacing the field.
		mClickableArea.set((Rect)in.readParcelable(Rect.class.getClassLoader()));
	}

	@Override
	@CallSuper
	public void writeToParcel(@NonNull Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		dest.writeParcelable(mText, flags);
		dest.writeParcelable(mRoute, flags);
		dest.writeParcelable(mAnchorPosition, flags);
		dest.writeParcelable(mForcedSize, flags);
		dest.writeParcelable(mMaxImageSize, flags);
		dest.writeParcelable(mMaxTextSize, flags);
		dest.writeInt(mHorizontalMirroringEnabled ? 0 : 1);
		dest.writeInt(mVerticalMirroringEnabled ? 0 : 1);
		dest.writeParcelable(mImageBitmap, flags);
		dest.writeParcelable(mStyleBitmap, flags);
		dest.writeFloat(mMinZoomLevel);
		dest.writeFloat(mMaxZoomLevel);
		dest.writeParcelable(mClickableArea, flags);
	}

	@Override
	@CallSuper
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// Comparing getClass means an instance of a subclass never equals a SmartLabelData, which
		// keeps equals symmetric.
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		if (!super.equals(o))
		{
			return false;
		}

		SmartLabelData that = (SmartLabelData) o;

		if (mHorizontalMirroringEnabled != that.mHorizontalMirroringEnabled)
		{
			return false;
		}
		if (mVerticalMirroringEnabled != that.mVerticalMirroringEnabled)
		{
			return false;
		}
		// Float.compare treats NaN as equal to NaN and -0.0f as different from +0.0f, unlike ==.
		if (Float.compare(that.mMinZoomLevel, mMinZoomLevel) != 0)
		{
			return false;
		}
		if (Float.compare(that.mMaxZoomLevel, mMaxZoomLevel) != 0)
		{
			return false;
		}
		if (!mText.equals(that.mText))
		{
			return false;
		}
		if (!mRoute.equals(that.mRoute))
		{
			return false;
		}
		if (!mAnchorPosition.equals(that.mAnchorPosition))
		{
			return false;
		}
		if (!mForcedSize.equals(that.mForcedSize))
		{
			return false;
		}
		if (!mMaxTextSize.equals(that.mMaxTextSize))
		{
			return false;
		}
		if (!mMaxImageSize.equals(that.mMaxImageSize))
		{
			return false;
		}
		// The bitmaps are optional: two nulls count as equal, while a null and a non-null do not.
		if (mImageBitmap != null ? !mImageBitmap.equals(that.mImageBitmap) : that.mImageBitmap != null)
		{
			return false;
		}
		if (mStyleBitmap != null ? !mStyleBitmap.equals(that.mStyleBitmap) : that.mStyleBitmap != null)
		{
			return false;
		}
		return mClickableArea.equals(that.mClickableArea);
	}

	@Override
	@CallSuper
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + mText.hashCode();
		result = 31 * result + mRoute.hashCode();
		result = 31 * result + mAnchorPosition.hashCode();
		result = 31 * result + mForcedSize.hashCode();
		result = 31 * result + mMaxTextSize.hashCode();
		result = 31 * result + mMaxImageSize.hashCode();
		result = 31 * result + (mHorizontalMirroringEnabled ? 1 : 0);
		result = 31 * result + (mVerticalMirroringEnabled ? 1 : 0);
		result = 31 * result + (mImageBitmap != null ? mImageBitmap.hashCode() : 0);
		result = 31 * result + (mStyleBitmap != null ? mStyleBitmap.hashCode() : 0);
		// A zero zoom contributes 0 and any other value mixes in the float's raw bits. Because
		// -0.0f != +0.0f is false, -0.0f also contributes 0, which stays consistent, since objects
		// that are not equal may share a hash.
		result = 31 * result + (mMinZoomLevel != +0.0f ? Float.floatToIntBits(mMinZoomLevel) : 0);
		result = 31 * result + (mMaxZoomLevel != +0.0f ? Float.floatToIntBits(mMaxZoomLevel) : 0);
		result = 31 * result + mClickableArea.hashCode();
		return result;
	}

	/**
	 * Parcelable section.
	 */

	public static final Creator<SmartLabelData> CREATOR = new Creator<SmartLabelData>()
	{
		@Override
		public SmartLabelData createFromParcel(Parcel in)
		{
			// Delegates to the Parcel constructor, which reads the fields back in writeToParcel's
			// order.
			return new SmartLabelData(in);
		}

		@Override
		public SmartLabelData[] newArray(int size)
		{
			return new SmartLabelData[size];
		}
	};
}
