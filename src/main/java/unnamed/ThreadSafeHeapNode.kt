/*
 * Lets an element record which ThreadSafeHeap holds it and its slot there.
 */
package unnamed

import kotlinx.coroutines.internal.ThreadSafeHeap

internal interface ThreadSafeHeapNode {
  var heap: ThreadSafeHeap<*>?
  var index: Int
}
