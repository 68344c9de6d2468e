/*
 * Coroutine context element that saves and restores state per context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface StateStore<S> : CoroutineContext.Element {
    public fun save(context: CoroutineContext, state: S)

    public fun restore(context: CoroutineContext): S
}
