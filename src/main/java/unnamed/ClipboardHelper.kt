/*
 * Puts the given text on the system clipboard as a plain-text clip labelled "SMS", replacing the
 * current primary clip.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardHelper {
    fun copyToClipboard(context: Context, text: String) {
        val systemService: Any? = context.getSystemService("clipboard")
        val manager = systemService as ClipboardManager
        RcsRegistrationManager.getLogger()
        StringBuilder().append("copied text ").append(text)
        manager.setPrimaryClip(ClipData.newPlainText("SMS", text))
    }
}
