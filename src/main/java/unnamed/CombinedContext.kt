/*
 * Stores a coroutine context as a chain. Each node holds one element plus the rest of the context
 * in left, and the innermost left is a single element rather than another node. Lookups walk from
 * the outermost element inward. Removal rebuilds only the nodes above the removed key. Equality
 * first compares element counts, then checks that every element of one chain is found by key in
 * the other.
 */
package unnamed

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    val left: CoroutineContext,
    val element: CoroutineContext.Element
) : CoroutineContext, Serializable {

    fun contains(element: CoroutineContext.Element): Boolean =
        get(element.key) == element

    /**
     * Walks the other chain node by node and treats its innermost left as a single element, so
     * every element of that chain is checked.
     */
    fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) cur = next else return contains(next as CoroutineContext.Element)
        }
    }

    fun size(): Int {
        var cur = this
        // Starts at 2 because the node holds one element and its innermost left counts as one
        // more; e.g. a chain of two nodes gives 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.also { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {

        element[key]?.let { return left }
        val newLeft = left.minusKey(key)

        return when {
            // An unchanged left lets this node be reused as is, and when only this element remains
            // it is returned alone instead of being wrapped around an empty context.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    private object ToStringAccumulator : Function2<String, CoroutineContext.Element, String> {
        override fun invoke(acc: String, element: CoroutineContext.Element): String =
            if (acc.isEmpty()) element.toString() else "$acc, $element"
    }

    override fun toString(): String = "[" + fold ("", ToStringAccumulator) + "]"
}
