/*
 * Marks a coroutine Job as Checkable without adding members.
 */
package unnamed

import kotlinx.coroutines.Job

interface Checkable : Job
