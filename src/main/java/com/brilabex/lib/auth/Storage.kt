/*
 * Key-value persistence for Long, String and Int values.
 */
package com.brilabex.lib.auth

interface Storage {

    fun setLong(key: String, value: Long)
    /**
     * The default argument is null unless one is given, so results are nullable.
     */
    fun getLong(key: String, defaultValue: Long? = null): Long?

    fun setString(key: String, value: String)
    fun getString(key: String, defaultValue: String? = null): String?

    fun setInt(key: String, value: Int)
    fun getInt(key: String, defaultValue: Int? = null): Int?
}
