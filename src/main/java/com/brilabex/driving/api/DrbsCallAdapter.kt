/*
 * Turns each Retrofit Call into a DrbsCall bound to the shared authenticator.
 */
package com.brilabex.driving.api

import com.brilabex.driving.Authenticator
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

internal class DrbsCallAdapter<R>(
    private val responseType: Type,
    private val authenticator: Authenticator
) : CallAdapter<R, Any> {

    override fun responseType() = responseType

    /**
     * The result is typed Any because it must match whatever DrbsCall type the interface method
     * declares.
     */
    override fun adapt(call: Call<R>): Any = DrbsCall(call, authenticator)
}
