/*
 * Reports how initialization ended: either the built instance or a CoreInitException.
 */
package com.brilabex.sdk.context

interface CoreInitCallback<T> {
    fun onInstance(instance: T)
    fun onError(exception: CoreInitException)
}
