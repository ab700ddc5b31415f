/*
 * Wraps a Retrofit Call so that the authenticator's required work runs before the request is
 * enqueued.
 */
package com.brilabex.driving.api

import com.brilabex.driving.Authenticator
import retrofit2.Call
import retrofit2.Callback

internal class DrbsCall<T>(
    private val call: Call<T>,
    private val authenticator: Authenticator
) {

    fun enqueue(callback: Callback<T>) {
        // An authentication check wins over a token refresh. The callbacks ignore their three
        // results, so the request is enqueued whether or not that step succeeded.
        if (authenticator.shouldAuthenticateAtRequest()) {
            authenticator.authenticate { _, _, _ ->
                call.enqueue(callback)
            }
        } else if(authenticator.shouldRefreshToken()) {
            authenticator.refreshToken { _, _, _ ->
                call.enqueue(callback)
            }
        } else {
            call.enqueue(callback)
        }
    }
}
