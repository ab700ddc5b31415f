package com.brilabex.sdk.search

import com.brilabex.sdk.places.PlaceLink
import com.brilabex.sdk.position.GeoBoundingBox
import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

/**
 * Brilabex place search result data structure.
 *
 * @property type Type of the object represented by the result
 * @property distance Distance from the search centre
 * @property title Name or address value of the displayed result.
 * @property subtitle Secondary information displayed together with the title.
 * @property titleHighlights Substring range info useful to highlight the [title]
 * value for end user.
 * @property location The position of the result as geographic coordinates.
 * @property boundary Geographic boundary of the item.
 * @property iso Iso-code of the result. Either iso code of the country or region.
 * @property addressComponent Address components as key value map.
 * @property entry Entry point location
 * @property details Additional information of the place
 * @property categoryTags Category tags of the place
 * @property placeLink information for building a place
 */
@Parcelize
data class PlaceResult (
    override val type: ResultType,
    override val distance: Double,
    override val title: String,
    override val subtitle: String,
    override val titleHighlights: List<StringRange>,
    override val location: GeoCoordinates,
    override val boundary: GeoBoundingBox,
    override val iso: String,
    override val addressComponent: Map<MapResultComponent, String>,

    val entry: GeoCoordinates,
    val details: List<PlaceResultDetail>,
    val categoryTags: List<String>,
    val placeLink: PlaceLink
) : MapResult(type, distance, title, subtitle, titleHighlights, location, boundary, iso, addressComponent)
