/*
 * Maps integer method codes from callers to HTTP method names and back.
 */
package com.brilabex.sdk.http

enum class Method(val value: Int, val string: String) {
    Get(0, "GET"),
    Post(1, "POST"),
    Head(2, "HEAD"),
    Put(3, "PUT"),
    Delete(4, "DELETE"),
    Options(5, "OPTIONS"),
    Trace(6, "TRACE"),
    Connect(7, "CONNECT"),
    Patch(8, "PATCH");

    companion object {
        /**
         * first throws NoSuchElementException when no entry matches, e.g. fromValue(9).
         */
        fun fromValue(value: Int): Method = values().first { it.value == value }
        fun fromString(string: String): Method = values().first { it.string == string }
    }
}
