package unnamed

// Abstract base class for entries with a sort key for priority-based ordering
abstract class SortableItem {

    // Returns the sort key for this item, or null if there is none; must be implemented by subclasses
    abstract val sortKey: ConsensusNode<*>?

    // Applies a function or transformation to the given value; must be implemented by subclasses
    abstract fun transform(other: Any?): Any?

    // Checks if this item's priority is smaller than another item's priority
    fun isSmallerThan(other: SortableItem): Boolean {
        // A missing key on either side, or equal priorities, gives false both ways, so such items
        // rank as neither smaller nor larger.
        val thisKey = sortKey ?: return false // If this entry has no key, return false
        val otherKey = other.sortKey ?: return false // If the other entry has no key, return false
        // Returns true if this entry's priority is smaller than the other's
        return thisKey.priority < otherKey.priority
    }

    // Provides a string representation for debugging: class name and object hash
    override fun toString(): String {
        // Identity-based output, so subclasses with custom equality still print distinct ids.
        return "${DebugUtils.getClassName(this)}@${DebugUtils.getIdentityHash(this)}"
    }
}
