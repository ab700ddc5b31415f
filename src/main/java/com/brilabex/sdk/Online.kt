/*
 * Models the online-services part of a JSON configuration as nested Moshi data classes, one per
 * JSON object, with keys taken from the @Json names. Online.Builder flattens each section into its
 * own scalar fields, except ProductServer, SpeedCameras and Incidents, which keep their own nested
 * builders. A builder can start empty or be seeded from an existing Online, and build()
 * reassembles the tree. The builders are mutable, chain through apply, and share no state with the
 * objects they were seeded from.
 */
package com.brilabex.sdk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every section is nullable with a null default, so a JSON document that omits any section still
 * parses and leaves that property null.
 */
@JsonClass(generateAdapter = true)
data class Online(
    @Json(name = "General") val general: General? = null,
    @Json(name = "SSOSession") val sSOSession: SSOSession? = null,
    @Json(name = "ProductServer") val productServer: ProductServer? = null,
    @Json(name = "Routing") val routing: Routing? = null,
    @Json(name = "Search") val search: Search? = null,
    @Json(name = "Places") val places: Places? = null,
    @Json(name = "SpeedCameras") val speedCameras: SpeedCameras? = null,
    @Json(name = "Incidents") val incidents: Incidents? = null,
    @Json(name = "Traffic") val traffic: Traffic? = null,
    @Json(name = "OfflineMapsApi") val offlineMapsApi: OfflineMapsApi? = null,
    @Json(name = "Voices") val voices: Voices? = null
) {

    @JsonClass(generateAdapter = true)
    data class General(
        @Json(name = "network_access_enabled") val networkAccessEnabled: Boolean? = null
    )

    @JsonClass(generateAdapter = true)
    data class SSOSession(
        @Json(name = "server_url") val serverUrl: String? = null
    )

    @JsonClass(generateAdapter = true)
    data class ProductServer(
        @Json(name = "licence_url") val licenceUrl: String? = null,
        @Json(name = "online_maps_link_url") val onlineMapsLinkUrl: String? = null,
        @Json(name = "connect_url") val connectUrl: String? = null,
        val ids: Ids? = null
    ) {
        @JsonClass(generateAdapter = true)
        data class Ids(
            @Json(name = "AllMaps") val allMaps: String? = null,
            @Json(name = "AllVoices") val allVoices: String? = null,
            @Json(name = "MapContinents") val mapContinents: String? = null
        )

        /**
         * Holds the three Ids values as flat fields and rebuilds the nested Ids object only in
         * build().
         */
        @OnlineDsl
        class Builder() {
            private var licenceUrl: String? = null
            private var onlineMapsLinkUrl: String? = null
            private var connectUrl: String? = null
            private var allMapsId: String? = null
            private var allVoicesId: String? = null
            private var mapContinentsId: String? = null

            /**
             * When productServer.ids is null, all three id fields stay null.
             */
            constructor(productServer: ProductServer) : this() {
                this.licenceUrl = productServer.licenceUrl
                this.onlineMapsLinkUrl = productServer.onlineMapsLinkUrl
                this.connectUrl = productServer.connectUrl
                this.allMapsId = productServer.ids?.allMaps
                this.allVoicesId = productServer.ids?.allVoices
                this.mapContinentsId = productServer.ids?.mapContinents
            }

            fun licenceUrl(licenceUrl: String) = apply { this.licenceUrl = licenceUrl }

            fun onlineMapsLinkUrl(onlineMapsLinkUrl: String) =
                apply { this.onlineMapsLinkUrl = onlineMapsLinkUrl }

            fun connectUrl(connectUrl: String) = apply { this.connectUrl = connectUrl }

            fun allMapsId(allMapsId: String) = apply { this.allMapsId = allMapsId }

            fun allVoicesId(allVoicesId: String) = apply { this.allVoicesId = allVoicesId }

            fun mapContinentsId(mapContinentsId: String) =
                apply { this.mapContinentsId = mapContinentsId }

            /**
             * Ids is always created here, even when all three ids are null. Seeding from
             * ProductServer(ids = null) and building therefore yields Ids(null, null, null), which
             * is not equal to the source under data-class equality.
             */
            fun build() = ProductServer(
                licenceUrl, onlineMapsLinkUrl, connectUrl,
                Ids(allMapsId, allVoicesId, mapContinentsId)
            )
        }
    }

    @JsonClass(generateAdapter = true)
    data class Routing(
        val url: String? = null
    )

    @JsonClass(generateAdapter = true)
    data class Search(
        val url: String? = null,
        @Json(name = "places_url") val placesUrl: String? = null
    )

    @JsonClass(generateAdapter = true)
    data class Places(
        val url: String? = null
    )

    @JsonClass(generateAdapter = true)
    data class SpeedCameras(
        val url: String? = null,
        @Json(name = "check_interval") val checkInterval: Int? = null
    ) {
        /**
         * Plain copy-and-set builder; the checkInterval value is passed through unchanged, with no
         * range check.
         */
        @OnlineDsl
        class Builder() {
            private var url: String? = null
            private var checkInterval: Int? = null

            constructor(speedCameras: SpeedCameras) : this() {
                this.url = speedCameras.url
                this.checkInterval = speedCameras.checkInterval
            }

            fun url(url: String) = apply { this.url = url }
            fun checkInterval(checkInterval: Int) = apply { this.checkInterval = checkInterval }

            /**
             * Fields never set stay null in the result, so Builder().build() equals
             * SpeedCameras().
             */
            fun build() = SpeedCameras(url, checkInterval)
        }
    }

    @JsonClass(generateAdapter = true)
    data class Incidents(
        val url: String? = null,
        @Json(name = "update_interval") val updateInterval: Int? = null
    ) {
        /**
         * Same shape as SpeedCameras.Builder; updateInterval is passed through unchanged, with no
         * range check.
         */
        @OnlineDsl
        class Builder() {
            private var url: String? = null
            private var updateInterval: Int? = null

            constructor(incidents: Incidents) : this() {
                this.url = incidents.url
                this.updateInterval = incidents.updateInterval
            }

            fun url(url: String) = apply { this.url = url }
            fun updateInterval(updateInterval: Int) = apply { this.updateInterval = updateInterval }

            fun build() = Incidents(url, updateInterval)
        }
    }

    @JsonClass(generateAdapter = true)
    data class Traffic(
        val url: String? = null
    )

    @JsonClass(generateAdapter = true)
    data class OfflineMapsApi(
        val url: String? = null
    )

    @JsonClass(generateAdapter = true)
    data class Voices(
        val url: String? = null
    )

    /**
     * Nested sections with no builder are kept as plain fields and turned back into section
     * objects in build().
     */
    @OnlineDsl
    @BrilabexJsonConfigDsl
    class Builder() {
        private var networkAccessEnabled: Boolean? = null
        private var sSOServerUrl: String? = null
        private var productServer: ProductServer.Builder? = null
        private var routingUrl: String? = null
        private var searchUrl: String? = null
        private var searchPlacesUrl: String? = null
        private var placesUrl: String? = null
        private var speedCameras: SpeedCameras.Builder? = null
        private var incidents: Incidents.Builder? = null
        private var trafficUrl: String? = null
        private var offlineMapsApiUrl: String? = null
        private var voicesUrl: String? = null

        /**
         * Sections missing from online leave their fields null. The three builder-backed sections
         * get fresh builders, so later changes to this builder do not affect online.
         */
        constructor(online: Online) : this() {
            this.networkAccessEnabled = online.general?.networkAccessEnabled
            this.sSOServerUrl = online.sSOSession?.serverUrl
            // The constructor reference calls the ProductServer.Builder secondary constructor,
            // which copies every field of the non-null section.
            this.productServer = online.productServer?.let(ProductServer::Builder)
            this.routingUrl = online.routing?.url
            this.searchUrl = online.search?.url
            // Both Search values come from one section and are recombined into a single Search in
            // build().
            this.searchPlacesUrl = online.search?.placesUrl
            this.placesUrl = online.places?.url
            this.speedCameras = online.speedCameras?.let(SpeedCameras::Builder)
            this.incidents = online.incidents?.let(Incidents::Builder)
            this.trafficUrl = online.traffic?.url
            this.offlineMapsApiUrl = online.offlineMapsApi?.url
            this.voicesUrl = online.voices?.url
        }

        fun networkAccessEnabled(networkAccessEnabled: Boolean) =
            apply { this.networkAccessEnabled = networkAccessEnabled }

        fun sSOServerUrl(sSOServerUrl: String) = apply { this.sSOServerUrl = sSOServerUrl }

        fun productServer(productServer: ProductServer.Builder) =
            apply { this.productServer = productServer }

        /**
         * This overload returns Unit, so it cannot be chained. It edits the stored nested builder
         * in place instead of replacing it, so productServer { licenceUrl("a") } followed by
         * productServer { connectUrl("b") } keeps both values.
         */
        fun productServer(productServerBuild: ProductServer.Builder.() -> Unit) {
            productServer().apply(productServerBuild)
        }

        /**
         * Returns the stored builder, or creates one, stores it and returns it. Later calls
         * therefore share one instance, and once this has been called build() emits a
         * ProductServer even if nothing was set on it.
         */
        fun productServer(): ProductServer.Builder = productServer
            ?: ProductServer.Builder().also {
                if (this.productServer == null) this.productServer = it
            }

        fun routingUrl(routingUrl: String) = apply { this.routingUrl = routingUrl }

        fun searchUrl(searchUrl: String) = apply { this.searchUrl = searchUrl }

        fun searchPlacesUrl(searchPlacesUrl: String) =
            apply { this.searchPlacesUrl = searchPlacesUrl }

        fun placesUrl(placesUrl: String) = apply { this.placesUrl = placesUrl }

        fun speedCameras(speedCameras: SpeedCameras.Builder) =
            apply { this.speedCameras = speedCameras }

        fun speedCameras(speedCamerasBuild: SpeedCameras.Builder.() -> Unit) {
            speedCameras().apply(speedCamerasBuild)
        }

        /**
         * Lazily creates and stores the SpeedCameras builder, following the same pattern as
         * productServer().
         */
        fun speedCameras(): SpeedCameras.Builder = speedCameras
            ?: SpeedCameras.Builder().also {
                if (this.speedCameras == null) this.speedCameras = it
            }

        fun incidents(incidents: Incidents.Builder) = apply { this.incidents = incidents }

        fun incidents(incidentsBuild: Incidents.Builder.() -> Unit) {
            incidents().apply(incidentsBuild)
        }

        /**
         * Lazily creates and stores the Incidents builder, following the same pattern as
         * productServer().
         */
        fun incidents(): Incidents.Builder = incidents
            ?: Incidents.Builder().also {
                if (this.incidents == null) this.incidents = it
            }

        fun trafficUrl(trafficUrl: String) = apply { this.trafficUrl = trafficUrl }

        fun offlineMapsApiUrl(offlineMapsApiUrl: String) =
            apply { this.offlineMapsApiUrl = offlineMapsApiUrl }

        fun voicesUrl(voicesUrl: String) = apply { this.voicesUrl = voicesUrl }

        /**
         * The eight flat sections are always emitted as non-null wrappers, even when their values
         * are null, while productServer, speedCameras and incidents stay null unless a builder was
         * set or created. For example, Builder().build() gives general = General(null) but
         * productServer = null. Seeding from Online() and building therefore does not give back an
         * equal object.
         */
        fun build() = Online(
            General(networkAccessEnabled),
            SSOSession(sSOServerUrl),
            productServer?.build(),
            Routing(routingUrl),
            Search(searchUrl, searchPlacesUrl),
            Places(placesUrl),
            speedCameras?.build(),
            incidents?.build(),
            Traffic(trafficUrl),
            OfflineMapsApi(offlineMapsApiUrl),
            Voices(voicesUrl)
        )
    }
}
