/*
 * Holds an app key and an optional app secret, serialized as app_key and app_secret. The Builder
 * starts from a key, or copies an existing instance, and build returns a new value each time it is
 * called.
 */
package com.brilabex.sdk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Authentication(
    @Json(name = "app_key")
    val appKey: String,
    @Json(name = "app_secret")
    val appSecret: String? = null
) {
    @BrilabexJsonConfigDsl
    class Builder internal constructor(private val appKey: String) {
        private var appSecret: String? = null

        internal constructor(authentication: Authentication) : this(authentication.appKey) {
            appSecret = authentication.appSecret
        }

        fun appSecret(appSecret: String): Builder = apply {
            this.appSecret = appSecret
        }

        fun build(): Authentication {
            return Authentication(
                appKey,
                appSecret
            )
        }
    }
}
