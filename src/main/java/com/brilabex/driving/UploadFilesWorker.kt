package com.brilabex.driving

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brilabex.driving.auth.Authentication
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.user.User
import com.brilabex.driving.user.UserManager
import java.io.File

abstract class UploadFilesWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    internal var shouldDeleteData = false
    protected val libSettings = LibSettings(context)
    val context = context
    protected val configuration = ObservableConfiguration.value ?: Configuration.createFromPrefs(context)

    private fun authenticateSync(user: User): Boolean {
        val monitor = Object()
        var authSuccess = false
        shouldDeleteData = false

        // If the callback never arrives, wait returns after WAIT_TIMEOUT and authSuccess stays
        // false, so a timeout counts as a failed authentication.
        synchronized(monitor) {
            // Starting Authenticator instance inside synchronized block to avoid notifyAll to be called before wait
            Authenticator(user, libSettings, configuration).authenticate { success, httpCode, failedPhase ->
                authSuccess = success
                // Only a 400 in the AuthExternalUser phase marks data for deletion. Any other
                // failure keeps the files for a later retry.
                if (!success && httpCode == 400 && failedPhase == Authentication.Phase.AuthExternalUser) {
                    // We should delete files
                    shouldDeleteData = true
                }
                // Use synchronization object to wait until auth is finished for this client
                synchronized(monitor) {
                    monitor.notifyAll()
                }
            }
            // Wait for response with WAIT_TIMEOUT just to be sure that authentication will not block worker
            monitor.wait(WAIT_TIMEOUT)
        }

        return authSuccess
    }

    private fun refreshTokenSync(user: User): Boolean {
        val monitor = Object()
        var refreshSuccess = false

        synchronized(monitor) {
            // Starting Authenticator instance inside synchronized block to avoid notifyAll to be called before wait
            Authenticator(user, libSettings, configuration).refreshToken { success, _, _ ->
                refreshSuccess = success
                // Use synchronization object to wait until auth is finished for this client
                synchronized(monitor) {
                    monitor.notifyAll()
                }
            }
            // Wait for response with WAIT_TIMEOUT just to be sure that authentication will not block worker
            monitor.wait(WAIT_TIMEOUT)
        }

        return refreshSuccess
    }

    /**
     * When data is marked for deletion, the files are removed and success is returned so the work
     * is not rescheduled. Otherwise retry keeps the files for the next run.
     */
    protected open fun finishWorkForUnauthorized(userData: List<File>, user: User): Result {
        return if (shouldDeleteData) {
            // Need to delete data because we get 400 error from DRB server
            Logger.logE("Deleting ${userData.size} files in ${javaClass.name} for clientId:${user.clientId} userId:${user.userId} due to response 400 from DRB server")
            userData.forEach {
                it.delete()
            }
            Result.success()
        } else {
            Result.retry()
        }
    }

    override fun doWork(): Result {
        val users = UserManager.getAllUsers(context)
        // Each failing user overwrites result, so the last failing user decides the outcome. Users
        // that upload successfully leave it unchanged.
        var result = Result.success()

        users.forEach { user ->
            val userData = getFilesToSend(user)

            // Users with nothing to upload are skipped without any token refresh or
            // authentication.
            if (userData.isEmpty()) return@forEach

            // Refresh token first if needed
            if (user.shouldRefreshToken())
                // The refresh result is ignored here. Authentication and sending still follow, and
                // an invalid token is handled after the Unauthorized response.
                refreshTokenSync(user)

            // Authenticate if we should
            if (user.shouldAuthenticateAtRequest) {
                if (!authenticateSync(user)) {
                    result = finishWorkForUnauthorized(userData, user)
                    return@forEach
                }
            }

            // The first attempt passes isFinalAttempt = false. The single resend after refresh or
            // re-authentication passes true.
            when(sendFiles(userData, user, false)) {
                SendFilesResult.Success -> { }
                SendFilesResult.Unauthorized -> {
                    // If user has invalid token, refresh it or authenticate, then try to send files again
                    if (refreshTokenSync(user)) {
                        if (sendFiles(userData, user, true) != SendFilesResult.Success)
                            result = Result.retry()
                    } else {
                        // In case of unauthorized, re-authenticate user and try to send files again
                        if (authenticateSync(user)) {
                            if (sendFiles(userData, user, true) != SendFilesResult.Success)
                                result = Result.retry()
                        } else {
                            result = finishWorkForUnauthorized(userData, user)
                        }
                    }
                }
                SendFilesResult.OtherError -> {
                    result = Result.retry()
                }
            }
        }
        return result
    }

    internal abstract fun getFilesToSend(user: User): List<File>
    internal abstract fun sendFiles(data: List<File>, user: User, isFinalAttempt: Boolean): SendFilesResult

    enum class SendFilesResult {
        // File request succeeded
        Success,
        // File request was rejected as unauthorized and this user should be authenticated
        Unauthorized,
        // File request failed for another reason
        OtherError
    }

    companion object {
        /**
         * Milliseconds, so 50 s per wait. One user can make up to four waits (refresh,
         * authenticate, refresh, authenticate), about 200 s in the worst case.
         */
        private const val WAIT_TIMEOUT = 50000L
    }
}
