/*
 * Named Symbol markers; only NO_DECISION is visible outside this file.
 */
package unnamed

@JvmField
val NO_DECISION: Any = Symbol("NO_DECISION")

private val RETRY_ATOMIC: Any = Symbol("RETRY_ATOMIC")
