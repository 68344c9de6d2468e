/*
 * Returns the id of the message before currentId in the list and wraps to the last message at the
 * start. An empty list gives -1.
 */
package unnamed

class PreviousMessageIdSelector : Function3<Int, Long?, List<SmsMessage2>, Long> {
    override fun invoke(integer: Int, currentId: Long?, messages: List<SmsMessage2>): Long {
        var position = -1
        for (i in 0 until messages.size) {
            val id = messages[i].getId()
            if (currentId != null && id == currentId) {
                position = i
                break
            }
        }
        // Position 0 and an unmatched or null currentId (-1) both select the last id. For example,
        // ids [5,7,9] with currentId 7 give 5, and with 5 give 9.
        return when {
            position <= 0 -> messages.lastOrNull()?.getId() ?: -1L
            else -> messages.getOrNull(position - 1)?.getId() ?: -1L
        }
    }
}
