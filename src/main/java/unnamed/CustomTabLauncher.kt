package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * A Custom Tab of the browser that serves them: the VIEW intent with the Custom Tabs session extra,
 * as androidx.browser's CustomTabsIntent builds it (androidx.browser is not on the class path).
 */
class CustomTabLauncher(val intent: Intent) {

    init {
        val extras = Bundle()
        extras.putBinder(EXTRA_SESSION, null)
        intent.putExtras(extras)
    }

    fun launchUrl(context: Context, uri: Uri) {
        intent.data = uri
        context.startActivity(intent)
    }

    companion object {
        private const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"
    }
}
