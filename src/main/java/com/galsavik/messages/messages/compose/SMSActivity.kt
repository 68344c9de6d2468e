package com.galsavik.messages.messages.compose

import android.net.Uri
import android.os.Bundle
import com.galsavik.messages.main.JioMessageThemeActivity
import androidx.lifecycle.ViewModelProvider
import com.galsavik.messages.util.EventTracker2
import dagger.android.AndroidInjection
import java.io.File
import javax.inject.Inject
import unnamed.AppPrefs
import unnamed.BroadcastMessageController
import unnamed.Contact
import unnamed.SmsAddItemAdapter
import unnamed.IdSequence
import unnamed.MarkStatusUseCase
import unnamed.MessageItemBinder
import unnamed.ContactListAdapter
import unnamed.PermissionManager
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

    /** Content picked from the keyboard or the sticker tray, waiting to be sent. */
    val attachments = mutableListOf<Uri>()

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /** A sticker's image, written to the cache, joins the attachments. */
    fun sendSticker(sticker: StickerUrl) {
        val data = sticker.imageData ?: return
        val file = File(cacheDir, "sticker_${sticker.packageId}_${sticker.id}")
        file.writeBytes(data)
        attachments.add(Uri.fromFile(file))
    }

    /** Keyboard content (a GIF or image Uri) joins the attachments. */
    fun sendGif(uri: Uri) {
        attachments.add(uri)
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
