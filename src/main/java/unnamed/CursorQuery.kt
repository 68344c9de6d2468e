package unnamed

import android.database.Cursor

/** Queries of the canonical addresses table and the mapping of one of its rows; CanonicalAddressProvider is the implementation. */
interface CursorQuery {
    fun queryById(id: Long): Cursor?

    fun queryByName(address: String): Cursor?

    fun queryAll(): Cursor?

    fun mapFromCursor(from: Cursor): ConversationAddress
}
