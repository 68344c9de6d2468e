/*
 * A cancellable handle that can also be handed errors and answers each with a Boolean.
 */
package unnamed

interface ErrorHandler : CancellableHandle {
    fun onError(error: Throwable): Boolean
}
