package com.brilabex.sdk.utils

import android.os.Parcel
import android.os.Parcelable

// Layout: 4-byte little-endian length of the class name, the UTF-8 class name, then the marshalled parcel.
internal fun Parcelable.serialize(): ByteArray {
    val parcel = Parcel.obtain()

    writeToParcel(parcel, 0)
    val data = parcel.marshall()
    parcel.recycle()

    // Deserialization loads the class by this name, so the binary name is stored.
    val type = javaClass.name.toByteArray()

    return type.size.toBytes() + type + data
}

@Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchFieldException::class)
internal fun ByteArray.deserializeToParcelable(): Parcelable {
    // Adds the 4-byte prefix, making this the name's end offset: a 10-byte name ends at 14.
    val typeLength = take(4).toByteArray().toInt() + 4
    val typeName = String(sliceArray(4 until typeLength))
    val data = sliceArray(typeLength until size)

    val parcel = Parcel.obtain()
    parcel.unmarshall(data, 0, data.size)
    // unmarshall leaves the position at the end, so rewind before reading.
    parcel.setDataPosition(0)

    val result = ParcelableSerializer.getCreatorFromClass(typeName).createFromParcel(parcel) as Parcelable
    parcel.recycle()

    return result
}
