/*
 * Base for calls to the driving server: subclasses implement sendImpl to enqueue one Retrofit
 * call, while this class handles authentication, a single retry and delivery of the result. send
 * settles authentication before it calls sendImpl. The nested Retrofit callbacks turn a first 401
 * into a refresh-or-authenticate retry and pass every other outcome to callOnResult, which posts
 * to the main thread when a looper exists. Set callback before send.
 */
package com.brilabex.driving.api.request

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.brilabex.driving.Authenticator
import com.brilabex.driving.Configuration
import com.brilabex.driving.LibSettings
import com.brilabex.driving.api.Callback
import com.brilabex.driving.api.DataWrapper
import com.brilabex.driving.api.DrbsApi
import com.brilabex.driving.api.DrbsCallAdapterFactory
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.user.UserManager
import com.brilabex.driving.utils.Utils
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class Request<T> constructor(context: Context, internal val libSettings: LibSettings, configuration: Configuration?) {

    companion object {
        const val HTTP_RESPONSE_UNAUTHORIZED = 401
        const val HTTP_RESPONSE_INVALID_LICENSE = 403
        const val HTTP_RESPONSE_BAD_REQUEST = 400
    }

    /**
     * Starts true and is cleared by the first retry, so a request is re-sent at most once after a
     * 401.
     */
    internal var canRetrySend: Boolean = true
        private set
    internal var callback: Callback<T>? = null
    internal val drbsApi: DrbsApi
    /**
     * Null when the context has no main looper; callOnResult then invokes the callback on
     * whichever thread delivers the result.
     */
    private val mainHandler = context.mainLooper?.let { Handler(context.mainLooper) }
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()
    /**
     * Bound to the user who is current at construction, while sendImpl reads the token from
     * UserManager at send time.
     */
    internal val authenticator = Authenticator(UserManager.getCurrentUser(), libSettings, configuration)

    init {
        val url = configuration?.drivingServerUrl ?: "https://driving-gateway.example"
        drbsApi = Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(DrbsCallAdapterFactory.create(authenticator))
                .client(Utils.httpClient)
                .build().create(DrbsApi::class.java)
    }

    /**
     * Clears the flag before calling send, so a 401 on the retried call goes to the callback
     * instead of starting another retry.
     */
    internal fun retrySend() {
        if (canRetrySend) {
            canRetrySend = false
            send()
        }
    }

    internal fun authenticateAndRetrySend() {
        Logger.logD("Authentication failed while sending request. Will authenticate first, then retry request.")
        // Tries a token refresh first and falls back to full authentication; only the error code
        // from that second failure reaches the callback.
        authenticator.refreshToken { success, _, _ ->
            if (success) {
                retrySend()
            } else {
                authenticator.authenticate { success, errorCode, _ ->
                    if (success) {
                        retrySend()
                    } else {
                        callOnResult(false, errorCode, null)
                    }
                }
            }
        }
    }

    internal fun callOnResult(success: Boolean, errorCode: Int, data: T?) {
        // post returns a Boolean, so the direct call after the elvis runs only when mainHandler is
        // null.
        mainHandler?.post {
            callback?.onResult(success, errorCode, data)
        } ?: callback?.onResult(success, errorCode, data)
    }

    fun callback(callback: Callback<T>): Request<T> {
        this.callback = callback
        return this
    }

    /**
     * Picks one path: full authentication if required, else a token refresh if required, else a
     * direct send. A failed step reports its error code with null data, and sendImpl is skipped.
     */
    fun send() {
        if (authenticator.shouldAuthenticateAtRequest()) {
            authenticator.authenticate { success, errorCode, _ ->
                if (success) {
                    sendImpl()
                } else {
                    callOnResult(false, errorCode, null)
                }
            }
        } else if (authenticator.shouldRefreshToken()) {
            authenticator.refreshToken { success, errorCode, _ ->
                if (success) {
                    sendImpl()
                } else {
                    callOnResult(false, errorCode, null)
                }
            }
        } else {
            sendImpl()
        }
    }

    protected abstract fun sendImpl()

    internal class DataWrapperCallback<T> constructor(private val request: Request<T>) : retrofit2.Callback<DataWrapper<T>> {

        override fun onResponse(call: Call<DataWrapper<T>>, response: Response<DataWrapper<T>>) {
            if (response.code() == 401 && request.canRetrySend) {
                request.authenticateAndRetrySend()
            } else {
                request.callOnResult(response.isSuccessful, response.code(), response.body()?.data)
                if (!response.isSuccessful) {
                    Logger.logW("Request failed. Error: ${response.code()} Message: ${response.message()}")
                }
            }
        }

        override fun onFailure(call: Call<DataWrapper<T>>, t: Throwable) {
            t.printStackTrace()
            // Transport errors have no HTTP status, so they report -1 with null data.
            request.callOnResult(false, -1, null)
        }
    }

    internal class TripPropertiesCallback constructor(private val request: SetTripPropertiesRequest) : retrofit2.Callback<SetTripPropertiesRequest.Response> {

        override fun onResponse(call: Call<SetTripPropertiesRequest.Response>, response: Response<SetTripPropertiesRequest.Response>) {
            if (response.code() == 401 && request.canRetrySend) {
                request.authenticateAndRetrySend()
            } else {
                // A non-empty errorMessage is only logged; success still comes from the HTTP
                // status alone, and data is always null.
                if (!TextUtils.isEmpty(response.body()?.errorMessage)) {
                    Logger.logW("setTripValidity error: ${response.body()?.errorMessage}")
                }
                request.callOnResult(response.isSuccessful, response.code(), null)
            }
        }

        override fun onFailure(call: Call<SetTripPropertiesRequest.Response>, t: Throwable) {
            t.printStackTrace()
            request.callOnResult(false, -1, null)
        }
    }
}
