/*
 * Holds an exception together with a handled flag that can be set once, atomically, across
 * threads.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class CompletionState(
    @JvmField val exception: Throwable,
    handled: Boolean = false
) {
    @Volatile
    private var _handled: Int = if (handled) 1 else 0

    val isHandled: Boolean get() = _handled != 0

    /**
     * Returns true only for the first caller to flip 0 to 1; later calls, or a state created as
     * handled, get false.
     */
    fun markHandled(): Boolean = HANDLED_UPDATER.compareAndSet(this, 0, 1)

    override fun toString(): String = "${DebugUtils.getClassSimpleName(this)}[$exception]"

    companion object {
        /**
         * The field is looked up by the name "_handled", so renaming that property breaks the
         * updater.
         */
        private val HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(CompletionState::class.java, "_handled")
    }
}
