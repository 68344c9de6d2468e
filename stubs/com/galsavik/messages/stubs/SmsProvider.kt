/*
 * Stand-in for the phone's SMS provider (a host that can't be had under Robolectric), authority "sms":
 * content://sms and content://sms/<id>, and the boxes of Telephony.Sms (inbox, sent, draft, outbox, failed,
 * queued, each also with /<id>). Rows live in TelephonyDatabase. An insert without a thread_id gets the
 * thread of its address; every change keeps the thread's snippet, date, count and read flag up to date.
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
import android.provider.Telephony
import android.provider.Telephony.TextBasedSmsColumns as Sms

class SmsProvider : ContentProvider() {

    private val db: SQLiteDatabase get() = TelephonyDatabase.get(context!!)

    override fun onCreate(): Boolean = true

    override fun getType(uri: Uri): String? = null

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.query(TABLE, projection, where, args, null, null, sortOrder ?: "date DESC")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val match = MATCHER.match(uri)
        require(match != NO_MATCH && match < ID) { "Unknown URI $uri" }
        val row = ContentValues(values ?: ContentValues())
        // A box URI sets the type; content://sms keeps the caller's (inbox when none is given).
        if (match > 0) row.put(Sms.TYPE, match) else if (!row.containsKey(Sms.TYPE)) {
            row.put(Sms.TYPE, Sms.MESSAGE_TYPE_INBOX)
        }
        if (!row.containsKey(Sms.DATE)) row.put(Sms.DATE, System.currentTimeMillis())
        db.beginTransaction()
        try {
            val address = row.getAsString(Sms.ADDRESS)
            if ((row.getAsLong(Sms.THREAD_ID) ?: 0L) <= 0L && !address.isNullOrBlank()) {
                row.put(Sms.THREAD_ID, TelephonyDatabase.getOrCreateThreadId(db, listOf(address)))
            }
            val id = db.insertOrThrow(TABLE, null, row)
            TelephonyDatabase.refreshThread(db, row.getAsLong(Sms.THREAD_ID) ?: 0L)
            db.setTransactionSuccessful()
            return ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, id)
        } finally {
            db.endTransaction()
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        db.beginTransaction()
        try {
            val threads = TelephonyDatabase.threadsOf(db, TABLE, where, args)
            val count = db.update(TABLE, values, where, args)
            threads.forEach { TelephonyDatabase.refreshThread(db, it) }
            db.setTransactionSuccessful()
            return count
        } finally {
            db.endTransaction()
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        db.beginTransaction()
        try {
            val threads = TelephonyDatabase.threadsOf(db, TABLE, where, args)
            val count = db.delete(TABLE, where, args)
            threads.forEach { TelephonyDatabase.refreshThread(db, it, dropEmpty = true) }
            db.setTransactionSuccessful()
            return count
        } finally {
            db.endTransaction()
        }
    }

    /** The caller's selection narrowed to the URI's box and row id, all values as arguments. */
    private fun where(uri: Uri, selection: String?, selectionArgs: Array<String>?): Pair<String?, Array<String>?> {
        val match = MATCHER.match(uri)
        require(match != NO_MATCH) { "Unknown URI $uri" }
        var where = selection
        var args = selectionArgs
        val box = match % ID
        if (box > 0) {
            where = DatabaseUtils.concatenateWhere(where, "type = ?")
            args = DatabaseUtils.appendSelectionArgs(args, arrayOf(box.toString()))
        }
        if (match >= ID) {
            where = DatabaseUtils.concatenateWhere(where, "_id = ?")
            args = DatabaseUtils.appendSelectionArgs(args, arrayOf(uri.lastPathSegment!!))
        }
        return where to args
    }

    companion object {
        private const val TABLE = "sms"
        private const val NO_MATCH = UriMatcher.NO_MATCH

        // Codes: the box's message type (0 for all of content://sms), plus ID for a single row.
        private const val ID = 100

        private val MATCHER = UriMatcher(NO_MATCH).apply {
            addURI("sms", null, 0)
            addURI("sms", "#", ID)
            mapOf(
                "inbox" to Sms.MESSAGE_TYPE_INBOX,
                "sent" to Sms.MESSAGE_TYPE_SENT,
                "draft" to Sms.MESSAGE_TYPE_DRAFT,
                "outbox" to Sms.MESSAGE_TYPE_OUTBOX,
                "failed" to Sms.MESSAGE_TYPE_FAILED,
                "queued" to Sms.MESSAGE_TYPE_QUEUED
            ).forEach { (path, type) ->
                addURI("sms", path, type)
                addURI("sms", "$path/#", ID + type)
            }
        }
    }
}
