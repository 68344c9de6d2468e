/*
 * Implementers supply update, notifyFailed and cancel; the other three members are defaults that
 * only forward to those, so overriding them is optional.
 */
package unnamed

/**
 * Posts, refreshes and cancels the per-conversation notifications (MessageNotifier).
 */
interface NotificationManager2 {

    fun update(conversationId: Long, msgSentByBot: String? = null, isResponseMessage: Boolean = false)

    fun notifyFailed(messageId: Long)

    fun cancel(conversationId: Long)

    fun showFailed(messageId: Long) = notifyFailed(messageId)

    fun showNotification(conversationId: Long) = update(conversationId)

    /**
     * isResponseMessage stays false on this path.
     */
    fun updateNotification(conversationId: Long, msgSentByBot: String?) = update(conversationId, msgSentByBot)
}
