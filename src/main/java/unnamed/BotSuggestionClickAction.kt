/*
 * Handles a tap on one of up to four actions of a bot suggestion card.
 * BotSuggestionAdapter.playingPosition picks the slot: 1 and -1 read the unsuffixed fields, while
 * 2 to 4 read the fields ending in that digit. Categories are tried in order for the chosen slot,
 * URL first, then SMS compose, then call, and when none applies a Message is built from that
 * slot's text and passed to presenter.sendChatMessage. The return value reports only whether
 * playingPosition was -1.
 */
package unnamed

import android.text.TextUtils
import com.galsavik.messages.model.bot.BotMessageSuggestions
import unnamed.Function5
import java.util.Date

/**
 * Implements the same Function5 contract as BotChipListClickAction, so either can be passed where
 * that handler type is expected.
 */
internal class BotSuggestionClickAction(
    private val composeView: ComposeView,
    private val presenter: ConversationPresenter
) : Function5<BotMessageSuggestions, SmsState, MutableList<Contact>, Conversation, MutableList<Attachment>, Boolean> {
    override fun apply(suggestion: BotMessageSuggestions, state: SmsState, _contacts: MutableList<Contact>, conversation: Conversation, attachments: MutableList<Attachment>): Boolean {
        // -1 when the state has no subscription; the value is stamped onto a fallback message.
        val simSlot = state.subscription?.simSlot ?: -1
        composeView.dismiss2()
        // Debug messages are only built here, they are not written to any log
        RcsRegistrationManager.logTagBot
        "botClickIntent : ${conversation.id}, ${suggestion.url}, ${BotSuggestionAdapter.playingPosition}"

        var message:Message? = null
        RcsRegistrationManager.logTag
        "suggestion!=null : ${suggestion != null}"
        RcsRegistrationManager.logTag
        "suggestion is BotMessageSuggestions: ${suggestion is BotMessageSuggestions}"
        RcsRegistrationManager.logTag
        "BotSuggestion1rAdapter.selectedAction : ${BotSuggestionAdapter.playingPosition}"
        RcsRegistrationManager.logTag
        "suggestion.url : ${suggestion.url}"
        RcsRegistrationManager.logTag
        "suggestion.url2 : ${suggestion.url2}"
        RcsRegistrationManager.logTag
        "suggestion.composeAction : ${suggestion.composeAction != null}"
        RcsRegistrationManager.logTag
        "suggestion.composeAction2 != null : ${suggestion.composeAction2 != null}"
        RcsRegistrationManager.logTag
        "suggestion.phoneNumber != null : ${suggestion.phoneNumber != null}"
        RcsRegistrationManager.logTag
        "suggestion.phoneNumber2 != null : ${suggestion.phoneNumber2 != null}"

        // Only the URL of the selected slot counts: with playingPosition 3, url set and url3 null,
        // the slot-1 URL is ignored and checking moves on to the compose actions.
        if ((BotSuggestionAdapter.playingPosition == 1 || BotSuggestionAdapter.playingPosition == -1) && suggestion.url != null) {
            RcsRegistrationManager.logTag
            presenter.screenShower.openUrl(suggestion.url!!)

        }else if(BotSuggestionAdapter.playingPosition == 2 && suggestion.url2 != null) {
            RcsRegistrationManager.logTag
            presenter.screenShower.openUrl(suggestion.url2!!)

        }else if(BotSuggestionAdapter.playingPosition == 3 && suggestion.url3 != null) {
            RcsRegistrationManager.logTag
            presenter.screenShower.openUrl(suggestion.url3!!)

        }else if(BotSuggestionAdapter.playingPosition == 4 && suggestion.url4 != null) {
            RcsRegistrationManager.logTag
            presenter.screenShower.openUrl(suggestion.url4!!)

        }else if((BotSuggestionAdapter.playingPosition == 1 || BotSuggestionAdapter.playingPosition == -1) && suggestion.composeAction != null) {
            // Reached only when the chosen slot has no URL. A composeAction other than "sms" still
            // takes this branch and does nothing, so a phone number in the same slot is never
            // called.
            if (suggestion.composeAction == "sms") {
                RcsRegistrationManager.logTag
                presenter.screenShower.composeBotMessage(suggestion.data, suggestion.phoneNumber)
            }
        }else if(BotSuggestionAdapter.playingPosition == 2 && suggestion.composeAction2 != null) {
            // Slot 2 pairs data2 with phoneNumber2; slots 3 and 4 follow the same pattern.
            if (suggestion.composeAction2 == "sms") {
                RcsRegistrationManager.logTag
                presenter.screenShower.composeBotMessage(suggestion.data2, suggestion.phoneNumber2)
            }
        }else if(BotSuggestionAdapter.playingPosition == 3 && suggestion.composeAction3 != null) {
            if (suggestion.composeAction3 == "sms") {
                RcsRegistrationManager.logTag
                presenter.screenShower.composeBotMessage(suggestion.data3, suggestion.phoneNumber3)
            }
        }else if (BotSuggestionAdapter.playingPosition == 4 && suggestion.composeAction4 != null) {
            if (suggestion.composeAction4 == "sms") {
                RcsRegistrationManager.logTag
                presenter.screenShower.composeBotMessage(suggestion.data4, suggestion.phoneNumber4)
            }
        }else if((BotSuggestionAdapter.playingPosition == 1 || BotSuggestionAdapter.playingPosition == -1) && suggestion.phoneNumber != null) {
            RcsRegistrationManager.logTag
            // Calls are the last action tried, after URL and compose for the same slot came up
            // empty.
            presenter.screenShower.makePhoneCall(suggestion.phoneNumber!!)

        }else if(BotSuggestionAdapter.playingPosition == 2 && suggestion.phoneNumber2 != null) {
            RcsRegistrationManager.logTag
            presenter.screenShower.makePhoneCall(suggestion.phoneNumber2!!)

        }else if(BotSuggestionAdapter.playingPosition == 3 && suggestion.phoneNumber3 != null) {
            RcsRegistrationManager.logTag
            presenter.screenShower.makePhoneCall(suggestion.phoneNumber3!!)

        }else if(BotSuggestionAdapter.playingPosition == 4 && suggestion.phoneNumber4 != null) {
            RcsRegistrationManager.logTag
            presenter.screenShower.makePhoneCall(suggestion.phoneNumber4!!)

        }else{
            // The fallback also covers any playingPosition outside -1 and 1 to 4; for example,
            // with 0 no slot matches below and writeText is never called.
            message = Message()
            // A slot's data becomes the web link only when that slot also has display text.
            if((BotSuggestionAdapter.playingPosition == 1 || BotSuggestionAdapter.playingPosition == -1) && suggestion.displayText != null){
                message?.writeText(suggestion.displayText!!)
                if(suggestion.data !=null)
                    message?.writeWebLink(suggestion.data!!)
            }else if(BotSuggestionAdapter.playingPosition == 2 && suggestion.displayText2 != null){
                message?.writeText(suggestion.displayText2!!)
                if(suggestion.data2 !=null)
                    message?.writeWebLink(suggestion.data2!!)
            }else if(BotSuggestionAdapter.playingPosition == 3 && suggestion.displayText3 != null){
                message?.writeText(suggestion.displayText3!!)
                if(suggestion.data3 !=null)
                    message?.writeWebLink(suggestion.data3!!)
            }else if(BotSuggestionAdapter.playingPosition == 4 && suggestion.displayText4 != null){
                message?.writeText(suggestion.displayText4!!)
                if(suggestion.data4 !=null)
                    message?.writeWebLink(suggestion.data4!!)
            }
            RcsRegistrationManager.logTagBot
            "ClickIntent : ${message?.readHintText()}, ${message?.readWebLinkText()}"
            // The address comes only from the first recipient; the as cast throws if that element
            // is not a ConversationAddress.
            if(conversation.recipients.isNotEmpty()) {
                if((conversation.recipients[0] as ConversationAddress?)?.address != null){
                    message?.address = (conversation.recipients[0] as ConversationAddress?)?.address!!
                    RcsRegistrationManager.logTagBot
                    "Bot Address : ${message?.address}"
                }
            }
            // The message receives the conversation id via writeTimeSent, the SIM slot, the
            // current time and the conversation's group fields, with writeArchived, writeHidden,
            // writeSeen and writeMuted all set to true.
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
            // Each built message takes its id from presenter.messageIds, even when it is not sent.
            message?.setId(presenter.messageIds.nextId())

            // Sending needs both readWebLinkText and readHintText non-empty; TextUtils.isEmpty
            // treats null as empty.
            if(!TextUtils.isEmpty(message?.readWebLinkText()) && !TextUtils.isEmpty(message?.readHintText())) {
                presenter.sendChatMessage.execute(message)
            }

        }
        // Position 1 selects the same fields as -1 but returns false; only -1 returns true.
        return if(BotSuggestionAdapter.playingPosition == -1) true else false
    }

}
