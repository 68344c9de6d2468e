/*
 * Three named states in a plain enum with no data or behaviour.
 */
package unnamed

public enum class CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
