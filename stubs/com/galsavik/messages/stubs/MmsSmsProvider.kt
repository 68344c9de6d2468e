/*
 * Stand-in for the phone's mms-sms provider (a host that can't be had under Robolectric), authority
 * "mms-sms", over TelephonyDatabase:
 * - content://mms-sms/conversations (also ?simple=true, as ConversationDataSource asks): one row per thread
 *   with _id, date, message_count, recipient_ids, snippet, read, kept by the sms and mms providers;
 * - content://mms-sms/conversations/<thread> (Telephony.Threads.CONTENT_URI/<id>): update sets the values on
 *   the thread's SMS and MMS (e.g. read/seen), delete removes its messages and the thread;
 * - content://mms-sms/canonical-addresses: _id, address, in that order;
 * - content://mms-sms/threadID?recipient=...: the _id of the recipients' thread, made when missing, which is
 *   what Telephony.Threads.getOrCreateThreadId asks for.
 */
package com.galsavik.messages.stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

class MmsSmsProvider : ContentProvider() {

    private val db: SQLiteDatabase get() = TelephonyDatabase.get(context!!)

    override fun onCreate(): Boolean = true

    override fun getType(uri: Uri): String? = null

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor = when (MATCHER.match(uri)) {
        CONVERSATIONS -> db.query("threads", projection, selection, selectionArgs, null, null, sortOrder ?: "date DESC")
        CANONICAL_ADDRESSES -> db.query("canonical_addresses", projection ?: arrayOf("_id", "address"),
            selection, selectionArgs, null, null, sortOrder)
        THREAD_ID -> {
            val recipients = uri.getQueryParameters("recipient")
            val id = db.inTransaction { TelephonyDatabase.getOrCreateThreadId(this, recipients) }
            MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf<Any>(id)) }
        }
        else -> throw IllegalArgumentException("Unknown URI $uri")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        throw UnsupportedOperationException("Insert not served for $uri")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        require(MATCHER.match(uri) == CONVERSATION) { "Unknown URI $uri" }
        val threadId = uri.lastPathSegment!!
        val where = DatabaseUtils.concatenateWhere(selection, "thread_id = ?")
        val args = DatabaseUtils.appendSelectionArgs(selectionArgs, arrayOf(threadId))
        return db.inTransaction {
            val count = update("sms", values, where, args) + update("pdu", values, where, args)
            TelephonyDatabase.refreshThread(this, threadId.toLong())
            count
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        require(MATCHER.match(uri) == CONVERSATION) { "Unknown URI $uri" }
        val threadId = uri.lastPathSegment!!
        val where = DatabaseUtils.concatenateWhere(selection, "thread_id = ?")
        val args = DatabaseUtils.appendSelectionArgs(selectionArgs, arrayOf(threadId))
        return db.inTransaction {
            val count = delete("sms", where, args) + MmsProvider.deleteMessages(this, where, args)
            TelephonyDatabase.refreshThread(this, threadId.toLong(), dropEmpty = true)
            count
        }
    }

    private fun <T> SQLiteDatabase.inTransaction(block: SQLiteDatabase.() -> T): T {
        beginTransaction()
        try {
            return block().also { setTransactionSuccessful() }
        } finally {
            endTransaction()
        }
    }

    companion object {
        private const val CONVERSATIONS = 1
        private const val CONVERSATION = 2
        private const val CANONICAL_ADDRESSES = 3
        private const val THREAD_ID = 4

        private val MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("mms-sms", "conversations", CONVERSATIONS)
            addURI("mms-sms", "conversations/#", CONVERSATION)
            addURI("mms-sms", "canonical-addresses", CANONICAL_ADDRESSES)
            addURI("mms-sms", "threadID", THREAD_ID)
        }
    }
}
