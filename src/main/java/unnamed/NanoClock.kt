/*
 * Elapsed-time source that reads the monotonic nanosecond clock, truncated to whole milliseconds.
 */
package unnamed

public object NanoClock : ElapsedTimeSource() {
    public override val elapsedMillis: Long get() = System.nanoTime() / 1_000_000L
}
