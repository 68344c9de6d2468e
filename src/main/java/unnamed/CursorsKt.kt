/*
 * Walks a Cursor row by row: asFlowable emits the same moved cursor for each row and closes it on
 * completion, while getConversationAddresses maps rows eagerly into a list.
 */
package unnamed

import android.database.Cursor
import io.reactivex.Flowable

fun Cursor.asFlowable() = Flowable
        .range(0, count)
        .map {
            moveToPosition(it)
            this
        }
        .doOnComplete { close() }


fun <T> Cursor.getConversationAddresses(map: (Cursor) -> T): MutableList<T> {
    val len = count
    val result = ArrayList<T>(len)
    for (i in 0 until len) {
        moveToPosition(i)
        result.add(map(this))
    }
    return result
}
