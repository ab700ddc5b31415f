/*
 * Immutable filter for a trip query, serialised with Gson. It holds a window on trip start dates,
 * a field to order by, paging values and a sort direction. All values are set once through the
 * constructor and read back through getters.
 */
package com.brilabex.driving.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public final class TripsBodyFilter {
    @SerializedName("tripStartDateFromInclusive")
    @Nullable
    private final Date tripStartDateFromInclusive;

    @SerializedName("tripStartDateToExclusive")
    @Nullable
    private final Date tripStartDateToExclusive;

    @SerializedName("orderBy")
    @Nullable
    private final String orderBy;

    /**
     * Page and pageSize are primitives, so they are always serialised; no range is checked here.
     */
    @SerializedName("page")
    private final int page;

    @SerializedName("pageSize")
    private final int pageSize;

    /**
     * The JSON key keeps the "is" prefix, matching the isDescending getter.
     */
    @SerializedName("isDescending")
    private final boolean isDescending;

    public TripsBodyFilter(@Nullable Date tripStartDateFromInclusive, @Nullable Date tripStartDateToExclusive, @Nullable String orderBy, int page, int pageSize, boolean isDescending) {
        this.tripStartDateFromInclusive = tripStartDateFromInclusive;
        this.tripStartDateToExclusive = tripStartDateToExclusive;
        this.orderBy = orderBy;
        this.page = page;
        this.pageSize = pageSize;
        this.isDescending = isDescending;
    }

    @Nullable
    public final String getOrderBy() {
        return orderBy;
    }

    public final int getPage() {
        return page;
    }

    public final int getPageSize() {
        return pageSize;
    }

    @Nullable
    public final Date getTripStartDateFromInclusive() {
        return tripStartDateFromInclusive;
    }

    @Nullable
    public final Date getTripStartDateToExclusive() {
        return tripStartDateToExclusive;
    }

    public final boolean isDescending() {
        return isDescending;
    }
}
