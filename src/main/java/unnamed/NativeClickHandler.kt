package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.webviewhandler.InAppWebView
import java.net.URISyntaxException

/**
 * Opens the target of an ad click: the deep link when an app handles it, else the brand or CTA
 * url (shown in the brand page when no app opens it), else the fallback url, each with the ad's macros replaced. The callback is told once a
 * target opened; the caller then fires the click trackers.
 */
class NativeClickHandler(
    private val context: Context,
    private val adView: JioAdView,
    private val controller: AdController,
    private val primaryUrl: String?,
    private val deepLinkUrl: String?,
    private val fallbackUrl: String?,
    private val clickId: String?,
    private val viewSize: String?,
    private val eventType: Int,
    private val encode: Boolean,
    private val callback: ClickCallback?,
    private val extra: Any? = null
) {

    interface ClickCallback {
        fun onClick()
    }

    fun handle() {
        for (url in listOf(deepLinkUrl, primaryUrl, fallbackUrl)) {
            if (TextUtils.isEmpty(url)) continue
            val target = Utility.replaceMacros(
                context, url, adView.getAdSpotId(), Utility.getCCBString(), controller.getAdvertisingId(),
                controller.getUid(), adView.getMetaData(), null, adView.getAdType(), viewSize, eventType, encode,
                adView.getPackageName(), clickId, adView, true
            )
            if (open(target) || url == primaryUrl && openBrandPage(target)) {
                callback?.onClick()
                return
            }
        }
        MercLogger.logError(adView.getAdSpotId() + ": no app opens the ad's click urls")
    }

    /** The brand page: the url (an intent link's data url) shown in the SDK's own web view screen. */
    private fun openBrandPage(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val page = if (url.startsWith("intent:")) {
            try {
                Intent.parseUri(if (url.endsWith(";end")) url else "$url;end", Intent.URI_INTENT_SCHEME).dataString
            } catch (e: URISyntaxException) {
                null
            }
        } else url
        if (page.isNullOrEmpty()) return false
        context.startActivity(Intent(context, InAppWebView::class.java).putExtra("url", page)
            .putExtra("asi", adView.getAdSpotId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    private fun open(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (!Utility.canHandleIntent(context, intent)) return false
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
