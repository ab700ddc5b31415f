/*
 * Finds the first public field whose int value equals the given one, or returns an empty string if
 * none does.
 */
package com.brilabex.sdk.utils

import java.lang.annotation.Annotation

object Annotations {

    fun getIntDefValueNameAsString(intDefClass: Class<out Annotation>, value: Int): String {
        return intDefClass.fields.find { it.getInt(null) == value }?.name ?: ""
    }
}
