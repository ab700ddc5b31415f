/*
 * Appends lines to a file, each starting with the local time as yyyy-MM-dd HH:mm:ss.SSS; callers
 * must close it to flush.
 */
package com.brilabex.driving.loggers

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date

internal class TextFileWriter(file: File) {

    private val writer = BufferedWriter(FileWriter(file, true))

    fun close() = writer.close()

    /**
     * Each line ends with a space before the newline.
     */
    fun writeLine(msg: String) = writer.write("${SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())} $msg \n")
}
