/*
 * Pairs an installer load result with an optional value, judging success by the result alone.
 */
package com.brilabex.sdk.map

data class MapLoadedData<out T>(val result: MapInstaller.LoadResult, val value: T? = null) {

    fun isSuccess() = result == MapInstaller.LoadResult.Success

    fun isFailure() = result != MapInstaller.LoadResult.Success

    fun getOrThrow() : T = value ?: throw NullPointerException("Value is null")
}
