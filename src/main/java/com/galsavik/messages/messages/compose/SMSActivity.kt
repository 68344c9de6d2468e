package com.galsavik.messages.messages.compose

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.messages.info.SMSInfoActivity
import com.galsavik.messages.messages.views.CustomEditText
import com.galsavik.messages.main.JioMessageThemeActivity
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AlertDialog
import com.galsavik.messages.util.EventTracker2
import dagger.android.AndroidInjection
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import java.util.UUID
import javax.inject.Inject
import unnamed.AppPrefs
import unnamed.BroadcastMessageController
import unnamed.Contact
import unnamed.SmsAddItemAdapter
import unnamed.IdSequence
import unnamed.MarkStatusUseCase
import unnamed.MessageItemBinder
import unnamed.ContactListAdapter
import unnamed.FilePathResolver
import unnamed.MessageCleanupUseCase
import unnamed.SmsMessage2
import unnamed.PermissionManager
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
class SMSActivity : JioMessageThemeActivity() {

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
        messageItemBinder.clicks.filter { it.readStateText() == 5 }.subscribe { viewModel.resend(it) }.addTo(disposables)
        // A long press deletes the message, once confirmed
        messageItemBinder.longClicks.subscribe { confirmDelete(it) }.addTo(disposables)
        showThread()
        // Opened from a search: the thread's newest message that has the query is selected and scrolled to
        intent.getStringExtra("query")?.takeIf { it.isNotEmpty() && threadId != 0L }?.let { query ->
            val found = viewModel.messageRepo.searchMessagesInThread(threadId, query).firstOrNull() ?: return@let
            messageItemBinder.selectedId = found.getId()
            messages.scrollToPosition(RealmRepository.getMessagesByThreadSorted(threadId).indexOfFirst { it.getId() == found.getId() })
        }
        // A file shared from the forward/share screens is sent to the thread (its text waits in the field)
        intent.getStringExtra("file_uri")?.let(Uri::parse)?.takeIf { it.scheme != null && threadId != 0L }
            ?.let { uri -> FilePathResolver.getPath(this, uri)?.let { sendFile(it, intent.getStringExtra("mime_types")) } }

        val message = findViewById<CustomEditText>(R.id.message)
        // The opener's text, else what was left unsent in the thread (its draft)
        message.setText(viewModel.body.ifEmpty { viewModel.conversationRepo.getConversation(threadId)?.draft.orEmpty() })
        findViewById<View>(R.id.send).setOnClickListener { send(message) }
    }

    private fun showThread() {
        findViewById<View>(R.id.compose_add_item).visibility = if (threadId == 0L) View.VISIBLE else View.GONE
        if (threadId == 0L) return
        threadIds.onNext(threadId)
        title = viewModel.conversationRepo.getConversation(threadId)?.name
        messageItemBinder.updateData(RealmRepository.getMessagesByThreadSorted(threadId))
        invalidateOptionsMenu()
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
        val addresses = viewModel.conversationRepo.getConversation(threadId)?.recipients?.map { it.address }.orEmpty()
        viewModel.send(threadId, addresses, body)
        message.setText("")
    }

    private fun confirmDelete(message: SmsMessage2) {
        AlertDialog.Builder(this).setTitle(R.string.dialog_delete_title)
            .setMessage(resources.getQuantityString(R.plurals.dialog_delete_message, 1))
            .setPositiveButton(R.string.button_delete) { _, _ ->
                viewModel.deleteMessages.execute(MessageCleanupUseCase.Params(listOf(message.getId()), threadId))
            }
            .setNegativeButton(R.string.button_cancel, null)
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
        sendReplyUseCase.execute(sms)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.add(Menu.NONE, R.id.info, Menu.NONE, R.string.info_title)?.isVisible = threadId != 0L
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.info) return super.onOptionsItemSelected(item)
        startActivity(Intent(this, SMSInfoActivity::class.java).putExtra("threadId", threadId))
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
        super.onDestroy()
    }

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
        var items: List<Contact?> = emptyList()
        var selectedContacts: List<Contact?> = emptyList()
        var contactsInter: ContactsInter = object : ContactsInter {
            override fun insertContact(contacts: List<Contact>) {
                selectedContacts = selectedContacts + contacts
            }
        }
    }
}
