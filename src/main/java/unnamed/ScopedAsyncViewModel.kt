/*
 * Runs a callback as a coroutine tied to this job. Its continuation is created at construction,
 * but it starts only when onDispose runs.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

internal class ScopedAsyncViewModel(
    context: CoroutineContext,
    result: BiCallback<in ValueProvider, in Continuation<Unit>, out Any?>
) : AbstractCoroutineJob<Unit>(context, false) {

    val continuation: Continuation<Unit> = CoroutineUtils.createCoroutine(result, this, this)

    override fun onDispose() {
        startCoroutineSafely(continuation, this)
    }
}
