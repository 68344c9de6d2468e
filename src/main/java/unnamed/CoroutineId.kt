/*
 * Coroutine context element that renames the running thread while a coroutine runs.
 * updateThreadContext replaces any " @…" suffix with " @name#id" and returns the old name. The
 * coroutine machinery hands that name back to restoreThreadContext when the coroutine leaves the
 * thread. Equality and hashing use only id.
 */
package unnamed

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineId(
        val id: Long
) : AbstractCoroutineContextElement(Key), ThreadContextElement<String> {

    companion object Key : CoroutineContext.Key<CoroutineId>

    override fun toString(): String = "CoroutineId($id)"

    override fun restoreThreadContext(context: CoroutineContext, value: String) {
        Thread.currentThread().name = value
    }

    override fun updateThreadContext(context: CoroutineContext): String {
        // Falls back to "coroutine" when the context has no CoroutineName.
        var coroutineName = context[CoroutineName]?.name ?: "coroutine"

        val currentThread = Thread.currentThread()
        val oldName = currentThread.name

        // Without an existing " @" suffix the whole old name is kept
        val coRoutineNamePartStartsAtIndex = oldName.indexOf(" @").takeIf {
            it >= 0
        } ?: oldName.length

        // Only an initial size; StringBuilder grows if the id needs more digits.
        val reservedCapacity = 10
        val builder = StringBuilder(
                coroutineName.length + coRoutineNamePartStartsAtIndex + reservedCapacity)


        oldName
                .substring(0, coRoutineNamePartStartsAtIndex)
                .let(builder::append)
                .append(" @")
                .append(coroutineName)
                .append('#')
                .append(id)
                .toString()
                .also { currentThread.name = it }

        // This unmodified name is what restoreThreadContext later puts back.
        return oldName
    }

    override fun equals(other: Any?): Boolean = when (other) {
        is CoroutineId -> id == other.id
        else -> false
    }

    override fun hashCode(): Int = id.hashCode()
}
