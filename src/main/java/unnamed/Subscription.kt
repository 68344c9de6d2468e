/*
 * Contract reporting whether something is active, along with its optional parent job.
 */
package unnamed

interface Subscription {
    val isActive: Boolean
    val dispatcher: ParentJob?
}
