/*
 * Handles a tap on a bot suggestion chip: after calling composeView.dismiss2, it carries out the
 * first matching action in a fixed order, opening a URL, starting an SMS compose, placing a call,
 * or else building a Message and passing it to presenter.sendChatMessage. The static
 * BotSuggestionAdapter.playingPosition both gates the compose step and decides the return value.
 */
package unnamed

import android.text.TextUtils
import com.galsavik.messages.model.bot.BotMessageSuggestions
import unnamed.Function5
import java.util.Date

internal class BotChipListClickAction(
    private val composeView: ComposeView,
    private val presenter: ConversationPresenter
) : Function5<BotMessageSuggestions, SmsState, MutableList<Contact>, Conversation, MutableList<Attachment>, Boolean> {
    override fun apply(suggestion: BotMessageSuggestions, state: SmsState, _contacts: MutableList<Contact>, conversation: Conversation, attachments: MutableList<Attachment>): Boolean {
        // Falls back to -1 when the state has no subscription.
        val simSlot = state.subscription?.simSlot ?: -1
        composeView.dismiss2()
        // Debug messages are only built here, they are not written to any log
        RcsRegistrationManager.logTagBot
        "botChipListClickIntent : ${conversation.id}, ${suggestion.url}, ${BotSuggestionAdapter.playingPosition}"

        var message:Message? = null
        RcsRegistrationManager.logTag
        "suggestion is BotMessageSuggestions: ${suggestion is BotMessageSuggestions}"
        RcsRegistrationManager.logTag
        "suggestion.url : ${suggestion.url}"
        RcsRegistrationManager.logTag
        "suggestion.composeAction : ${suggestion.composeAction}"
        RcsRegistrationManager.logTag
        "suggestion.phoneNumber  : ${suggestion.phoneNumber}"

        // A url wins over every other field, whatever playingPosition is.
        if (suggestion.url != null) {
            RcsRegistrationManager.logTag
            presenter.screenShower.openUrl(suggestion.url!!)

        }else if(BotSuggestionAdapter.playingPosition == -1 && suggestion.composeAction != null) {
            // With url null, playingPosition -1 and composeAction "mms", this branch is taken but
            // does nothing, so phoneNumber is never tried.
            if (suggestion.composeAction == "sms") {
                RcsRegistrationManager.logTag
                presenter.screenShower.composeBotMessage(suggestion.data, suggestion.phoneNumber)
            }
        } else if(suggestion.phoneNumber != null) {
            // Reached when url is null and either playingPosition is not -1 or composeAction is
            // null.
            RcsRegistrationManager.logTag
            presenter.screenShower.makePhoneCall(suggestion.phoneNumber!!)

        }else{
            message = Message()
            // data is written as the web link only alongside a displayText.
            if(suggestion.displayText != null){
                message?.writeText(suggestion.displayText!!)
                if(suggestion.data !=null)
                    message?.writeWebLink(suggestion.data!!)
            }
            RcsRegistrationManager.logTagBot
            "ClickIntent : ${message?.readHintText()}, ${message?.readWebLinkText()}"
            if(conversation.recipients.isNotEmpty()) {
                // Only the first recipient's address is used; the as cast throws if that element
                // is not a ConversationAddress.
                if((conversation.recipients[0] as ConversationAddress?)?.address != null){
                    message?.address = (conversation.recipients[0] as ConversationAddress?)?.address!!
                    RcsRegistrationManager.logTagBot
                    "Bot Address : ${message?.address}"
                }
            }
            message?.writeTimeSent(conversation.id)
            message?.writeSimSlot(simSlot)
            message?.writePosition(-1)
            message?.date = Date().time
            message?.writeTimestamp(Date().time)
            message?.writeArchived(true)
            message?.readKey() == "sms"
            message?.writeHidden(true)
            message?.writeSeen(true)
            message?.writeMuted(true)
            message?.writeGroup(conversation.groupId)
            message?.writeSummary(conversation.groupName)
            message?.writeAttachmentName(conversation.subtitle)
            // The id comes from presenter.messageIds, and is taken even when the message ends up
            // not being sent.
            message?.setId(presenter.messageIds.nextId())

            // A built message lacking either a web link or hint text, null or empty, is dropped
            // without sending.
            if(!TextUtils.isEmpty(message?.readWebLinkText()) && !TextUtils.isEmpty(message?.readHintText())) {
                presenter.sendChatMessage.execute(message)
            }

        }
        // true only when playingPosition is -1; for example, 2 returns false even after a URL was
        // opened.
        return if(BotSuggestionAdapter.playingPosition == -1) true else false
    }

}
