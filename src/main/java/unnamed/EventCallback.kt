/*
 * Callback receiving named events with a detail string, then completion.
 */
package unnamed

public interface EventCallback {
    public fun onEvent(event: String, detail: String)
    public fun onComplete()
}
