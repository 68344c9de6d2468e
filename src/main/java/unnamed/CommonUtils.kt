package unnamed

import android.content.Context

object CommonUtils {
    /** Whether the app is one the ad server trusts: listed in the master config's "trustedapps". */
    fun isTrustedApp(context: Context): Boolean {
        val list = AdConfigHelper.getConfig(context, null, context.packageName, "trustedapps") ?: return false
        return list.split(',', '[', ']', '"', ' ').any { it == context.packageName }
    }
}
