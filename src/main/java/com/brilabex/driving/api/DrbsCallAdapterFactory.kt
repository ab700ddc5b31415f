/*
 * Retrofit call adapter factory that claims only methods returning DrbsCall and hands everything
 * else back to Retrofit.
 */
package com.brilabex.driving.api

import com.brilabex.driving.Authenticator
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

internal class DrbsCallAdapterFactory private constructor(
    private val authenticator: Authenticator
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        try {
            // A return type with no type arguments fails this cast. The failure is caught, and the
            // method returns null.
            val type = returnType as ParameterizedType
            return if (type.rawType == DrbsCall::class.java) {
                // The first type argument becomes the response body type. For example,
                // DrbsCall<DataWrapper<TripsView>> gives DataWrapper<TripsView> to Retrofit's
                // converter.
                DrbsCallAdapter<Any>(type.actualTypeArguments[0], authenticator)
            } else null
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
        // Returning null tells Retrofit to try the next registered factory.
        return null
    }

    companion object {
        internal fun create(authenticator: Authenticator): DrbsCallAdapterFactory {
            return DrbsCallAdapterFactory(authenticator)
        }
    }
}
