package com.galsavik.messages.messages.compose

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.messages.info.SMSInfoActivity
import com.galsavik.messages.messages.views.CustomEditText
import com.galsavik.messages.main.JioMessageThemeActivity
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galsavik.messages.gallery.PreviewActivity
import com.galsavik.messages.group.CreateGroup
import com.galsavik.messages.location.MapsActivity
import com.galsavik.messages.main.BotActivity
import com.galsavik.messages.messages.stickers.StickerFragment
import com.galsavik.messages.messages.stickers.StickersActivity
import com.galsavik.messages.util.RetrofitClient
import com.vallelia.android.juiceinterface.JuiceInterface
import com.galsavik.messages.util.EventTracker2
import dagger.android.AndroidInjection
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import io.reactivex.rxkotlin.addTo
import java.io.File
import java.util.UUID
import javax.inject.Inject
import unnamed.AppPrefs
import unnamed.BroadcastMessageController
import unnamed.ArrayList2
import unnamed.ComposeView
import unnamed.Contact
import unnamed.Conversation
import unnamed.Conversation2
import unnamed.PhoneNumber2
import unnamed.SmsState
import com.galsavik.messages.model.bot.BotMedia
import com.galsavik.messages.model.bot.BotMessageSuggestions
import com.galsavik.messages.model.bot.PersistentAction
import unnamed.SmsAddItemAdapter
import unnamed.IdSequence
import unnamed.MarkStatusUseCase
import unnamed.MessageItemBinder
import unnamed.ContactListAdapter
import unnamed.FilePathResolver
import unnamed.MessageCleanupUseCase
import unnamed.SmsMessage2
import unnamed.PermissionManager
import unnamed.PhoneContactHelper
import unnamed.RcsRegistrationManager
import unnamed.RealmRepository
import unnamed.SmsViewModel
import unnamed.StickerUrl
import unnamed.SyncManager
import unnamed.SyncStarter
import unnamed.ThreadCache

/**
 * The conversation and compose screen. Opened with extras "threadId", "address", "sms_body",
 * "query", or a shared file ("file_address", "file_uri", "mime_types", "smsBody"). The chosen
 * recipients of the pickers are handed over in [items] and [selectedContacts].
 */
class SMSActivity : JioMessageThemeActivity(), ComposeView {

    @Inject lateinit var eventTracker: EventTracker2
    @Inject lateinit var contactPicker: SmsAddItemAdapter
    @Inject lateinit var numberFormatter: ContactListAdapter
    @Inject lateinit var threadCache: ThreadCache
    @Inject lateinit var messageItemBinder: MessageItemBinder
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var permissionManager: PermissionManager
    @Inject lateinit var idSequence: IdSequence
    @Inject lateinit var sendReplyUseCase: BroadcastMessageController
    @Inject lateinit var preferences: AppPrefs
    @Inject lateinit var syncStarter: SyncStarter
    @Inject lateinit var updateMessageStatusUseCase: MarkStatusUseCase
    @Inject lateinit var syncRepository: SyncManager

    lateinit var viewModel: SmsViewModel
    /** The thread shown; 0 while a new message has no recipient yet. */
    var threadId = 0L
    /** The recipient typed for a new message. */
    private var recipientText: CharSequence = ""
    private val disposables = CompositeDisposable()
    private val backPresses: Subject<Unit> = PublishSubject.create()
    /** Menu actions on the selected messages (the ids in [selectedMessages]), by item id. */
    private val messageActions: Subject<Int> = PublishSubject.create()
    private val selectedMessages: Subject<List<Long>> = BehaviorSubject.createDefault(emptyList())
    /** Whether the thread's one recipient is an RCS user, as the stack answered its capabilities: typed text then goes as a chat. */
    private var rcsUser = false
    private val capabilities = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val recipient = recipients().singleOrNull() ?: return
            if (PhoneContactHelper.normalizeNumber(intent.getStringExtra("address").orEmpty()) == PhoneContactHelper.normalizeNumber(recipient))
                rcsUser = intent.getBooleanExtra("status", false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sms_compose_activity)
        viewModel = ViewModelProvider(this, viewModelFactory).get(SmsViewModel::class.java)
        threadId = viewModel.threadFor(viewModel.address)

        // A new message first takes its recipient, typed in the picker's field
        val recipients = findViewById<RecyclerView>(R.id.compose_add_item)
        recipients.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        contactPicker.attachRecyclerView(recipients)
        contactPicker.textChanges().subscribe { recipientText = it }.addTo(disposables)

        // Newest message at the bottom; a tap on a failed one sends it again
        val messages = findViewById<RecyclerView>(R.id.messageList)
        messages.layoutManager = LinearLayoutManager(this).apply { reverseLayout = true }
        messages.adapter = messageItemBinder
        messageItemBinder.clicks.subscribe { open(it) }.addTo(disposables)
        // A long press deletes the message, once confirmed
        messageItemBinder.longClicks.subscribe { confirmDelete(it) }.addTo(disposables)
        LocalBroadcastManager.getInstance(this).registerReceiver(capabilities,
            IntentFilter(RcsRegistrationManager.remoteCapabilitiesAction).apply { addAction(RcsRegistrationManager.remoteCapabilitiesAction2) })
        showThread()
        // Opened from a search: the thread's newest message that has the query is selected and scrolled to
        intent.getStringExtra("query")?.takeIf { it.isNotEmpty() && threadId != 0L }?.let { query ->
            val found = viewModel.messageRepo.searchMessagesInThread(threadId, query).firstOrNull() ?: return@let
            messageItemBinder.selectedId = found.getId()
            messages.scrollToPosition(RealmRepository.getMessagesByThreadSorted(threadId).indexOfFirst { it.getId() == found.getId() })
        }
        // A file shared from the forward/share screens is sent to the thread (its text waits in the field),
        // once: not again when the screen is re-created (a rotation)
        intent.getStringExtra("file_uri")?.let(Uri::parse)?.takeIf { it.scheme != null && threadId != 0L && savedInstanceState == null }
            ?.let { uri -> FilePathResolver.getPath(this, uri)?.let { sendFile(it, intent.getStringExtra("mime_types")) } }
        // Several files shared at once (SEND_MULTIPLE) are sent one by one
        viewModel.sharedMedia.orEmpty().takeIf { threadId != 0L && savedInstanceState == null }
            ?.forEach { uri -> FilePathResolver.getPath(this, uri)?.let { sendFile(it, contentResolver.getType(uri)) } }

        val message = findViewById<CustomEditText>(R.id.message)
        // The opener's text, else what was left unsent in the thread (its draft)
        message.setText(viewModel.body.ifEmpty { viewModel.conversationRepo.getConversation(threadId)?.draft.orEmpty() })
        findViewById<View>(R.id.send).setOnClickListener { send(message) }
        // A picked file or picture is previewed before it is sent; a place picked on the map is sent as a location
        findViewById<View>(R.id.attach).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), PICK_FILE)
        }
        findViewById<View>(R.id.location).setOnClickListener { startActivityForResult(Intent(this, MapsActivity::class.java), PICK_PLACE) }
        // The sticker picker: a grid per downloaded pack, and the way to the sticker store
        findViewById<View>(R.id.sticker).setOnClickListener { toggleStickers() }
        findViewById<View>(R.id.sticker_add).setOnClickListener { startActivity(Intent(this, StickersActivity::class.java)) }
        viewModel.bind(this)
    }

    private fun showThread() {
        findViewById<View>(R.id.compose_add_item).visibility = if (threadId == 0L) View.VISIBLE else View.GONE
        rcsUser = false
        if (threadId == 0L) return
        threadIds.onNext(threadId)
        val conversation = viewModel.conversationRepo.getConversation(threadId)
        title = conversation?.title
        messageItemBinder.updateData(RealmRepository.getMessagesByThreadSorted(threadId))
        invalidateOptionsMenu()
        // Whether the one recipient is an RCS user: the stack answers through the capability broadcasts
        val recipient = recipients().singleOrNull()
        if (recipient != null && conversation?.groupId.isNullOrEmpty() && conversation?.isHidden == false && RcsRegistrationManager.isRegistered())
            JuiceInterface.getInstance().JuiceGetRemoteCapabilities(RcsRegistrationManager.getJuiceId(), recipient, "")
    }

    private fun recipients() = viewModel.conversationRepo.getConversation(threadId)?.recipients?.map { it.address }.orEmpty()

    /** A tap on a message: a failed one is sent again, a location opens on the map, a picture in the gallery, a file in its viewer. */
    private fun open(message: SmsMessage2) = when {
        message.readStateText() == 5 -> viewModel.resend(message)
        message.checkLocked() && message.getChatPositionVar() == 1 -> viewModel.messageRepo.sendChatMessage2(message, false)
        message.hasSentAddress() -> viewModel.screenShower.openMap(message)
        message.checkImageType() -> viewModel.screenShower.openGallery(message.getId())
        message.checkLocked() -> viewModel.screenShower.openFile(message)
        else -> Unit
    }

    private fun toggleStickers() {
        val stickers = findViewById<View>(R.id.sticker_layout)
        if (stickers.visibility == View.VISIBLE) { stickers.visibility = View.GONE; return }
        stickers.visibility = View.VISIBLE
        // A grid per pack not shown yet (one downloaded since the picker was first opened), tagged with its id
        val packs = supportFragmentManager.beginTransaction()
        RetrofitClient.getStickerPackages(true).filter { supportFragmentManager.findFragmentByTag(it.id) == null }
            .forEach { packs.add(R.id.sticker_layout, StickerFragment.newInstance(it.id, it.name.orEmpty()), it.id) }
        packs.commitNow()
    }

    /** Sends the typed text to the thread's recipients (a new message's thread is its recipient's); empty text is not sent. */
    private fun send(message: CustomEditText) {
        val body = message.text.toString()
        if (body.isEmpty()) return
        if (threadId == 0L) {
            threadId = viewModel.threadFor(recipientText.toString().trim())
            if (threadId == 0L) return
            showThread()
        }
        val conversation = viewModel.conversationRepo.getConversation(threadId)
        // A group has no recipients to text: its message goes to the group as a chat, as does one to an RCS user
        if (conversation != null && (conversation.groupId.isNotEmpty() || rcsUser)) {
            val chat = SmsMessage2()
            chat.writeText(body); chat.writeTimeSent(threadId); chat.writePosition(-1)
            chat.setDate(System.currentTimeMillis()); chat.writeTimestamp(System.currentTimeMillis())
            chat.writeArchived(true); chat.writeSeen(true)
            if (conversation.groupId.isNotEmpty()) chat.toGroup(conversation) else chat.address = recipients().single()
            chat.setId(idSequence.next())
            sendReplyUseCase.execute(chat)
            clearComposer()
            return
        }
        val addresses = conversation?.recipients?.map { it.address }.orEmpty()
        viewModel.send(threadId, addresses, body)
        clearComposer()
    }

    private fun confirmDelete(message: SmsMessage2) {
        AlertDialog.Builder(this).setTitle(R.string.dialog_delete_title)
            .setMessage(resources.getQuantityString(R.plurals.dialog_delete_message, 1))
            .setPositiveButton(R.string.button_delete) { _, _ ->
                viewModel.deleteMessages.execute(MessageCleanupUseCase.Params(listOf(message.getId()), threadId))
            }
            .setNegativeButton(R.string.button_cancel, null)
            .setNeutralButton(R.string.compose_details) { _, _ -> selectedMessages.onNext(listOf(message.getId())); messageActions.onNext(R.id.details) }
            .show()
    }

    /**
     * Sends a file to the thread's recipient as an RCS file transfer (uploaded, then handed to the stack),
     * the message built as the preview screen builds it.
     */
    private fun sendFile(path: String, contentType: String?) {
        if (threadId == 0L) return
        val file = File(path)
        val sms = SmsMessage2()
        sms.writeTimeSent(threadId)
        sms.setAddress(viewModel.conversationRepo.getConversation(threadId)?.recipients?.firstOrNull()?.address.orEmpty())
        sms.writeSimSlot(1)
        sms.setDate(System.currentTimeMillis())
        sms.writeTimeStamp(System.currentTimeMillis())
        sms.writeArchived(true)
        sms.writeContentType(contentType ?: FilePathResolver.getMimeType(Uri.fromFile(file)))
        sms.writePosition(5)
        sms.setId(idSequence.next())
        sms.writeLocked(true)
        sms.writeGreeting(path)
        sms.writeDisplayName(file.name)
        sms.writeThreadId(file.length())
        sms.writeLabel(UUID.randomUUID().toString())
        viewModel.conversationRepo.getConversation(threadId)?.takeIf { it.groupId.isNotEmpty() }?.let { sms.toGroup(it) }
        sendReplyUseCase.execute(sms)
    }

    /** A group's message goes to the group, written as the compose screen's bot replies write theirs. */
    private fun SmsMessage2.toGroup(group: Conversation) {
        writeGroup(group.groupId); writeSummary(group.groupName); writeAttachmentName(group.subtitle); writeMuted(true)
    }

    /** A picked file goes to its preview; a picked place (MapsActivity's result 2) is sent as a location. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val conversation = viewModel.conversationRepo.getConversation(threadId) ?: return
        if (requestCode == PICK_FILE && resultCode == RESULT_OK) data?.data?.let { uri -> FilePathResolver.getPath(this, uri)?.let { preview(conversation, it, contentResolver.getType(uri)) } }
        if (requestCode == PICK_PLACE && resultCode == 2 && data != null) sendLocation(conversation, data)
    }

    private fun preview(conversation: Conversation, path: String, contentType: String?) {
        val file = File(path)
        startActivity(Intent(this, PreviewActivity::class.java).putExtra("Ctitle", title).putExtra("FThreadID", threadId)
            .putExtra("FAddress", recipients().firstOrNull().orEmpty()).putExtra("FGroupID", conversation.groupId)
            .putExtra("FcontentType", contentType ?: FilePathResolver.getMimeType(Uri.fromFile(file))).putExtra("Fid", idSequence.next())
            .putExtra("FPath", path).putExtra("FName", file.name).putExtra("Fsize", file.length()).putExtra("FBroadcast", conversation.isHidden))
    }

    /** The place's latitude, longitude and address go in the fields the repository's geolocation send reads. */
    private fun sendLocation(conversation: Conversation, place: Intent) {
        val sms = SmsMessage2()
        sms.writeTimeSent(threadId); sms.setAddress(recipients().firstOrNull().orEmpty()); sms.writePosition(-1)
        sms.setDate(System.currentTimeMillis()); sms.writeTimestamp(System.currentTimeMillis()); sms.writeArchived(true)
        sms.writeSentAddress(place.extras?.get("Lat")?.toString()); sms.writeReferenceText(place.extras?.get("Long")?.toString())
        sms.writeOriginalText(place.extras?.get("address")?.toString().orEmpty())
        sms.setId(idSequence.next())
        if (conversation.groupId.isNotEmpty()) sms.toGroup(conversation)
        sendReplyUseCase.execute(sms)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val conversation = viewModel.conversationRepo.getConversation(threadId)
        val group = conversation?.groupId.orEmpty()
        menu?.add(Menu.NONE, R.id.info, Menu.NONE, R.string.info_title)?.isVisible = conversation != null && group.isEmpty() && !conversation.isHidden
        menu?.add(Menu.NONE, R.id.search, Menu.NONE, R.string.compose_search)?.isVisible = threadId != 0L
        menu?.add(Menu.NONE, R.id.broadcast_list_info, Menu.NONE, R.string.broadcast_list_info)?.isVisible = conversation?.isHidden == true
        menu?.add(Menu.NONE, R.id.compose_group, Menu.NONE, if (threadId == 0L) R.string.compose_group_new else R.string.compose_group_info)
            ?.isVisible = threadId == 0L || group.isNotEmpty()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val group = viewModel.conversationRepo.getConversation(threadId)?.groupId.orEmpty()
        // A bot's info is its profile
        val bot = recipients().singleOrNull()?.takeIf { it.contains("@botplatform") }
        when (item.itemId) {
            R.id.info -> startActivity(if (bot != null) Intent(this, BotActivity::class.java).putExtra("ID", bot)
                else Intent(this, SMSInfoActivity::class.java).putExtra("threadId", threadId))
            R.id.search -> viewModel.screenShower.openMessageSearch(threadId)
            R.id.broadcast_list_info -> viewModel.screenShower.openGroupBroadcast(threadId)
            // A new group, or the group's members (to see and add)
            R.id.compose_group -> startActivity(Intent(this, CreateGroup::class.java).putExtra("groupId", group))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // The open thread is read: its messages now, those that arrive while it stays open as they are stored
        if (threadId == 0L) return
        viewModel.activeConversationManager.value = threadId
        viewModel.markRead.execute(listOf(threadId))
    }

    override fun onPause() {
        viewModel.activeConversationManager.value = null
        // Text typed and not sent stays as the thread's draft
        if (threadId != 0L) viewModel.conversationRepo.setDraft(threadId, findViewById<CustomEditText>(R.id.message).text.toString())
        super.onPause()
    }

    override fun onDestroy() {
        disposables.dispose()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(capabilities)
        super.onDestroy()
    }

    /** The view model's state: a closed screen (hasError, as back press leaves it) finishes. */
    override fun onStateChanged(state: SmsState) {
        if (state.hasError) finish()
    }

    override fun onBackPressed() = backPresses.onNext(Unit)
    override fun observeBackPress(): Observable<Unit> = backPresses
    override fun observeCount(): Observable<Int> = messageActions
    override fun observeSelectedThreads(): Observable<List<Long>> = selectedMessages
    override fun observeThreadId(): Subject<Long> = threadIds
    /** The selection's actions are done: the selection is cleared. */
    override fun showLoading() = selectedMessages.onNext(emptyList())
    /** A message's details, one "name: value" line each. */
    override fun setTemplates(templateList: java.util.HashMap<String, String>) {
        AlertDialog.Builder(this).setTitle(R.string.compose_details)
            .setMessage(templateList.entries.joinToString("\n") { "${it.key}: ${it.value}" }).show()
    }
    override fun dismiss2() {
        getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
    override fun showKeyboard() {
        getSystemService(InputMethodManager::class.java).showSoftInput(findViewById(R.id.message), 0)
    }
    override fun setMessageText(text: CharSequence) = findViewById<CustomEditText>(R.id.message).setText(text)
    override fun clearComposer() = setMessageText("")
    override fun selectThread(threadId: Long) {
        this.threadId = threadId
        showThread()
    }
    override fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    override fun showError(title: String) = showToast(title)

    // The contract's streams this screen has no control for never emit; its pushes for views it lacks change nothing.
    private fun <T> none(): Subject<T> = PublishSubject.create()
    override fun deleteThreads(threads: MutableList<Long>) = Unit
    override fun observeSuggestions() = messageItemBinder.botClicks
    override fun observeContactSelected() = none<Contact>()
    override fun observeComposeMode() = none<MediaDownloadInfo>()
    override fun observeBotMediaChanged() = none<BotMedia>()
    override fun observeAttachments() = none<SmsMessage2>()
    override fun observeContact() = none<Contact>()
    override fun attachBotMedia(botMedia: BotMedia) = Unit
    override fun observeTitle() = none<String>()
    override fun observeDraftState() = none<SmsMessage2>()
    override fun observeBotMedia() = none<BotMedia>()
    override fun observeMessages() = none<SmsMessage2>()
    override fun observeOpenSettings() = none<Unit>()
    override fun observeBotName() = none<String>()
    override fun setAttachments(attachment: List<Conversation2>) = Unit
    override fun observeConversation() = none<SmsMessage2>()
    override fun observeMessage() = none<SmsMessage2>()
    override fun observeConversationState() = none<SmsMessage2>()
    override fun setEnabled2(enabled: Boolean) = Unit
    override fun observeSendAction() = none<Unit>()
    override fun observeRefresh() = none<Unit>()
    override fun hideLoading() = Unit
    override fun observeIsBot() = none<Boolean>()
    override fun observeSuggestionsChanged() = messageItemBinder.chipClicks
    override fun showDialog(addresses: ArrayList2<PhoneNumber2>, text: String) = Unit
    override fun observePersistentAction() = none<PersistentAction>()
    override fun setComposeMode(it: MediaDownloadInfo) = Unit
    override fun onSendClicks() = none<Unit>()
    override fun observeSelectedSim() = none<Int>()
    override fun observeNavigation() = none<Unit>()
    override fun observeEmpty() = none<Unit>()
    override fun observeSelection() = none<Unit>()
    override fun setSubId(subId: Int) = Unit
    override fun observeHint() = none<CharSequence>()
    override fun observeTitleText() = none<String>()
    override fun observeThreadIds() = none<List<Long>>()
    override fun observeMessageText() = none<CharSequence>()
    override fun addContact(message: String, messageSelected: String) = Unit
    override fun observeRecipients() = none<List<String>>()
    override fun addMessage(position: String, bean: SmsMessage2) = Unit
    override fun observeUnread() = none<Long>()
    override fun observeVisibility() = none<Unit>()
    override fun observeIsReady() = none<Boolean>()
    override fun observeTyping() = none<SmsMessage2>()
    override fun observeSubIdCount() = none<Int>()

    /** A sticker's image, written to the cache, is sent as a file. */
    fun sendSticker(sticker: StickerUrl) {
        val data = sticker.imageData ?: return
        val file = File(cacheDir, "sticker_${sticker.packageId}_${sticker.id}.png")
        file.writeBytes(data)
        sendFile(file.path, "image/png")
    }

    /** Keyboard content (a GIF or image Uri) is sent as a file. */
    fun sendGif(uri: Uri) {
        FilePathResolver.getPath(this, uri)?.let { sendFile(it, contentResolver.getType(uri)) }
    }

    /** Takes contacts found while the screen is open (chatbot contacts): they join [selectedContacts]. */
    interface ContactsInter {
        fun insertContact(contacts: List<Contact>)
    }

    companion object {
        private const val PICK_FILE = 1
        private const val PICK_PLACE = 2
        var items: List<Contact?> = emptyList()
        var selectedContacts: List<Contact?> = emptyList()
        var contactsInter: ContactsInter = object : ContactsInter {
            override fun insertContact(contacts: List<Contact>) {
                selectedContacts = selectedContacts + contacts
            }
        }
    }
}
