/*
 * Wraps an iterator in a Sequence, then in ConstrainedOnceSequence unless it already is one.
 */
package unnamed

public fun <T> Iterator<T>.asSequence(): Sequence<T> = Sequence { this }.constrainOnce()
public fun <T> Sequence<T>.constrainOnce(): Sequence<T> = if (this is ConstrainedOnceSequence) this else ConstrainedOnceSequence(this)
