package com.brilabex.sdk.search

import android.os.Parcelable

import kotlin.jvm.JvmStatic

import kotlinx.android.parcel.Parcelize

/**
 * Maps result component enum.
 */
@Parcelize
enum class MapResultComponent
    /**
     * Enum constructor.
     * @param value Component value id.
     */
    (
        /**
         * Enum constant value.
         */
        val value : Int
) : Parcelable {
    /**
     * Name of the administrative level 1.
     */
    ADMIN_LEVEL_1(0),
    /**
     * Name of the administrative level 2.
     */
    ADMIN_LEVEL_2(1),
    /**
     * Name of the administrative level 3.
     */
    ADMIN_LEVEL_3(2),
    /**
     * Name of the administrative level 4.
     */
    ADMIN_LEVEL_4(3),
    /**
     * Name of the administrative level 5.
     */
    ADMIN_LEVEL_5(4),
    /**
     * Name of the administrative level 6.
     */
    ADMIN_LEVEL_6(5),
    /**
     * Name of the administrative level 7.
     */
    ADMIN_LEVEL_7(6),
    /**
     * Name of the administrative level 8.
     */
    ADMIN_LEVEL_8(7),
    /**
     * Name of the administrative level 9.
     */
    ADMIN_LEVEL_9(8),
    /**
     * Name of the administrative level 10.
     */
    ADMIN_LEVEL_10(9),
    /**
     * Name of the administrative level 11.
     */
    ADMIN_LEVEL_11(10),
    /**
     * Result postal code.
     */
    POSTAL_CODE(11),
    /**
     * Street name.
     */
    STREET(12),
    /**
     * House number.
     */
    HOUSE_NUMBER(13),
    /**
     * Special address.
     */
    SPECIAL_ADDRESS(14),
    /**
     * Place category.
     */
    PLACE_CATEGORY(15),
    /**
     * Place.
     */
    PLACE(16);

    companion object {

        /**
         * Creates MapResultComponent from integration value.
         * @param i integration value
         * @return {@link MapResultComponent} instance
         */
        @JvmStatic
        private fun fromValue(i: Int): MapResultComponent {
            // Indexes by declaration position, so each constant's value must equal its position (0
            // to 16); reordering or inserting constants changes which constant a value maps to.
            // For example, 12 gives STREET. A value below 0 or above 16 throws
            // ArrayIndexOutOfBoundsException instead of returning a result.
            return values()[i]
        }
    }
}
