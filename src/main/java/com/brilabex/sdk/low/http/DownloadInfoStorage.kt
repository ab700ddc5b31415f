/*
 * Each row is keyed by the download id. insert on an existing id replaces that row, delete removes
 * it, and downloadInfo returns all the rows. The schema is created at version 1 in onCreate.
 */
package com.brilabex.sdk.low.http

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Keeps the id, url and destination of each running download in an SQLite database, so that
 * downloads can be matched again after the engine restarts.
 */
class DownloadInfoStorage(context: Context, dbName: String) : SQLiteOpenHelper(context, dbName, null, 1) {

    data class DownloadInfo(val id: Long, val url: String, val destination: String)

    /**
     * Queries the whole table on every access. Columns are read by position in the projection's
     * order: 0 is the id, 1 the url and 2 the destination.
     */
    val downloadInfo: List<DownloadInfo>
        get() = readableDatabase.query(TABLE, arrayOf(ID, URL, DESTINATION), null, null, null, null, null).use { cursor ->
            val result = mutableListOf<DownloadInfo>()
            while (cursor.moveToNext()) {
                result.add(DownloadInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2)))
            }
            result
        }

    fun insert(id: Long, url: String, destination: String) {
        val values = ContentValues().apply {
            put(ID, id)
            put(URL, url)
            put(DESTINATION, destination)
        }
        // With CONFLICT_REPLACE, inserting id 5 twice leaves one row that holds the second url and
        // destination.
        writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun delete(id: Long) {
        // An id with no row deletes nothing.
        writableDatabase.delete(TABLE, "$ID = ?", arrayOf(id.toString()))
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Declaring id INTEGER PRIMARY KEY makes it the row key, which the replace on insert
        // relies on.
        db.execSQL("CREATE TABLE $TABLE ($ID INTEGER PRIMARY KEY, $URL TEXT NOT NULL, $DESTINATION TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    private companion object {
        const val TABLE = "downloads"
        const val ID = "id"
        const val URL = "url"
        const val DESTINATION = "destination"
    }
}
