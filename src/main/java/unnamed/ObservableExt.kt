/*
 * Registers a CancellationDisposer wrapping the handle for this task's cancellation.
 */
package unnamed

fun <T> CancellableTask<T>.subscribeWith(handle: CancellableHandle) {
    invokeOnCancellation(CancellationDisposer(handle))
}
