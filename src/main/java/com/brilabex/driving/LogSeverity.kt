/*
 * Ranks log severity by number, from Critical at 0 to Debug at 4. toString gives each constant's
 * own name and toInt returns its value.
 */
package com.brilabex.driving

enum class LogSeverity(val value: Int) {
    Critical(0),
    Error(1),
    Warning(2),
    Info(3),
    Debug(4);

    override fun toString(): String {
        return when(this) {
            Critical -> "Critical"
            Error -> "Error"
            Warning -> "Warning"
            Info -> "Info"
            Debug -> "Debug"
        }
    }

    fun toInt(): Int {
        return when(this) {
            Critical -> Critical.value
            Error -> Error.value
            Warning -> Warning.value
            Info -> Info.value
            Debug -> Debug.value
        }
    }

    companion object {
        /**
         * Any number outside 0 to 4, for example 9 or -1, maps to Error rather than throwing.
         */
        fun fromInt(i: Int): LogSeverity {
            return when(i) {
                Critical.value -> Critical
                Error.value -> Error
                Warning.value -> Warning
                Info.value -> Info
                Debug.value -> Debug
                else -> Error
            }
        }
    }
}
