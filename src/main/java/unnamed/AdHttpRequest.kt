package unnamed

import com.galsavik.jioads.adinterfaces.JioAds

/**
 * One GET of a file the SDK needs from a CDN (such as a PRISM slot file), answered through the
 * listener as CdnRequestSender answers. It needs the context that JioAds was initialised with.
 */
class AdHttpRequest(
    val requestCode: Int,
    val supportedCreatives: List<String>?,
    val adErrorInfo: AdCslValue?,
    val requestTimeout: Int?,
    val listener: ConfigListener?,
    val volleyRequest: Boolean
) {
    fun send(url: String) {
        val context = JioAds.getInstance().getContext()
        if (context == null) {
            listener?.onConfigChanged(-1, "JioAds is not initialised")
            return
        }
        CdnRequestSender(context).sendRequest(0, url, null, null, requestTimeout ?: 0, listener, null, false)
    }
}
