package unnamed

/**
 * A delivery report from the RCS stack, passed to MarkStatusUseCase: the message is found by its
 * chat id (text) or, when set, by its file id (title); the reason goes in description.
 */
class DeliveryStatus : StatusHolder() {

    fun setMessageId(messageId: String) {
        text = messageId
    }

    fun setFileId(fileId: String?) {
        title = fileId
    }

    fun setReason(reason: String?) {
        description = reason
    }
}
