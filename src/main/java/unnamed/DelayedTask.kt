/*
 * Runnable base holding a delay and a TaskContext; the no-argument form uses 0 and NoOpHandler.
 */
package unnamed

abstract class DelayedTask(
    @JvmField var delayMillis: Long,
    @JvmField var dispatcher: TaskContext) : Runnable {
    constructor() : this(0, NoOpHandler) {
    }
}
