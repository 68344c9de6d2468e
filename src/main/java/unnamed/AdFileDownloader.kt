/*
 * Fetches a set of keyed image URLs through ImageFetcher and reports the outcome once, through the
 * listener. start() runs the fetch, and the fetch callback turns each result holding a ByteArray
 * into a DownloadResult named by its own key.
 */
package unnamed

import android.content.Context
import com.galsavik.jioads.adinterfaces.JioAds

/**
 * Downloads an ad's image files (key → URL) with ImageFetcher and hands the listener each key's
 * result: its name (the key) and bytes. Failed files are left out.
 */
class AdFileDownloader(
    private val context: Context,
    private val urls: Map<String, String>,
    private val adSpotId: String?,
    private val tag: String?,
    private val useCache: Boolean,
    private val mediaType: JioAds.c?,
    private val listener: Listener?,
    private val inBackground: Boolean,
    private val requestTag: String?
) {
    interface Listener {
        fun onDownloadComplete(resultMap: MutableMap<String, DownloadResult>?)
    }

    class DownloadResult(private val name: String, private val data: ByteArray?) {
        fun getName(): String = name

        fun getData(): ByteArray? = data
    }

    fun start() {
        // The fetch is tagged with requestTag, and tag is used only when requestTag is null.
        ImageFetcher(context, urls, adSpotId, null, useCache, mediaType, object : ImageFetcher.FetchCallback {
            override fun onFetched(assets: Map<String, ImageFetcher.FetchResult?>?) {
                val results = HashMap<String, DownloadResult>()
                // Keys whose result is null or holds no ByteArray are skipped, so a fetch where
                // every file fails still hands the listener an empty map, not null.
                assets?.forEach { (key, result) ->
                    val data = result?.data as? ByteArray
                    if (data != null) results[key] = DownloadResult(key, data)
                }
                listener?.onDownloadComplete(results)
            }
        }, inBackground, requestTag ?: tag).fetch()
    }
}
