package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.galsavik.messages.main.JioMessageActivity

/** Small helpers of the send and sync paths. */
object JsonUtils {

    // A new chat id for an outgoing message copy
    fun createSubject(): String = generateChatId()

    // Sync reads the SMS provider and the contacts, so it needs both permissions
    fun checkPermissions(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    // Opens the inbox as the start of a new task
    fun startHome(context: Context) {
        context.startActivity(Intent(context, JioMessageActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
