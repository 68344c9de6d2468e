package unnamed

/**
 * Adds no members of its own; every Checkable is a Job.
 */
interface Checkable : Job
