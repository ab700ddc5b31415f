/*
 * Creates and destroys native trajectories. Creation reports either an integer handle, which is
 * wrapped in a new Trajectory, or a ResultCode error to the caller's listener.
 */
package com.brilabex.sdk.position

import com.brilabex.sdk.position.listeners.OnTrajectoryCreated
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling

/**
 * API to manage trajectories.
 */
class TrajectoryManager
{
	private external fun CreateTrajectory(listener : GenericListenerWrapperWithErrorHandling<Int, Trajectory.ResultCode>)
	fun createTrajectory(onCreated : OnTrajectoryCreated)
	{
		val wrappedListener = GenericListenerWrapperWithErrorHandling<Int, Trajectory.ResultCode>(
			{
				result -> onCreated.onSuccess(Trajectory(result))
			},
			{
				error -> onCreated.onError(error)
			})
		
		CreateTrajectory(wrappedListener)
	}
	
	private external fun DestroyTrajectory(nativeHandle : Int)
	fun destroyTrajectory(trajectory : Trajectory)
	{
		// The validity guard makes a second destroy call on the same object do nothing.
		// Invalidating after the native call makes any later advance fail.
		if (trajectory.isValid())
		{
			DestroyTrajectory(trajectory.nativeHandle)
			trajectory.invalidate()
		}
	}
}
