/*
 * Mutable holder for group message ids, defaulting to empty strings and zeros.
 */
package unnamed

data class GroupMsgInfoTemp(
        var chatId: String = "",
        var lookupKey: String = "",
        var contactId: Long = 0,
        var messageId: Long = 0,
        var threadId: Long = 0)
