package com.brilabex.lib.auth.data

import com.google.gson.GsonBuilder
import com.google.gson.JsonSerializer
import com.brilabex.lib.auth.AuthHttp

private const val GRANT_TYPE = "grant_type"
private const val CLIENT_CREDENTIALS = "client_credentials"
private const val REFRESH_TOKEN = "refresh_token"
private const val PASSWORD = "password"
private const val FACEBOOK = "facebook"
private const val GOOGLE = "google"
private const val EXTERNAL = "external"

private const val ACCESS_TOKEN = "access_token"
private const val AUTHORIZATION_CODE = "authorization_code"
private const val ID_TOKEN = "id_token"

private const val USERNAME = "username"

/**
 * Each subclass fixes its grant_type and the serializer that writes its JSON body. GoogleRequest
 * and GoogleIdRequest share the "google" grant type and differ only in the token field they send.
 */
sealed class TokenRequest(
    val client: Client,
    val grant_type: String,
    private val serializer: JsonSerializer<out TokenRequest>
) {

    fun createRequest(url: String): AuthHttp.Request {
        // The adapter is registered for the exact runtime subclass, so this subclass's serializer
        // decides every field in the body. A new Gson is built on each call.
        val body = GsonBuilder().registerTypeAdapter(this::class.java, serializer).create().toJson(this)
        return object : AuthHttp.Request {
            override fun getUrl() = url
            override fun getBody(): String = body
            // No extra headers are sent. Client data and credentials travel only in the JSON body.
            override fun getHeaders(): Map<String, String> = emptyMap()
            override fun getContentType(): String = "application/json; charset=utf-8"
        }
    }

    class DeviceRequest(client: Client) :
        TokenRequest(client, CLIENT_CREDENTIALS, DeviceRequestSerializer())

    class RefreshRequest(
        client: Client, val refresh_token: String
    ) : TokenRequest(client, REFRESH_TOKEN, RefreshRequestSerializer())

    class BrilabexRequest(
        client: Client,
        val username: String,
        val password: String
    ) : TokenRequest(client, PASSWORD, BrilabexRequestSerializer())

    class FacebookRequest(
        client: Client,
        val access_token: String
    ) : TokenRequest(client, FACEBOOK, FacebookRequestSerializer())

    class GoogleRequest(
        client: Client,
        val access_token: String
    ) : TokenRequest(client, GOOGLE, GoogleRequestSerializer())

    class GoogleIdRequest(
        client: Client,
        val id_token: String
    ) : TokenRequest(client, GOOGLE, GoogleIdRequestSerializer())


    /**
     * id_token may be null, and ExternalRequestSerializer must handle that.
     */
    class ExternalRequest(
        client: Client,
        val access_token: String,
        val authorization_code: String,
        val id_token: String?,
    ) : TokenRequest(client, EXTERNAL, ExternalRequestSerializer())
}
