/*
 * Wraps a ParentJob as a Subscription, exposes it as the dispatcher, reports isActive as false,
 * and prints its "New" debug string when debugEnabled is set.
 */
package unnamed

class ScopeHolder(val scope: ParentJob) : Subscription {

    override val dispatcher: ParentJob
        get() = scope

    override val isActive: Boolean
        get() = false

    override fun toString(): String {
        return if (debugEnabled) {
            dispatcher.toDebugString("New")
        } else {
            super.toString()
        }
    }
}
