/*
 * True when the text has non-whitespace content or the attachment list is non-empty.
 */
package unnamed

import io.reactivex.functions.BiFunction

class HasAttachmentsFunction : BiFunction<CharSequence, List<*>, Boolean> {
    override fun apply(data: CharSequence, attachments: List<*>): Boolean = data.isNotBlank() || attachments.isNotEmpty()
}
