/*
 * View contract taking ConversationViewState, exposing query, count, result and error streams plus
 * setFilter.
 */
package unnamed

interface ConversationViewContract : StateConsumer<ConversationViewState> {

    val queryFlow: EventStream<CharSequence>
    val countFlow: EventStream<Int>
    val resultFlow : EventStream<Unit>
    val errorFlow: EventStream<*>
    fun setFilter(filter: String)
}
