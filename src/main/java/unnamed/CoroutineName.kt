package unnamed

import kotlin.coroutines.CoroutineContext

public class CoroutineName protected constructor() : AbstractContextElement(Key) {
    public var name: String? = null

    /**
     * Key for [CoroutineName] instance in the coroutine context.
     */
    public companion object Key : CoroutineContext.Key<CoroutineName>

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String = "CoroutineName($name)"

    /**
     * Names alone decide equality, so two instances whose names are both null are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoroutineName) return false
        return name == other.name
    }

    /**
     * Returns zero while name is still null.
     */
    override fun hashCode(): Int = name?.hashCode() ?: 0
}
