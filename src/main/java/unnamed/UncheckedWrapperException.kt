/*
 * Declares a RuntimeException subclass that carries no message or cause.
 */
package unnamed

class UncheckedWrapperException : RuntimeException()
