/*
 * Lazy value whose initializer may run on several threads at once. Only the first result stored by
 * compare-and-set is kept, and every caller gets that result.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

public class SafeLazy<out T>(initializer: () -> T) : Lazy<T>, java.io.Serializable {
    @Volatile private var initializer: (() -> T)? = initializer
    // Named "b" because VALUE_UPDATER looks the field up by that name.
    @Volatile private var b: Any? = UninitializedValue
    override fun isInitialized(): Boolean = b !== UninitializedValue

    public override val value: T
        get() {
            val current = b
            if (current !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return current as T
            }
            val i = initializer
            if (i != null) {
                // Threads that race here may each run the initializer; the losers discard their
                // result and return the value the winner stored in b.
                val newValue = i()
                return if (VALUE_UPDATER.compareAndSet(this, UninitializedValue, newValue)) {
                    // Clearing the initializer releases whatever it captured once a value has been
                    // stored.
                    initializer = null
                    newValue
                } else b as T
            }
            // A null initializer means another thread already stored the value, because it is
            // cleared only after a successful compare-and-set.
            return b as T
        }

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    companion object {
        private val VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy::class.java, Any::class.java, "b")
    }
}
