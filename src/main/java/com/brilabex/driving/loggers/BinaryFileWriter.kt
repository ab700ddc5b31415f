/*
 * Appends big-endian ints and doubles to a file through DataOutputStream; the file opens in append
 * mode and callers must close it.
 */
package com.brilabex.driving.loggers

import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream

internal class BinaryFileWriter(file: File) {

    private val dataOutputStream = DataOutputStream(FileOutputStream(file, true))

    fun close() = dataOutputStream.close()

    fun writeDouble(value: Double) = dataOutputStream.writeDouble(value)

    fun writeInt(int: Int ) = dataOutputStream.writeInt(int)
}
