/*
 * Stand-in for the phone's contacts provider (a host that can't be had under Robolectric), authority
 * "com.android.contacts", backed by SQLite. It serves what the app reads:
 * - content://com.android.contacts/phone_lookup/<number> (PhoneLookup.CONTENT_FILTER_URI): the contacts with
 *   a phone number the phone takes as the same; _id is the contact's;
 * - content://com.android.contacts/data/emails/filter/<text> (Email.CONTENT_FILTER_URI): email rows whose
 *   address or contact name starts with the text;
 * - content://com.android.contacts/contacts[/<id>] (photo_uri set where a photo row exists) and
 *   contacts/<id>/photo (Contacts.Photo, read by
 *   Contacts.openContactPhotoInputStream as data15);
 * - content://com.android.contacts/data/phones (Phone.CONTENT_URI): the phone-number rows with their contact's
 *   lookup key and name;
 * and, to fill it, inserts at raw_contacts (one contact per raw contact, same id) and data (rows with
 * raw_contact_id, mimetype and data1.. columns; a StructuredName row's data1 names the contact).
 */
package com.galsavik.messages.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.telephony.PhoneNumberUtils

/**
 * Holds contacts in one SQLite file of two tables, filled only through insert; unlike Android's
 * contacts provider, it returns no MIME types and serves no updates or deletes.
 */
class ContactsProvider : ContentProvider() {

    private lateinit var helper: SQLiteOpenHelper

    private val db: SQLiteDatabase get() = helper.writableDatabase

    override fun onCreate(): Boolean {
        helper = Database(context!!)
        return true
    }

    /**
     * Always null here, whereas Android's contacts provider gives a MIME type for each URI it
     * serves, such as the contact directory type for contacts.
     */
    override fun getType(uri: Uri): String? = null

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor {
        val builder = SQLiteQueryBuilder().apply { isStrict = true }
        // The URI's own condition comes first, its values as arguments ahead of the caller's.
        val own: String
        val ownArgs: Array<String>
        when (MATCHER.match(uri)) {
            CONTACTS, CONTACT -> {
                builder.tables = "contacts"
                builder.projectionMap = CONTACT_COLUMNS.associateWith { it } + (ContactsContract.Contacts.PHOTO_URI to
                    "CASE WHEN EXISTS (SELECT 1 FROM data WHERE contact_id = contacts._id AND mimetype = " +
                    "'${Photo.CONTENT_ITEM_TYPE}') THEN 'content://$AUTHORITY/contacts/' || _id || '/photo' END AS ${ContactsContract.Contacts.PHOTO_URI}")
                own = if (MATCHER.match(uri) == CONTACT) "_id = ?" else "1"
                ownArgs = if (MATCHER.match(uri) == CONTACT) arrayOf(uri.lastPathSegment!!) else emptyArray()
            }
            CONTACT_PHOTO -> {
                builder.tables = "data"
                builder.projectionMap = mapOf("_id" to "_id", Photo.PHOTO to Photo.PHOTO)
                own = "contact_id = ? AND mimetype = ?"
                ownArgs = arrayOf(uri.pathSegments[1], Photo.CONTENT_ITEM_TYPE)
            }
            EMAIL_FILTER -> {
                builder.tables = "data JOIN contacts ON data.contact_id = contacts._id"
                builder.projectionMap = EMAIL_COLUMNS
                val prefix = escapeLike(uri.lastPathSegment ?: "") + "%"
                own = "mimetype = ? AND (data1 LIKE ? ESCAPE '\\' OR display_name LIKE ? ESCAPE '\\')"
                ownArgs = arrayOf(Email.CONTENT_ITEM_TYPE, prefix, prefix)
            }
            PHONES -> {
                builder.tables = "data JOIN contacts ON data.contact_id = contacts._id"
                builder.projectionMap = PHONE_COLUMNS
                own = "mimetype = ?"
                ownArgs = arrayOf(Phone.CONTENT_ITEM_TYPE)
            }
            PHONE_LOOKUP -> return phoneLookup(uri.lastPathSegment ?: "", projection)
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        return builder.query(db, projection, DatabaseUtils.concatenateWhere(own, selection),
            DatabaseUtils.appendSelectionArgs(ownArgs, selectionArgs ?: emptyArray()), null, null, sortOrder)
    }

    /** The contacts with a phone number that PhoneNumberUtils takes as the same as number, one row each. */
    private fun phoneLookup(number: String, projection: Array<String>?): Cursor {
        val columns = projection ?: LOOKUP_COLUMNS
        columns.forEach { require(it in LOOKUP_COLUMNS) { "Unknown column $it" } }
        val result = MatrixCursor(columns)
        val seen = HashSet<Long>()
        db.rawQuery("SELECT contacts._id, display_name, lookup, data1, data2, data3 FROM data " +
                "JOIN contacts ON data.contact_id = contacts._id WHERE mimetype = ? ORDER BY contacts._id",
            arrayOf(Phone.CONTENT_ITEM_TYPE)).use {
            while (it.moveToNext()) {
                if (!PhoneNumberUtils.compare(it.getString(3), number) || !seen.add(it.getLong(0))) continue
                val row = mapOf<String, Any?>(
                    ContactsContract.PhoneLookup._ID to it.getLong(0),
                    ContactsContract.PhoneLookup.DISPLAY_NAME to it.getString(1),
                    ContactsContract.PhoneLookup.LOOKUP_KEY to it.getString(2),
                    ContactsContract.PhoneLookup.NUMBER to it.getString(3),
                    ContactsContract.PhoneLookup.TYPE to it.getString(4),
                    ContactsContract.PhoneLookup.LABEL to it.getString(5)
                )
                result.addRow(columns.map { column -> row[column] })
            }
        }
        return result
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val row = ContentValues(values ?: ContentValues())
        return when (MATCHER.match(uri)) {
            RAW_CONTACTS -> {
                val id = db.insertOrThrow("contacts", null, ContentValues().apply {
                    put("display_name", row.getAsString("display_name"))
                })
                // The lookup key only has to be stable and unique here.
                db.update("contacts", ContentValues().apply { put("lookup", "r$id") }, "_id = ?", arrayOf(id.toString()))
                ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id)
            }
            DATA -> {
                val rawContactId = requireNotNull(row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID)) { "raw_contact_id missing" }
                row.remove(ContactsContract.Data.RAW_CONTACT_ID)
                row.put("contact_id", rawContactId)
                val id = db.insertOrThrow("data", null, row)
                // Only data1 names the contact here; Android's provider also composes the display
                // name from the given and family name columns when data1 is absent.
                if (row.getAsString(ContactsContract.Data.MIMETYPE) == StructuredName.CONTENT_ITEM_TYPE) {
                    db.update("contacts", ContentValues().apply {
                        put("display_name", row.getAsString(StructuredName.DISPLAY_NAME))
                    }, "_id = ?", arrayOf(rawContactId.toString()))
                }
                ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id)
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
    }

    /**
     * Throws for every URI, whereas Android's contacts provider updates contact and data rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("Update not served for $uri")

    /**
     * Throws for every URI, whereas Android's contacts provider deletes contacts and data rows.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("Delete not served for $uri")

    private fun escapeLike(text: String) = text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")

    private class Database(context: Context) : SQLiteOpenHelper(context, "contacts2.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, lookup TEXT)")
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, mimetype TEXT, " +
                    "data1 TEXT, data2 TEXT, data3 TEXT, data15 BLOB)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    companion object {
        private const val AUTHORITY = ContactsContract.AUTHORITY

        private const val CONTACTS = 1
        private const val CONTACT = 2
        private const val CONTACT_PHOTO = 3
        private const val PHONE_LOOKUP = 4
        private const val EMAIL_FILTER = 5
        private const val RAW_CONTACTS = 6
        private const val DATA = 7
        private const val PHONES = 8

        private val CONTACT_COLUMNS = listOf("_id", "display_name", "lookup")
        private val LOOKUP_COLUMNS = arrayOf("_id", "display_name", "lookup", "number", "type", "label")
        private val EMAIL_COLUMNS = mapOf(
            "_id" to "data._id AS _id",
            "contact_id" to "contact_id",
            "display_name" to "display_name",
            "lookup" to "lookup",
            "data1" to "data1",
            "data2" to "data2"
        )

        private val PHONE_COLUMNS = mapOf(
            "_id" to "data._id AS _id",
            "contact_id" to "contact_id",
            "display_name" to "display_name",
            "lookup" to "lookup",
            "data1" to "data1",
            "data2" to "data2",
            "data3" to "data3"
        )

        private val MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, "contacts", CONTACTS)
            addURI(AUTHORITY, "contacts/#", CONTACT)
            addURI(AUTHORITY, "contacts/#/photo", CONTACT_PHOTO)
            addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP)
            addURI(AUTHORITY, "data/emails/filter/*", EMAIL_FILTER)
            addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS)
            addURI(AUTHORITY, "data", DATA)
            addURI(AUTHORITY, "data/phones", PHONES)
        }
    }
}
