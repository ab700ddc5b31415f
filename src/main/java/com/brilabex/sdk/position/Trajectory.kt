/*
 * Wraps a native trajectory identified by an integer handle and steps through its points with
 * advance. Once invalidate sets the handle to -1, advance fails through check with an
 * IllegalStateException.
 */
package com.brilabex.sdk.position

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.position.data.TrajectoryPoint

class Trajectory(internal var nativeHandle : Int) : NativeMethodsReceiver()
{
	companion object
	{
		private const val INVALID_HANDLE = -1
	}
	
	enum class ResultCode
	{
		Success,
		EndReached,
		InvalidObject,
		Unavailable,
		Error;
		
		companion object
		{
			@JvmStatic
			private fun fromValue(id : Int) : ResultCode
			{
				// Codes are read as ordinals, so 1 maps to EndReached, and a code outside 0 to 4
				// throws ArrayIndexOutOfBoundsException.
				return values()[id]
			}
		}
	}
	
	
	/**
	 * Returns a nullable point, so callers must handle a null result from the native side.
	 */
	private external fun Advance(nativeHandle : Int) : TrajectoryPoint?
	fun advance() : TrajectoryPoint?
	{
		checkValidity()
		
		return Advance(nativeHandle)
	}
	
	fun isValid() : Boolean
	{
		return nativeHandle != INVALID_HANDLE
	}
	
	internal fun invalidate()
	{
		nativeHandle = INVALID_HANDLE
	}
	
	private fun checkValidity()
	{
		check(isValid()) { "Trajectory object was destroyed already" }
	}
}
