/*
 * Looks up the static CREATOR field of a Parcelable class by reflection, so that
 * deserializeToParcelable can rebuild objects from their stored binary class names.
 */
package com.brilabex.sdk.utils

import android.os.Parcelable
import java.lang.reflect.Modifier

internal object ParcelableSerializer {
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchFieldException::class)
    internal fun getCreatorFromClass(name: String): Parcelable.Creator<Any> {
        // Passing false skips class initialisation here; it happens when the CREATOR value is
        // read.
        val clazz = Class.forName(name, false, ParcelableSerializer::class.java.classLoader)

        val creatorField = clazz.getField("CREATOR")
        if (creatorField.modifiers and Modifier.STATIC == 0)
            throw IllegalArgumentException("CREATOR must be static")
        if (!Parcelable.Creator::class.java.isAssignableFrom(creatorField.type))
            throw IllegalArgumentException("CREATOR must implement Parcelable.Creator interface")
        return creatorField.get(null) as Parcelable.Creator<Any>
    }
}
