/*
 * Builds the JSON bodies sent to a token endpoint, with one subclass per kind of grant. Each
 * subclass hands its grant type string and its own serializer to the sealed base. createRequest
 * registers that serializer with Gson and wraps the resulting JSON in an AuthHttp.Request. Every
 * serializer starts from the shared fields of toJsonObject and then adds the fields its grant
 * needs.
 */
package com.brilabex.lib.auth.data

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.brilabex.lib.auth.AuthHttp
import java.lang.reflect.Type

/**
 * Values sent as grant_type. PASSWORD and REFRESH_TOKEN also serve as JSON keys in the serializers
 * below, so changing either one changes both the grant type and a field name.
 */
private const val GRANT_TYPE = "grant_type"
private const val CLIENT_CREDENTIALS = "client_credentials"
private const val REFRESH_TOKEN = "refresh_token"
private const val PASSWORD = "password"
private const val FACEBOOK = "facebook"
private const val GOOGLE = "google"
private const val EXTERNAL = "external"

/**
 * JSON keys for the token fields that the social and external grants send.
 */
private const val ACCESS_TOKEN = "access_token"
private const val AUTHORIZATION_CODE = "authorization_code"
private const val ID_TOKEN = "id_token"

private const val USERNAME = "username"

/**
 * JSON keys for the client data that every request carries.
 */
private const val CLIENT_ID = "client_id"
private const val CLIENT_SECRET = "client_secret"
private const val APP_ID = "app_id"
private const val DEVICE_CODE = "device_code"

sealed class TokenRequest(
    val client: Client,
    val grant_type: String,
    private val serializer: JsonSerializer<out TokenRequest>
) {

    fun createRequest(url: String): AuthHttp.Request {
        // The adapter is registered for the runtime subclass rather than for TokenRequest, so that
        // Gson picks this instance's own serializer. A new Gson is built on every call. Gson
        // leaves members that were added as null out of its output by default, which is why null
        // values never reach the body.
        val body = GsonBuilder().registerTypeAdapter(this::class.java, serializer).create().toJson(this)
        // The request always uses a JSON content type and carries no extra headers.
        return object : AuthHttp.Request {
            override val url = url
            override val body: String = body
            override val headers: Map<String, String> = emptyMap()
            override val contentType: String = "application/json; charset=utf-8"
        }
    }

    /**
     * Sends only the shared client fields, under the client_credentials grant.
     */
    class DeviceRequest(client: Client) :
        TokenRequest(client, CLIENT_CREDENTIALS, DeviceRequestSerializer())

    /**
     * Exchanges a refresh token, which is sent under the same key as its grant type.
     */
    class RefreshRequest(
        client: Client, val refresh_token: String
    ) : TokenRequest(client, REFRESH_TOKEN, RefreshRequestSerializer())

    /**
     * Sends the username and password under the password grant.
     */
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

    /**
     * Uses the same grant type as GoogleRequest. The two bodies differ only in sending id_token
     * instead of access_token.
     */
    class GoogleIdRequest(
        client: Client,
        val id_token: String
    ) : TokenRequest(client, GOOGLE, GoogleIdRequestSerializer())


    /**
     * Sends access_token and authorization_code, plus id_token when it is not null.
     */
    class ExternalRequest(
        client: Client,
        val access_token: String,
        val authorization_code: String,
        val id_token: String?,
    ) : TokenRequest(client, EXTERNAL, ExternalRequestSerializer())
}

/**
 * The fields every token request sends: its grant type and the client data. A null client secret
 * is left out.
 */
private fun TokenRequest.toJsonObject() = JsonObject().apply {
    addProperty(GRANT_TYPE, grant_type)
    addProperty(CLIENT_ID, client.clientId)
    addProperty(CLIENT_SECRET, client.clientSecret)
    addProperty(APP_ID, client.appId)
    addProperty(DEVICE_CODE, client.deviceCode)
}

/**
 * Field names on the wire come from the constants, not from the Kotlin property names. Renaming a
 * property therefore leaves the JSON unchanged, but renaming a constant changes it.
 */
private class DeviceRequestSerializer : JsonSerializer<TokenRequest.DeviceRequest> {
    override fun serialize(src: TokenRequest.DeviceRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        src.toJsonObject()
}

private class RefreshRequestSerializer : JsonSerializer<TokenRequest.RefreshRequest> {
    override fun serialize(src: TokenRequest.RefreshRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        src.toJsonObject().apply { addProperty(REFRESH_TOKEN, src.refresh_token) }
}

private class BrilabexRequestSerializer : JsonSerializer<TokenRequest.BrilabexRequest> {
    override fun serialize(src: TokenRequest.BrilabexRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        src.toJsonObject().apply {
            addProperty(USERNAME, src.username)
            addProperty(PASSWORD, src.password)
        }
}

private class FacebookRequestSerializer : JsonSerializer<TokenRequest.FacebookRequest> {
    override fun serialize(src: TokenRequest.FacebookRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        src.toJsonObject().apply { addProperty(ACCESS_TOKEN, src.access_token) }
}

private class GoogleRequestSerializer : JsonSerializer<TokenRequest.GoogleRequest> {
    override fun serialize(src: TokenRequest.GoogleRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        src.toJsonObject().apply { addProperty(ACCESS_TOKEN, src.access_token) }
}

private class GoogleIdRequestSerializer : JsonSerializer<TokenRequest.GoogleIdRequest> {
    override fun serialize(src: TokenRequest.GoogleIdRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        src.toJsonObject().apply { addProperty(ID_TOKEN, src.id_token) }
}

/**
 * A null id_token is left out of the body.
 */
private class ExternalRequestSerializer : JsonSerializer<TokenRequest.ExternalRequest> {
    override fun serialize(src: TokenRequest.ExternalRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        src.toJsonObject().apply {
            addProperty(ACCESS_TOKEN, src.access_token)
            addProperty(AUTHORIZATION_CODE, src.authorization_code)
            addProperty(ID_TOKEN, src.id_token)
        }
}
