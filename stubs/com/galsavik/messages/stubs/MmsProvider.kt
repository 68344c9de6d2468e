/*
 * Stand-in for the phone's MMS provider (a host that can't be had under Robolectric), authority "mms":
 * messages at content://mms and content://mms/<id>, their parts at content://mms/part, content://mms/part/<id>
 * and content://mms/<id>/part, their addresses at content://mms/<id>/addr. Rows live in TelephonyDatabase;
 * a part's bytes live in the file its _data names, which openFile serves (the app hands
 * content://mms/part/<id> to its notifications as an image). Message changes keep their thread up to date.
 */
package com.galsavik.messages.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.Telephony
import java.io.File
import java.io.FileNotFoundException

class MmsProvider : ContentProvider() {

    private val db: SQLiteDatabase get() = TelephonyDatabase.get(context!!)

    override fun onCreate(): Boolean = true

    /**
     * Gives null for every URI in this stub, unlike the platform MMS provider, which reports MIME
     * types for its message and part URIs.
     */
    override fun getType(uri: Uri): String? = null

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor {
        val target = target(uri, selection, selectionArgs)
        return db.query(target.table, projection, target.where, target.args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val row = ContentValues(values ?: ContentValues())
        db.beginTransaction()
        try {
            val inserted = when (MATCHER.match(uri)) {
                MMS -> {
                    if (!row.containsKey("date")) row.put("date", System.currentTimeMillis() / 1000)
                    val id = db.insertOrThrow("pdu", null, row)
                    TelephonyDatabase.refreshThread(db, row.getAsLong("thread_id") ?: 0L)
                    ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, id)
                }
                MMS_ID_PART, PART -> {
                    if (MATCHER.match(uri) == MMS_ID_PART) row.put("mid", uri.pathSegments[0].toLong())
                    // Binary parts get a file of their own for their bytes, written through openFile.
                    val type = row.getAsString("ct") ?: ""
                    if (!row.containsKey("_data") && !type.startsWith("text/") && type != "application/smil") {
                        val dir = File(context!!.filesDir, "parts").apply { mkdirs() }
                        row.put("_data", File.createTempFile("PART_", null, dir).path)
                    }
                    ContentUris.withAppendedId(PART_URI, db.insertOrThrow("part", null, row))
                }
                MMS_ID_ADDR -> {
                    row.put("msg_id", uri.pathSegments[0].toLong())
                    val id = db.insertOrThrow("addr", null, row)
                    uri.buildUpon().appendPath(id.toString()).build()
                }
                else -> throw IllegalArgumentException("Unknown URI $uri")
            }
            db.setTransactionSuccessful()
            return inserted
        } finally {
            db.endTransaction()
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val target = target(uri, selection, selectionArgs)
        db.beginTransaction()
        try {
            val threads = if (target.table == "pdu") TelephonyDatabase.threadsOf(db, "pdu", target.where, target.args)
            else emptyList()
            val count = db.update(target.table, values, target.where, target.args)
            threads.forEach { TelephonyDatabase.refreshThread(db, it) }
            db.setTransactionSuccessful()
            return count
        } finally {
            db.endTransaction()
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val target = target(uri, selection, selectionArgs)
        db.beginTransaction()
        try {
            val count = when (target.table) {
                "pdu" -> deleteMessages(db, target.where, target.args)
                "part" -> deleteParts(db, target.where, target.args)
                else -> db.delete(target.table, target.where, target.args)
            }
            db.setTransactionSuccessful()
            return count
        } finally {
            db.endTransaction()
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        require(MATCHER.match(uri) == PART_ID) { "Unknown URI $uri" }
        val path = db.query("part", arrayOf("_data"), "_id = ?", arrayOf(uri.lastPathSegment!!), null, null, null).use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: throw FileNotFoundException("No file for $uri")
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    private class Target(val table: String, val where: String?, val args: Array<String>?)

    /** The table a URI names, and the caller's selection narrowed to its ids, all values as arguments. */
    private fun target(uri: Uri, selection: String?, selectionArgs: Array<String>?): Target {
        fun narrowed(table: String, column: String, value: String) = Target(table,
            DatabaseUtils.concatenateWhere(selection, "$column = ?"),
            DatabaseUtils.appendSelectionArgs(selectionArgs, arrayOf(value)))
        return when (MATCHER.match(uri)) {
            MMS -> Target("pdu", selection, selectionArgs)
            MMS_ID -> narrowed("pdu", "_id", uri.lastPathSegment!!)
            PART -> Target("part", selection, selectionArgs)
            PART_ID -> narrowed("part", "_id", uri.lastPathSegment!!)
            MMS_ID_PART -> narrowed("part", "mid", uri.pathSegments[0])
            MMS_ID_ADDR -> narrowed("addr", "msg_id", uri.pathSegments[0])
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
    }

    companion object {
        private val PART_URI: Uri = Uri.parse("content://mms/part")

        private const val MMS = 1
        private const val MMS_ID = 2
        private const val PART = 3
        private const val PART_ID = 4
        private const val MMS_ID_PART = 5
        private const val MMS_ID_ADDR = 6

        private val MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("mms", null, MMS)
            addURI("mms", "#", MMS_ID)
            addURI("mms", "part", PART)
            addURI("mms", "part/#", PART_ID)
            addURI("mms", "#/part", MMS_ID_PART)
            addURI("mms", "#/addr", MMS_ID_ADDR)
        }

        /** Deletes the MMS that match, with their parts (and part files) and addresses; returns how many. */
        internal fun deleteMessages(db: SQLiteDatabase, where: String?, args: Array<String>?): Int {
            val threads = TelephonyDatabase.threadsOf(db, "pdu", where, args)
            val ids = db.query("pdu", arrayOf("_id"), where, args, null, null, null).use {
                val ids = ArrayList<String>()
                while (it.moveToNext()) ids.add(it.getLong(0).toString())
                ids
            }
            for (id in ids) {
                deleteParts(db, "mid = ?", arrayOf(id))
                db.delete("addr", "msg_id = ?", arrayOf(id))
                db.delete("pdu", "_id = ?", arrayOf(id))
            }
            threads.forEach { TelephonyDatabase.refreshThread(db, it, dropEmpty = true) }
            return ids.size
        }

        private fun deleteParts(db: SQLiteDatabase, where: String?, args: Array<String>?): Int {
            db.query("part", arrayOf("_data"), where, args, null, null, null).use {
                while (it.moveToNext()) it.getString(0)?.let { path -> File(path).delete() }
            }
            return db.delete("part", where, args)
        }
    }
}
