package unnamed

import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.loop

class LockFreeTaskQueue<E : Any>(
        singleConsumer: Boolean
) {
    // The first segment starts with a capacity of 8
    private val _cur = atomic(LockFreeTaskQueueCore<E>(8, singleConsumer))

    val size: Int get() = _cur.value.size

    fun close() {
        _cur.loop { cur ->
            if (cur.close()) return // closed this copy
            _cur.compareAndSet(cur, cur.next()) // move to next
        }
    }

    fun addLast(element: E) : Boolean {
        _cur.loop { cur ->
            // 0 = added, 1 = segment frozen, 2 = queue closed
            when (cur.addLast(element)) {
                0 -> return true
                // Segment is frozen, so advance and retry; a failed CAS means another thread
                // already moved _cur.
                1 -> _cur.compareAndSet(cur, cur.next()) // move to next
                2 -> return false
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun removeFirstOrNull(): E? {
        _cur.loop { cur ->
            val result = cur.removeFirstOrNull()
            // REMOVE_FROZEN is only a marker; any other result, null included, is final.
            if (result !== LockFreeTaskQueueCore.REMOVE_FROZEN) return result as E?
            _cur.compareAndSet(cur, cur.next())
        }
    }
}
