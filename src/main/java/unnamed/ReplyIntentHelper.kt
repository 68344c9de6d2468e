/*
 * Upcasts the reply view model, and reads threadId from the intent extras, returning 0 when there
 * are no extras.
 */
package unnamed

import com.galsavik.messages.messages.reply.SMSReplyActivity

internal class ReplyIntentHelper {
    internal fun toViewModel(viewModel: SmsReplyViewModel): BaseViewModel = viewModel

    internal fun getThreadId(activity: SMSReplyActivity): Long = activity.intent.extras?.getLong("threadId") ?: 0L
}
