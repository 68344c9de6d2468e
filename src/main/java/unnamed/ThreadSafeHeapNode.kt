package unnamed

internal interface ThreadSafeHeapNode {
  var heap: ThreadSafeHeap<*>?
  var index: Int
}
