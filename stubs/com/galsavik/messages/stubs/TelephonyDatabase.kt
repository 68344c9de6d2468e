/*
 * Stand-in for the phone's telephony provider (a host that can't be had under Robolectric): the SQLite
 * database shared by SmsProvider, MmsProvider and MmsSmsProvider, holding the sms, pdu (MMS), part, addr,
 * canonical_addresses and threads tables, and the thread bookkeeping the three of them do: resolving a
 * set of recipients to a thread id, and keeping each thread's date, snippet, message count and read flag
 * in step with its messages.
 */
package com.galsavik.messages.stubs

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.telephony.PhoneNumberUtils
import android.util.Patterns

internal class TelephonyDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, " +
                "date INTEGER, date_sent INTEGER DEFAULT 0, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, " +
                "status INTEGER DEFAULT -1, type INTEGER, body TEXT, locked INTEGER DEFAULT 0, " +
                "sub_id INTEGER DEFAULT -1, error_code INTEGER DEFAULT 0)")
        db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER, " +
                "date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, " +
                "sub TEXT, m_type INTEGER, sub_id INTEGER DEFAULT -1, locked INTEGER DEFAULT 0)")
        db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0, " +
                "ct TEXT, name TEXT, chset INTEGER, cid TEXT, cl TEXT, _data TEXT, text TEXT)")
        db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, address TEXT, " +
                "type INTEGER, charset INTEGER)")
        db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)")
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0, " +
                "message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, read INTEGER DEFAULT 1)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        private const val NAME = "mmssms.db"
        private const val VERSION = 1

        /** Drafts (sms type 3, MMS box 3) don't count in a thread's count, snippet or date. */
        private const val DRAFT = 3

        // One helper per database file, so the three providers share connections to it.
        private val helpers = HashMap<String, TelephonyDatabase>()

        fun get(context: Context): SQLiteDatabase = synchronized(helpers) {
            helpers.getOrPut(context.getDatabasePath(NAME).path) { TelephonyDatabase(context) }
        }.writableDatabase

        /**
         * The thread of exactly these recipients, made (with their canonical addresses) when missing.
         * recipient_ids holds the canonical address ids, ascending and space-separated.
         */
        fun getOrCreateThreadId(db: SQLiteDatabase, recipients: Collection<String>): Long {
            val ids = recipients.filter { it.isNotBlank() }.map { canonicalAddressId(db, it) }.distinct().sorted()
            require(ids.isNotEmpty()) { "no recipients" }
            val recipientIds = ids.joinToString(" ")
            db.query("threads", arrayOf("_id"), "recipient_ids = ?", arrayOf(recipientIds), null, null, null).use {
                if (it.moveToFirst()) return it.getLong(0)
            }
            val values = ContentValues().apply {
                put("recipient_ids", recipientIds)
                put("date", System.currentTimeMillis())
            }
            return db.insertOrThrow("threads", null, values)
        }

        /**
         * The canonical address id for an address, made when missing. Emails match case-blind, phone
         * numbers as the phone compares them (so "+91 98765 43210" and "9876543210" are one address),
         * any other address (a sender name such as "AD-HDFCBK") only itself.
         */
        private fun canonicalAddressId(db: SQLiteDatabase, address: String): Long {
            val email = address.contains('@')
            db.query("canonical_addresses", arrayOf("_id", "address"), null, null, null, null, "_id").use {
                while (it.moveToNext()) {
                    val known = it.getString(1) ?: continue
                    val same = if (email) known.equals(address, ignoreCase = true)
                    else if (!Patterns.PHONE.matcher(address).matches()) known == address
                    else !known.contains('@') && PhoneNumberUtils.compare(known, address)
                    if (same) return it.getLong(0)
                }
            }
            return db.insertOrThrow("canonical_addresses", null, ContentValues().apply { put("address", address) })
        }

        /**
         * Recomputes a thread from its SMS and MMS: the newest message's date (MMS dates are in seconds)
         * and snippet, the message count and read (1 when no message is unread). A thread left without
         * messages is dropped when dropEmpty is set, as after a delete.
         */
        fun refreshThread(db: SQLiteDatabase, threadId: Long, dropEmpty: Boolean = false) {
            if (threadId <= 0) return
            val args = arrayOf(threadId.toString(), DRAFT.toString(), threadId.toString(), DRAFT.toString())
            val messages = "SELECT date, body AS snippet, read FROM sms WHERE thread_id = ? AND type != ? " +
                    "UNION ALL SELECT date * 1000, sub, read FROM pdu WHERE thread_id = ? AND msg_box != ?"
            db.rawQuery("SELECT COUNT(*), SUM(read = 0) FROM ($messages)", args).use { totals ->
                totals.moveToFirst()
                val count = totals.getInt(0)
                if (count == 0 && dropEmpty) {
                    db.delete("threads", "_id = ?", arrayOf(threadId.toString()))
                    return
                }
                val values = ContentValues().apply {
                    put("message_count", count)
                    put("read", if (totals.getInt(1) == 0) 1 else 0)
                }
                db.rawQuery("$messages ORDER BY date DESC LIMIT 1", args).use { newest ->
                    if (newest.moveToFirst()) {
                        values.put("date", newest.getLong(0))
                        values.put("snippet", newest.getString(1))
                    }
                }
                db.update("threads", values, "_id = ?", arrayOf(threadId.toString()))
            }
        }

        /** The distinct thread ids of the rows of table that match the selection. */
        fun threadsOf(db: SQLiteDatabase, table: String, selection: String?, selectionArgs: Array<String>?): List<Long> =
            db.query(true, table, arrayOf("thread_id"), selection, selectionArgs, null, null, null, null).use {
                val ids = ArrayList<Long>()
                while (it.moveToNext()) ids.add(it.getLong(0))
                ids
            }
    }
}
