/*
 * Sets out the contract between a compose screen and whatever drives it. The view consumes
 * SmsState values through StateConsumer. It exposes user and data events as EventSubject or
 * EventStream sources for the driver to subscribe to. Its command methods change what is shown:
 * threads, text, templates, attachments, dialogs, loading and errors. The interface itself
 * enforces no order between subscribing and issuing commands.
 */
package unnamed

import com.galsavik.messages.messages.compose.MediaDownloadInfo
import com.galsavik.messages.model.bot.BotMedia
import com.galsavik.messages.model.bot.BotMessageSuggestions
import com.galsavik.messages.model.bot.PersistentAction

interface ComposeView : StateConsumer<SmsState> {


    /**
     * The parameter is a mutable list of thread ids, so an implementation is able to change the
     * caller's list.
     */
    fun deleteThreads(threads: MutableList<Long>)


    fun observeSuggestions(): EventSubject<BotMessageSuggestions>


    fun observeContactSelected(): EventSubject<Contact>

    fun observeComposeMode(): EventSubject<MediaDownloadInfo>

    fun observeBotMediaChanged(): EventSubject<BotMedia>


    fun observeAttachments(): EventSubject<SmsMessage2>

    fun observeBackPress(): EventStream<Unit>

    fun observeContact(): EventSubject<Contact>

    fun attachBotMedia(botMedia: BotMedia)

    fun observeTitle(): EventStream<String>

    fun observeDraftState(): EventSubject<SmsMessage2>

    fun observeBotMedia(): EventSubject<BotMedia>

    fun observeMessages(): EventSubject<SmsMessage2>


    fun clearComposer()

    fun observeOpenSettings(): EventStream<Unit>

    fun observeThreadId(): EventSubject<Long>

    fun observeBotName(): EventSubject<String>

    fun selectThread(threadId: Long)

    fun setMessageText(text: CharSequence)

    /**
     * Templates arrive as a HashMap from string to string, so their iteration order is not
     * defined.
     */
    fun setTemplates(templateList: java.util.HashMap<String, String>)

    fun setAttachments(attachment: List<Conversation2>)

    fun observeConversation(): EventSubject<SmsMessage2>

    fun observeMessage(): EventSubject<SmsMessage2>

    fun showToast(message: String)

    fun observeConversationState(): EventSubject<SmsMessage2>

    fun setEnabled2(enabled: Boolean)

    fun observeSendAction(): EventStream<Unit>

    fun observeRefresh(): EventStream<Unit>

    fun dismiss2()

    fun hideLoading()

    fun observeIsBot(): EventSubject<Boolean>

    fun observeSuggestionsChanged(): EventSubject<BotMessageSuggestions>

    /**
     * The candidate numbers and the accompanying text are delivered together in a single call.
     */
    fun showDialog(addresses: ArrayList2<PhoneNumber2>, text: String)

    fun observePersistentAction(): EventSubject<PersistentAction>

    fun setComposeMode(it: MediaDownloadInfo)

    fun onSendClicks(): EventStream<Unit>

    fun observeSelectedSim(): EventStream<Int>

    fun observeNavigation(): EventStream<Unit>

    /**
     * This stream, observeSelection and observeVisibility are star-projected, so subscribers
     * cannot rely on their element type.
     */
    fun observeEmpty(): EventStream<*>

    fun observeSelection(): EventStream<*>

    fun setSubId(subId: Int)

    fun observeHint(): EventStream<CharSequence>



    fun observeTitleText(): EventStream<String>

    fun observeThreadIds(): EventStream<List<Long>>

    fun observeMessageText(): EventStream<CharSequence>

    fun addContact(message: String, messageSelected: String)

    fun observeRecipients(): EventSubject<List<String>>

    /**
     * The position is given as a String, not as an integer index.
     */
    fun addMessage(position: String, bean: SmsMessage2)

    fun observeUnread(): EventSubject<Long>

    fun observeVisibility(): EventStream<*>

    fun showError(title: String)

    fun observeIsReady(): EventStream<Boolean>

    fun showLoading()

    fun showKeyboard()

    fun observeCount(): EventStream<Int>

    fun observeTyping(): EventSubject<SmsMessage2>

    fun observeSubIdCount(): EventStream<Int>

    fun observeSelectedThreads(): EventStream<List<Long>>


}
