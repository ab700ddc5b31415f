package com.brilabex.lib.auth

/**
 * Defines how user wants to be logged in account
 */
enum class AccountType(val value: Int) {
    Device(0),
    Brilabex(1),
    Google(2),
    Facebook(3),
    External(4);

    companion object {
        /**
         * Throws NoSuchElementException when no entry has this value, so stored values must match
         * an entry.
         */
        fun fromValue(value: Int): AccountType = values().first { it.value == value }
    }
}
