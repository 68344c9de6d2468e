package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Decides a single consensus value once and reports it to [onDecided] on every [transform].
 */
abstract class ConsensusNode<T> : SortableItem() {

  @Volatile
  private var _consensus: Any? = NO_DECISION

  final override fun transform(any: Any?): Any? {
    // Once a decision exists, propose is never called again, but every transform still reports the
    // decided value through onDecided.
    var result = _consensus
    if (result === NO_DECISION) {
      // Propose thyself
      result = tryDecide(propose(any as T))
    }
    onDecided(any as T, result)
    return result
  }

  /**
   * Proposes [decision] as the consensus outcome, returns the decided value.
   */
  fun tryDecide(decision: Any?): Any? {
    if (assertionsEnabled() && decision === NO_DECISION) throw AssertionError() // cannot propose NO_DECISION
    val result = _consensus
    if (result !== NO_DECISION) return result
    // Only the first compareAndSet wins; a losing caller rereads the field and returns the
    // winner's decision, so all callers agree on one value.
    return if (consensusUpdater.compareAndSet(this, NO_DECISION, decision)) decision
    else _consensus
  }

  abstract fun onDecided(any: T, result: Any?)
  abstract fun propose(any: T): Any?

  open val priority: Long get() = 0

  override val sortKey: ConsensusNode<*>
    get() {
      return this
    }

  private companion object {
    val consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(ConsensusNode::class.java, Any::class.java, "_consensus")
  }
}
