/*
 * Handles a click on a bot persistent action. After dismissing the compose view and logging, it
 * opens the action's URL if there is one. Otherwise, when BotSuggestionAdapter.playingPosition is
 * -1 and a compose action exists, it composes a bot message, but only for the "sms" action.
 * Failing that, it calls the action's phone number. As a last resort, it builds an archived,
 * hidden SmsMessage2 from the display text and data and sends it through the presenter. The result
 * reports whether playingPosition is -1.
 */
package unnamed

import android.text.TextUtils
import com.galsavik.messages.model.bot.PersistentAction
import java.util.Date

class PersistentActionClickHandler
constructor(private val composeView: ComposeView, private val presenter: ConversationPresenter) :
    Function5<PersistentAction, SmsState, List<SmsMessage2>, Conversation, List<SmsMessage2>,
            Boolean> {

    override fun apply(
        persistentaction: PersistentAction,
        state: SmsState,
        messages: List<SmsMessage2>,
        conversation: Conversation,
        newMessages: List<SmsMessage2>
    ): Boolean {

        // The SIM slot written to the built message stays -1 when the state has no subscription.
        var subId = -1

        if (state.subscription != null) {
            subId = state.subscription.subscriptionId
        }

        composeView.dismiss2()

        RcsRegistrationManager.logInfo("botPersistentClickAction : ${conversation.id}, ${persistentaction.url}, ${BotSuggestionAdapter.playingPosition}")
        val isBotSuggestion: Boolean = true
        RcsRegistrationManager.logDebug("persistentaction is BotMessageSuggestions: $isBotSuggestion")

        if (isBotSuggestion) {
            RcsRegistrationManager.logDebug("persistentaction.url : ${persistentaction.url}")
            RcsRegistrationManager.logDebug("persistentaction.composeAction : ${persistentaction.composeAction}")
            RcsRegistrationManager.logDebug("persistentaction.phoneNumber  : ${persistentaction.phoneNumber}")

            // The branches are exclusive and checked in this order. For example, an action with
            // both a url and a phoneNumber only opens the URL.
            if (persistentaction.url != null) {
                RcsRegistrationManager.logDebug("opening url in browser")
                presenter.screenShower.openUrl(persistentaction.url!!)
            } else if (BotSuggestionAdapter.playingPosition == -1 && persistentaction.composeAction != null) {
                if (persistentaction.composeAction == "sms") {
                    RcsRegistrationManager.logDebug("Going to compose bot message")
                    presenter.screenShower.composeBotMessage(
                        persistentaction.data,
                        persistentaction.phoneNumber
                    )
                }
            } else if (persistentaction.phoneNumber != null) {
                RcsRegistrationManager.logDebug("Initiating a call")
                presenter.screenShower.makePhoneCall(persistentaction.phoneNumber!!)
            } else {
                val botSMSMessage = SmsMessage2()
                // Data is stored as the web link only when display text exists. Without display
                // text, neither value is written.
                if (persistentaction.displayText != null) {
                    botSMSMessage.writeHintText(persistentaction.displayText!!)
                    if (persistentaction.data != null) {
                        botSMSMessage.writeWebLink(persistentaction.data!!)
                    }
                }

                RcsRegistrationManager.logInfo("ClickIntent : ${botSMSMessage.readHintText()}, ${botSMSMessage.readWebLinkText()}")

                // The address is copied only when the first recipient has a non-null address;
                // otherwise it keeps its default.
                if (conversation.recipients.isNotEmpty() && conversation.recipients.get(0)?.address != null) {
                    botSMSMessage.address = conversation.recipients.get(0)?.address!!
                    RcsRegistrationManager.logInfo("Bot Address : ${botSMSMessage.address}")
                }
                botSMSMessage.writeTimeSent(conversation.id)
                botSMSMessage.writeSimSlot(subId)
                botSMSMessage.writePosition(-1)
                botSMSMessage.date = Date().time
                botSMSMessage.writeTimestamp(Date().time);
                botSMSMessage.writeArchived(true)
                botSMSMessage.readType() == "sms"
                botSMSMessage.writeHidden(true)
                botSMSMessage.writeSeen(true)
                botSMSMessage.writeMuted(true)
                botSMSMessage.writeGroup(conversation.groupId)
                botSMSMessage.writeSummary(conversation.groupName)
                botSMSMessage.writeAttachmentName(conversation.subtitle)

                // Each built message takes a fresh id from presenter.messageIds before the send
                // check.
                botSMSMessage.setId(presenter.messageIds.nextId())

                // Both the hint text and the web link text must be non-empty to send.
                // TextUtils.isEmpty also treats null as empty.
                if (!TextUtils.isEmpty(botSMSMessage.readWebLinkText())
                    && !TextUtils.isEmpty(botSMSMessage.readHintText())
                ) {
                    presenter.sendChatMessage.executeWithDefaults(botSMSMessage)
                }
            }
        }
        // The result depends only on playingPosition, not on which branch ran.
        return BotSuggestionAdapter.playingPosition == -1
    }
}
