package com.brilabex.sdk.position.listeners

import com.brilabex.sdk.position.Trajectory

/**
 * Listener interface which is notified about the result of a trajectory creation request.
 */
interface OnTrajectoryCreated {

    /**
     * Result of trajectory creation request.
     *
     * @param trajectory trajectory created from given input data.
     */
    fun onSuccess(trajectory: Trajectory)

    /**
     * Error during trajectory creation.
     *
     * @param resultCode error code
     */
    fun onError(resultCode: Trajectory.ResultCode)
}
