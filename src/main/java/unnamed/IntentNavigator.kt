/*
 * Builds Intents for contacts, calls, sharing, maps, files, URLs and the app's own screens, and
 * starts them from a plain Context. Most methods pass through startActivitySafely. addContact and
 * makePhoneCall go through resolveAndStart, which uses a system chooser when no activity resolves
 * the Intent. viewContact, openFile and openMap start activities directly and show a Toast when
 * that fails. PermissionChecker is consulted only to choose between calling and dialling.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.widget.Toast
import androidx.core.content.FileProvider
import com.galsavik.messages.gallery.GalleryActivity
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.group.BroadcastGroupActivity
import com.galsavik.messages.messages.group.MessageInfoActivity
import com.galsavik.messages.messages.search.JioMessageSearchActivity
import com.galsavik.messages.messages.settings.SettingsActivity
import java.io.File

/**
 * Launches screens inside and outside the app. Every start adds NEW_TASK and catches a missing
 * handler, so the context need not be an Activity and a missing handler does not throw.
 */
class IntentNavigator(val context: Context, val permissions: PermissionChecker) {
    /**
     * Opens the contacts insert screen with the name filled in. Without moreNumber, address is
     * added as a single work-type phone. With moreNumber, address is not used as a phone, and each
     * entry becomes a Phone data row whose type is converted by phoneNumberTypeValueToCode. An
     * empty list still takes the data-row path and adds no numbers.
     */
    fun addContact(address: String, name: String, moreNumber: List<PhoneNumber>? = null) {
        val contactsData: ArrayList<ContentValues?> = arrayListOf()
        AppLog.debug()
        "screenshower add contact address $address : name : $name more number : $moreNumber"
        if (moreNumber != null) {
            for (i in moreNumber.indices) {
                val data = ContentValues()
                data.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                )
                data.put(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    moreNumber[i].address
                )
                data.put(
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    moreNumber[i].type.phoneNumberTypeValueToCode()
                )
                contactsData.add(data)
            }
        }
        val intentAddContact =
            Intent(Intent.ACTION_INSERT).setType(ContactsContract.Contacts.CONTENT_TYPE)
                .putExtra(ContactsContract.Intents.Insert.NAME, name)
        if (moreNumber == null) {
            intentAddContact.putExtra(ContactsContract.Intents.Insert.PHONE, address)
            intentAddContact.putExtra(
                ContactsContract.Intents.Insert.PHONE_TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK
            )
        } else
            intentAddContact.putParcelableArrayListExtra(
                ContactsContract.Intents.Insert.DATA,
                contactsData
            )
        resolveAndStart(intentAddContact)
        AppLog.debug()
    }

    fun makePhoneCall(address: String) {
        AppLog.debug()
        "screenshower  makePhoneCall  call address $address"
        // ACTION_CALL places the call at once and needs the call permission; without it
        // ACTION_DIAL only fills in the dialer. Example: address 12345 gives the Uri tel:12345.
        val intent = Intent(
            if (permissions.hasCallPermission()) Intent.ACTION_CALL else Intent.ACTION_DIAL,
            Uri.parse("tel:$address")
        )
        resolveAndStart(intent)
    }

    fun shareImage(uriString: String?) {
        val uri = Uri.parse(uriString)
        AppLog.info()
        "shareImage  :  uri   : $uri"
        val shareIntent = Intent()
        shareIntent.apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "*/*"
        }

        shareIntent.also {
            val chooser = Intent.createChooser(it, null)
            startActivitySafely(chooser)
        }
    }

    fun openGroupBroadcast(threadId: Long) {
        val broadcastAcitvity = Intent(context, BroadcastGroupActivity::class.java)
        broadcastAcitvity.putExtra("threadId", threadId)
        startActivitySafely(broadcastAcitvity)
    }

    /**
     * The text extra is set even when body is null, and image Uris are attached as a stream list
     * only when there is at least one.
     */
    fun composeMessage(body: String? = null, imageUris: List<Uri>? = null) {
        val compose = Intent(context, SMSActivity::class.java).apply {
            putExtra(Intent.EXTRA_TEXT, body)
            if (imageUris != null && imageUris.isNotEmpty()) {
                putParcelableArrayListExtra(
                    Intent.EXTRA_STREAM,
                    ArrayList<Uri>(imageUris)
                )
            }
        }
        startActivitySafely(compose)
    }

    fun composeBotMessage(body: String?, address: String?) {
        val compose = Intent(context, SMSActivity::class.java).apply {
            putExtra(Intent.EXTRA_TEXT, body)
            // The given address gets the botsms: prefix; for example, address 123 is sent as
            // botsms:123.
            putExtra(
                "address",
                "botsms:$address"
            )
        }
        startActivitySafely(compose)
    }

    /**
     * Builds a lookup Uri from the key and starts the viewer directly, so a missing viewer is
     * reported with a Toast instead of being ignored.
     */
    fun viewContact(lookupkey: String) {
        val lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupkey)
        val viewIntent = Intent(Intent.ACTION_VIEW, lookupUri)
        try {
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(viewIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context,"No App found to View the contact", Toast.LENGTH_SHORT).show()
        }
    }

    fun openThreadSearch(threadId: Long, query: String? = null) {
        val threadSearch =
            Intent(context, SMSActivity::class.java)
                .putExtra("threadId", threadId)
                .putExtra("query", query)
        // CLEAR_TOP is assigned, which replaces any earlier flags; startActivitySafely then adds
        // NEW_TASK, so both flags end up set.
        threadSearch.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivitySafely(threadSearch)
    }

    /**
     * readGreeting is used as a local file path, exposed through the app's FileProvider authority
     * and typed with readContentType. Any failure, including FileProvider rejecting a path outside
     * its configured roots, is caught and shown as a Toast.
     */
    fun openFile(sms: SmsMessage2) {
        try {
            val contentURI =
                File(sms.readGreeting())
            val uri = FileProvider.getUriForFile(
                context,
                "com.galsavik.messages.provider",
                contentURI
            )
            val target = Intent(Intent.ACTION_VIEW)
            target.setDataAndType(uri, sms.readContentType())
            // Assigning CLEAR_TOP first and then adding flags leaves CLEAR_TOP, the read grant and
            // NEW_TASK; the read grant lets the viewer open the content Uri.
            target.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(target)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(context, "No app found to handle", Toast.LENGTH_SHORT).show()
        }
    }

    fun openMap(sms: SmsMessage2) {
        try {
            // Latitude (sent address) and longitude (reference), joined with a comma as the daddr destination.
            val _data =
                "http://maps.google.com/maps?daddr=${sms.readSentAddress()},${sms.readReference()}"
            // Example: sent address 12.5 and reference 77.6 give daddr=12.5,77.6.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(_data))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Map not found", Toast.LENGTH_SHORT).show()
        }
    }

    fun openGallery(partId: Long) {
        val intent = Intent(context, GalleryActivity::class.java)
        intent.putExtra("partId", partId)
        startActivitySafely(intent)
    }

    fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivitySafely(intent)
    }

    fun openMessageSearch(threadId: Long) {
        val intent = Intent(context, JioMessageSearchActivity::class.java)
        intent.putExtra("threadId", threadId)
        startActivitySafely(intent)
    }
    fun openSettings(){
        val intent = Intent(context, SettingsActivity::class.java)
        startActivitySafely(intent)
    }

    fun openMessageInfo(threadId: Long, messageId: Long) {
        val intent = Intent(context, MessageInfoActivity::class.java)
        intent.putExtra("threadId", threadId)
        // The message id travels under the chatId key, next to threadId.
        intent.putExtra("chatId", messageId)
        startActivitySafely(intent)
    }

    /**
     * NEW_TASK is added to the Intent object the caller passed in, so that object is changed. A
     * missing handler leads only to an AppLog.debug call, and the caller gets no signal.
     */
    fun startActivitySafely(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.debug()
        }
    }

    /**
     * Starts the Intent directly when some activity resolves it, and otherwise wraps it in a
     * chooser. The chooser also goes through startActivitySafely, so NEW_TASK is set on the
     * chooser Intent.
     */
    fun resolveAndStart(intent: Intent) {
        if (intent.resolveActivity(context.packageManager) != null)
            startActivitySafely(intent)
        else {
            val chooser = Intent.createChooser(intent, null)
            startActivitySafely(chooser)
        }
    }
}
