/*
 * Keeps each user's record in a per-user directory under the common directory, named by a SHA-1
 * hash of clientId and userId. The record is stored as user.json.enc when encryption is available
 * and as plain user.json otherwise. setCurrentUser must run before getCurrentUser: it creates the
 * Encryption helper, loads or creates the user, moves older shared folders into the user directory
 * and resets authentication flags against the ids stored in LibSettings. Reads, writes, deletes
 * and updates are synchronized on this object.
 */
package com.brilabex.driving.user

import android.content.Context
import android.text.TextUtils
import com.google.common.hash.Hashing
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.brilabex.driving.LibSettings
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.utils.FileManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.Reader
import java.lang.reflect.Modifier
import java.nio.charset.Charset
import java.util.Date

internal object UserManager {
    private val gson : Gson by lazy { GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).create() }
    /**
     * Reading it through getCurrentUser before setCurrentUser has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentUser: User
    private const val USER_PROPERTIES_FILE = "user.json"
    private const val USER_PROPERTIES_FILE_ENCRYPTED = "user.json.enc"
    private var encryption: Encryption? = null
    /**
     * Fixed at true, so the encrypted branches depend only on whether encryption has been created.
     */
    private val isEncryptionSupported: Boolean = true

    /**
     * Hex SHA-1 of clientId followed by userId, so the same pair always maps to the same directory
     * name.
     */
    private fun getUserDirName(clientId: String, userId: String) : String {
        return Hashing.sha1().hashString((clientId+userId), Charset.defaultCharset()).toString()
    }

    /**
     * Moves the native, reports and upstream folders from the common directory into the user
     * directory, and only when that directory exists. Any exception is printed and logged, and the
     * migration stops where it failed.
     */
    private fun migrateDirsToUserDir(context: Context, user: User) {
        try {
            val oldCommonDir = FileManager.getCommonDir(context)

            val userDir = File(user.dirPath)
            if (userDir.exists()) {
                val oldNativeDir = File(oldCommonDir, "native")
                if (oldNativeDir.exists()) {
                    val newNativeDir = File(userDir, "native")
                    newNativeDir.mkdirs()
                    oldNativeDir.renameTo(newNativeDir)
                }
                val oldReportsDir = File(oldCommonDir, "reports")
                if (oldReportsDir.exists()) {
                    val newReportsDir = File(userDir, "reports")
                    newReportsDir.mkdirs()
                    oldReportsDir.renameTo(newReportsDir)
                }
                val oldPredictionUpstreamDir = File(oldCommonDir, "upstream")
                if (oldPredictionUpstreamDir.exists()) {
                    val newPredictionUpstreamDir = File(userDir, "upstream")
                    newPredictionUpstreamDir.mkdirs()
                    oldPredictionUpstreamDir.renameTo(newPredictionUpstreamDir)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.debug("Failed to migrate resources")
        }
    }

    @Synchronized
    fun writeUser(user: User) {
        val userDir = File(user.dirPath)
        if (!userDir.exists()) {
            userDir.mkdirs()
        }
        try {
            // After an encrypted write the method returns. An exception falls through to writing
            // the plain file below.
            if (isEncryptionSupported && encryption != null) {
                val userFileEncrypted = File(user.dirPath, USER_PROPERTIES_FILE_ENCRYPTED)
                if (!userFileEncrypted.exists()) {
                    userFileEncrypted.createNewFile()
                }
                File(user.dirPath).mkdirs()

                // Encryption.writer deletes the file created above before opening it, so the
                // encrypted output always starts empty.
                encryption?.writer(userFileEncrypted)?.use { writer ->
                    gson.toJson(user, writer)
                }
                return
            }
        } catch (e: Exception) {
            Logger.logE("Error while writing user: ${e.message}")
        }
        // Encryption unavailable or failed: store the user as a plain file
        val userFile = File(user.dirPath, USER_PROPERTIES_FILE)
        if (!userFile.exists()) {
            userFile.createNewFile()
        }
        File(user.dirPath).mkdirs()

        // FileOutputStream truncates the file, so it holds only the latest JSON.
        FileOutputStream(userFile).writer(Charsets.UTF_8).use { writer ->
            gson.toJson(user, writer)
        }
    }

    @Synchronized
    private fun readUser(directory: File) : User? {
        var file = File(directory, USER_PROPERTIES_FILE)
        var reader: Reader? = null
        var isEncrypted = false
        // When both files exist, the plain one is read. Reading it marks it for conversion below.
        if (file.exists()) {
            FileInputStream(file).reader(Charsets.UTF_8).let {
                reader = it
            }
            isEncrypted = isEncryptionSupported
        } else {
            file = File(directory, USER_PROPERTIES_FILE_ENCRYPTED)
            if (file.exists()) {
                reader = try {
                    encryption?.reader(file)
                } catch (e: Exception) {
                    Logger.logE("Error while reading user: ${e.message}")
                    return null
                }
            }
        }
        var user: User? = null
        try {
            reader?.use {
                // This return leaves readUser directly, and use still closes the reader.
                user = gson.fromJson(it, User::class.java) ?: return null
                user?.apply {
                    dirPath = file.parentFile?.canonicalPath ?: return null
                }
            }
            // Deletes the plain file and stores the user again through writeUser. Both methods
            // synchronize on this object and the lock is reentrant, so the call does not block.
            if (isEncrypted && isEncryptionSupported) {
                file.delete()
                user?.let {
                    writeUser(it)
                }
            }
        } catch (e: Exception) {
            Logger.logE("Error while reading user: ${e.message}")
        }
        return user
    }

    @Synchronized
    fun deleteUser(user: User) {
        val userDir = File(user.dirPath)
        if (userDir.exists()) {
            userDir.deleteRecursively()
        }
    }

    /**
     * Reads only subdirectories that hold either user file. A user that cannot be read is skipped
     * rather than failing the whole list.
     */
    fun getAllUsers(context: Context) : List<User> {
        val users = ArrayList<User>()
        val commonDir = FileManager.getCommonDir(context)
        commonDir.listFiles()?.forEach { dir ->
            if (dir.isDirectory &&
                    (File(dir, USER_PROPERTIES_FILE).exists() || File(dir, USER_PROPERTIES_FILE_ENCRYPTED).exists())) {
                readUser(dir)?.let {
                    users.add(it)
                }
            }
        }
        return users
    }

    fun isCurrentUserSet() : Boolean {
        return ::currentUser.isInitialized
    }

    fun getCurrentUser() : User {
        return currentUser
    }

    /**
     * Returns true when the ids stored in LibSettings differ from the new pair, for example on
     * first run or after switching user or client.
     */
    fun setCurrentUser(clientId: String, userId: String, signedUserId: String?, context: Context) : Boolean {
        var resetLibSettings = false
        var user: User? = null
        // Created once, with the first context passed in. Later calls reuse it.
        if (encryption == null && isEncryptionSupported) {
            encryption = Encryption(context)
        }

        FileManager.userDirName = getUserDirName(clientId, userId)
        val userDir = FileManager.getUserDir(context)

        if (userDir.exists()) {
            user = readUser(userDir)
            if (user != null && signedUserId != null) {
                user.signedUserId = signedUserId
            }
        }
        if (user == null) {
            // A new user has empty tokens and expirations of -1, so the empty-token branch below
            // forces authentication for it.
            user = User(userId, clientId, signedUserId, "", -1, "", -1).apply {
                dirPath = userDir.canonicalPath
            }
            writeUser(user)
            // Migration runs only for a newly created user, after writeUser has created its
            // directory.
            migrateDirsToUserDir(context, user)
        }

        currentUser = user

        val libSettings = LibSettings(context)
        if (!getCurrentUser().isUser(libSettings.userId, libSettings.clientId)) {
            resetLibSettings = true
        }
        val refreshTokenExpirationDate = getCurrentUser().refreshTokenExpirationDate
        // Examples: a changed client forces both flags and clears the token. The same client with
        // another user clears the token and forces request authentication. The same pair with a
        // refresh expiry 1000 ms in the past forces only request authentication.
        if (libSettings.clientId != clientId) {
            getCurrentUser().shouldAuthenticateAtInit = true
            getCurrentUser().shouldAuthenticateAtRequest = true
            getCurrentUser().token = ""
        } else if (libSettings.userId != userId || TextUtils.isEmpty(getCurrentUser().token)) {
            getCurrentUser().shouldAuthenticateAtRequest = true
            getCurrentUser().token = ""
        } else if (refreshTokenExpirationDate > 0 && refreshTokenExpirationDate - Date().time < 0) {
            getCurrentUser().shouldAuthenticateAtRequest = true
        }

        // The user file is written before LibSettings is updated, so the stored ids change only
        // after the user has been saved.
        getCurrentUser().lastUpdatedTimestamp = Date().time
        writeUser(getCurrentUser())

        libSettings.userId = userId
        libSettings.clientId = clientId
        return resetLibSettings
    }

    @Synchronized
    fun updateUser(user: User, token: String, tokenExpirationDate: Long, refreshToken: String, refreshTokenExpirationDate: Long, shouldAuthenticateAtInit: Boolean?, shouldAuthenticateAtRequest: Boolean?) {
        user.update(
            token,
            tokenExpirationDate,
            refreshToken,
            refreshTokenExpirationDate,
            shouldAuthenticateAtInit,
            shouldAuthenticateAtRequest
        )
        if (isCurrentUserSet() && getCurrentUser().isUser(user.userId, user.clientId)) {
            getCurrentUser().update(
                token,
                tokenExpirationDate,
                refreshToken,
                refreshTokenExpirationDate,
                shouldAuthenticateAtInit,
                shouldAuthenticateAtRequest
            )
        }
        writeUser(user)
    }
}
