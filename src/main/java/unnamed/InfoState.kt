/*
 * Immutable state whose defaults describe an empty conversation: thread id zero, no error.
 */
package unnamed

data class InfoState(
    val name: String = "",
    val recipients: ArrayList2<ConversationAddress>? = null,
    val threadId: Long = 0L,
    val media: Flow<Attachment>? = null,
    val hasError: Boolean = false,
)
