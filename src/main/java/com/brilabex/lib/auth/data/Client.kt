package com.brilabex.lib.auth.data

/**
 * The app's client data, sent in the body of every token request.
 */
class Client(
    val clientId: String,
    val clientSecret: String?,
    val appId: String,
    val deviceCode: String
)
