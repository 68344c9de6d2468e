/*
 * Defines an immutable set of elements indexed by key, with lookup, folding, removal and merging.
 * Each Element is a one-entry context keyed by its own key. The plus operator builds
 * CombinedContext chains out of these elements and keeps the continuation interceptor last.
 */
package unnamed

public interface CoroutineContext {
    public operator fun <E : Element> get(key: Key<E>): E?
    public fun <R> fold(initial: R, operation: (R, Element) -> R): R
    public fun minusKey(key: Key<*>): CoroutineContext
    /**
     * Folds the right-hand context into this one, and an element whose key already exists replaces
     * the old one. For example, [A, I] plus B removes nothing, finds the interceptor I, and gives
     * Combined(Combined(A, B), I).
     */
    public operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else
            context.fold(this) { acc, element ->
                val removed = acc.minusKey(element.key)
                if (removed === EmptyCoroutineContext) element else {
                    // The continuation interceptor is always moved to the end
                    val interceptor = removed[ContinuationInterceptor]
                    if (interceptor == null) CombinedContext(removed, element) else {
                        val left = removed.minusKey(ContinuationInterceptor)
                        if (left === EmptyCoroutineContext) CombinedContext(element, interceptor) else
                            CombinedContext(CombinedContext(left, element), interceptor)
                    }
                }
            }
    
    public interface Key<E : Element>
    
    public interface Element : CoroutineContext {
        
        public val key: Key<*>
        /**
         * Matches only its own key, so a lookup for any other key returns null.
         */
        override operator fun <E : Element> get(key: Key<E>): E? =
                @Suppress("UNCHECKED_CAST")
                if (this.key == key) this as E else null
        public override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
                operation(initial, this)
        public override fun minusKey(key: Key<*>): CoroutineContext =
                if (this.key == key) EmptyCoroutineContext else this
    }
}
