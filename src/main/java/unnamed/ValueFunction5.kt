/*
 * Function type marker for a five-parameter function returning R; declares no members.
 */
package unnamed

interface ValueFunction5<P1, P2, P3, P4, P5, R> : kotlin.Function<R>
