package com.brilabex.sdk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Configuration of the map.
 *
 * @param breadCrumbsEnabled Disable or enable breadcrumbs trail.
 */
@JsonClass(generateAdapter = true)
data class MapSettings(

    @Json(name = "breadcrumbs_enabled")
    val breadCrumbsEnabled: Boolean? = false
) {

    /**
     * Creates a new [MapSettings] using DSL syntax.
     */
    @BrilabexJsonConfigDsl
    class Builder() {

        /**
         * Starts as null rather than false, so build() without a call to breadcrumbsEnabled yields
         * null, not the constructor default false.
         */
        private var breadCrumbsEnabled: Boolean? = null

        /**
         * A constructor that creates a new [Builder] using previously built [MapSettings] as a template.
         * @param mapSettings A previously built [MapSettings].
         */
        constructor(mapSettings: MapSettings) : this() {
            // Copies the template's value as is, including null.
            breadCrumbsEnabled = mapSettings.breadCrumbsEnabled
        }

        /**
         * Enables or disables breadcrumbs completely.
         * @param enabled Whether to enable breadcrumbs.
         * @return [Builder] with [breadCrumbsEnabled] set.
         */
        fun breadcrumbsEnabled(enabled: Boolean) = apply { breadCrumbsEnabled = enabled }

        /**
         * Creates a new instance of [MapSettings] with properties assigned in the builder.
         * @return [MapSettings] object with properties assigned in the builder.
         */
        fun build(): MapSettings {
            return MapSettings(
                breadCrumbsEnabled = breadCrumbsEnabled
            )
        }
    }
}
