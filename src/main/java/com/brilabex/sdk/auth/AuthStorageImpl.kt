package com.brilabex.sdk.auth

import android.content.Context
import com.brilabex.lib.auth.Storage
import com.brilabex.sdk.context.BrilabexContext

private const val PREFERENCES_NAME = "brilabex_auth"

/**
 * Keeps the auth library's values in the app's shared preferences, so a sign-in outlasts the
 * process. The context is BrilabexContext's, which must be set first.
 */
class AuthStorageImpl : Storage {
    private val preferences =
        BrilabexContext.getInstance().context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun setLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    override fun getLong(key: String, defaultValue: Long?): Long? =
        if (preferences.contains(key)) preferences.getLong(key, 0L) else defaultValue

    override fun setString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    override fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    override fun setInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    override fun getInt(key: String, defaultValue: Int?): Int? =
        if (preferences.contains(key)) preferences.getInt(key, 0) else defaultValue
}
