/*
 * Describes how places of one category are drawn: optional background, text and image styles, plus
 * a cluster id and zoom limit, all Parcelable through @Parcelize.
 */
package com.brilabex.sdk.map.`object`.data

import android.os.Parcelable
import com.brilabex.sdk.map.`object`.BitmapFactory
import com.brilabex.sdk.map.`object`.StyledText
import com.brilabex.sdk.utils.Point2F
import com.brilabex.sdk.utils.Rect
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MapPlaceCategory @JvmOverloads constructor(
	val id: String,
	val backgroundStyle: BackgroundStyle? = null,
	val textStyle: TextStyle? = null,
	val imageStyle: ImageStyle? = null,
	val clusterId: String,
	val zoomLimit: Float
) : Parcelable {
	/**
	 * The anchor is a var, so it can be changed after construction.
	 */
	@Parcelize
	data class BackgroundStyle(val bitmapFactory: BitmapFactory, var anchor: Point2F) : Parcelable

	@Parcelize
	data class Placement @JvmOverloads constructor(
		val inBackground: Boolean,
		val anchor: Point2F? = null,
		val padding: Rect? = null
	) : Parcelable

	@Parcelize
	data class TextStyle(val textStyle: StyledText.MapTextStyle, val placement: Placement) : Parcelable

	@Parcelize
	data class ImageStyle(val bitmapFactory: BitmapFactory, val placement: Placement) : Parcelable
}
