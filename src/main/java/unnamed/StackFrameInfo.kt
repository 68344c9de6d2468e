/*
 * One stack-trace frame, with an optional link to its caller's frame.
 */
package unnamed

public interface StackFrameInfo {
    public val stackTraceElement: StackTraceElement?
    public val callerFrame: StackFrameInfo?
}
