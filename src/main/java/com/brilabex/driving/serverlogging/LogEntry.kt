/*
 * Holds one log record, stores it as a small binary file and turns it into the JSON object the log
 * server receives. ServerLogger creates an entry per message and writes it with writeToBinFile.
 * UploadLogsWorker later reads each file back with readFromBinFile and collects the toJson results
 * into one merged upload file.
 */
package com.brilabex.driving.serverlogging

import com.brilabex.driving.LogSeverity
import com.brilabex.driving.utils.Utils
import com.brilabex.driving.utils.readInt
import com.brilabex.driving.utils.readLong
import com.brilabex.driving.utils.readString
import com.brilabex.driving.utils.toByteArray
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.json.JSONObject

internal class LogEntry(
    val date: Long,
    val severity: LogSeverity,
    val message: String,
    val version: String) {

    /**
     * Layout: one format byte (0), date, severity, message length and bytes, then version length
     * and bytes. readFromBinFile must read the fields in this same order. Write errors are
     * printed and the partly written file is deleted.
     */
    fun writeToBinFile(file: File) {
        try {
            FileOutputStream(file).use { outStream ->
                outStream.write(0) // version
                outStream.write(date.toByteArray())
                outStream.write(severity.toInt().toByteArray())
                // The length written is the byte count of the encoded message, not its character
                // count, so multi-byte characters are read back in full by readString.
                outStream.write(message.toByteArray().size.toByteArray())
                outStream.write(message.toByteArray())
                outStream.write(version.toByteArray().size.toByteArray())
                outStream.write(version.toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
        }
    }

    companion object {
        /**
         * Reads the fields in the order writeToBinFile writes them. Read or parse errors are not
         * caught here: they reach the caller, and mergeLogs catches them and skips the file.
         */
        fun readFromBinFile(file: File): LogEntry? {
            FileInputStream(file).use { inStream ->

                inStream.read() // file format version
                val date = inStream.readLong()
                val severity = inStream.readInt()
                val messageLength = inStream.readInt()
                val message = inStream.readString(messageLength)
                val versionLength = inStream.readInt()
                val version = inStream.readString(versionLength)

                // The stored integer is mapped back to a severity, reversing toInt from
                // writeToBinFile.
                return LogEntry(date, LogSeverity.fromInt(severity), message, version)
            }
        }
    }

    /**
     * Builds the event shape the server expects: the message goes under "data", and the stored
     * epoch-millisecond date is converted to ISO 8601 text.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("data", message)
        json.put("severity", severity.toString())
        json.put("eventPublisherId", "DriversBehaviourLibrary")
        json.put("environment", "Android")
        json.put("eventPublisherVersion", version)
        json.put("eventDate", Utils.getISO8601Date(date))
        return json
    }

}
