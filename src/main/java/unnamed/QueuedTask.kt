package unnamed

/**
 * A task that an event loop queues and later runs in place on its own thread.
 */
abstract class QueuedTask<in T> : Runnable
