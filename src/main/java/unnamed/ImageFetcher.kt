package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.util.Utility
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Downloads the images of an ad: each key's URL is fetched (GET, with the ads user agent) off the
 * main thread, and the callback gets, on the main thread, each key's bytes (null for a failed one).
 */
class ImageFetcher(
    private val context: Context,
    private val urls: Map<String, String?>,
    private val adSpotId: String?,
    private val ccb: String?,
    private val useCache: Boolean,
    private val mediaType: JioAds.c?,
    private val callback: FetchCallback?,
    private val inBackground: Boolean,
    private val tag: String?
) {
    interface FetchCallback {
        fun onFetched(assets: Map<String, FetchResult?>?)
    }

    /** One fetched asset: its bytes. */
    class FetchResult(val data: Any?)

    fun fetch() {
        executor.execute {
            val results = HashMap<String, FetchResult?>()
            for ((key, url) in urls) {
                results[key] = if (url.isNullOrEmpty()) null else download(url)
            }
            mainHandler.post { callback?.onFetched(results) }
        }
    }

    private fun download(url: String): FetchResult? {
        return try {
            val connection = URL(url.trim()).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            Utility.getUserAgentHeader(context).forEach { (name, value) -> connection.setRequestProperty(name, value) }
            try {
                if (connection.responseCode !in 200..299) null
                else FetchResult(connection.inputStream.use { it.readBytes() })
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            MercLogger.logError("$adSpotId: image download failed for $url: ${e.message}")
            null
        }
    }

    companion object {
        private const val TIMEOUT_MS = 10000
        private val executor = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
