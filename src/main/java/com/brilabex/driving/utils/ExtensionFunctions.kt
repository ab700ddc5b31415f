/*
 * Small extensions for unit conversion, number formatting, location logging and validation, and
 * stream reading. They also cover recursive deletion and PendingIntent flags. The byte helpers
 * pair up: readInt and readLong read Int.SIZE_BYTES or Long.SIZE_BYTES bytes and decode them with
 * Guava in big-endian order, the same order toByteArray writes.
 */
package com.brilabex.driving.utils

import android.app.PendingIntent
import android.location.Location
import android.os.Build
import com.google.common.primitives.Ints
import com.google.common.primitives.Longs
import java.io.File
import java.io.FileInputStream
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.math.abs
import kotlin.text.Charsets

/**
 * The tolerance is inclusive, so with the default epsilon of 0.001, 1.0 and 1.001 count as equal.
 */
fun Double.equalsEpsilon(anotherDouble: Double, epsilon: Double = 0.001) = abs(anotherDouble - this) <= epsilon

/**
 * Uses the default locale, so the decimal separator may be a comma; 3.14159.format(2) gives "3.14"
 * in an English locale.
 */
fun Double.format(digits: Int) = "%.${digits}f".format(this)

fun Double.radToDeg() = this * (180.0 / Math.PI)

fun Double.kphToMps() = this / 3.6

fun Long.nanosToSec() = this / 1e9

fun Long.millisToSec() = this / 1e3

fun Double.secToMillis() = (this * 1e3).toLong()

/**
 * The time is converted from milliseconds to seconds with three decimals, so 1500 becomes 1.500.
 */
fun Location.toLogString(): String {
    return "[${this.latitude},${this.longitude}] speed:${this.speed.toDouble().format(2)} " +
            "accuracy:${this.accuracy.toDouble().format(2)} hasSpeed:${this.hasSpeed()} " +
            "time:${(this.time/1e3).format(3)}"
}

/**
 * Checks coordinate ranges inclusively and rejects negative accuracy; a 0,0 position passes.
 */
val Location.isValid : Boolean
    get() = (this.longitude >= -180 && this.longitude <= 180 && this.latitude >= -90 && this.latitude <= 90) && this.accuracy >= 0

fun Exception.stackTraceToString(): String {
    val sw = StringWriter()
    this.printStackTrace(PrintWriter(sw))
    return sw.toString()
}

fun FileInputStream.readInt(): Int {
    val bytes = ByteArray(Int.SIZE_BYTES)
    read(bytes, 0, bytes.size)
    return bytes.toInt()
}

fun FileInputStream.readLong(): Long {
    val bytes = ByteArray(Long.SIZE_BYTES)
    read(bytes, 0, bytes.size)
    return bytes.toLong()
}

fun FileInputStream.readString(length: Int): String {
    val bytes = ByteArray(length)
    read(bytes, 0, bytes.size)
    return String(bytes, Charsets.UTF_8)
}

/**
 * Deletes children depth-first before the directory itself, since File.delete does not remove a
 * non-empty directory. On a plain file listFiles returns null and only the file is deleted.
 */
fun File.deleteDir() {
    this.listFiles()?.forEach {
        it.deleteDir()
    }
    this.delete()
}

/**
 * Guava reads the first four bytes big-endian and throws if fewer than four are present.
 */
fun ByteArray.toInt(): Int {
    return Ints.fromByteArray(this)
}

fun Int.toByteArray(): ByteArray {
    return Ints.toByteArray(this)
}

fun ByteArray.toLong(): Long {
    return Longs.fromByteArray(this)
}

fun Long.toByteArray(): ByteArray {
    return Longs.toByteArray(this)
}

/**
 * From Android 12 (S) a PendingIntent must state its mutability, so the flag is added there and
 * older versions get the flags unchanged.
 */
fun Int.asImmutableFlag(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) this or PendingIntent.FLAG_IMMUTABLE else this
}

fun Int.asMutableFlag(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) this or PendingIntent.FLAG_MUTABLE else this
}
