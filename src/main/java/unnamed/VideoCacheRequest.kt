package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galsavik.jioads.adinterfaces.JioAds
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Caches an ad's media files (key "video" or "audio" → URL) in the app's cache folder under the
 * cache type ("jioVideo", "jioAudio"), off the main thread, and answers, on the main thread, each
 * key's cached file; null when nothing could be cached.
 */
class VideoCacheRequest(
    private val context: Context,
    private val files: Map<String, String?>,
    private val vpaidJs: String?,
    private val cacheType: String,
    private val overwrite: Boolean,
    private val mediaType: JioAds.c?,
    private val callback: VideoCacheCallback?,
    private val inBackground: Boolean,
    private val duration: String?
) {
    interface VideoCacheCallback {
        fun onFilesCached(map: Map<String, CachedVideo>?)
    }

    /** A cached media file: its path, and the ad id the file name carries. */
    class CachedVideo(val path: String, val adId: String?) {
        /** The cache result as the controller reads it: "path#adId". */
        fun getTemplateId(): String = "$path#${adId ?: ""}"
    }

    fun execute() {
        executor.execute {
            val result = HashMap<String, CachedVideo>()
            val folder = File(context.cacheDir, cacheType)
            folder.mkdirs()
            for ((key, url) in files) {
                if (url.isNullOrEmpty()) continue
                try {
                    val name = url.substringAfterLast('/').substringBefore('?').ifEmpty { url.hashCode().toString() }
                    val target = File(folder, name)
                    if (overwrite || !target.exists()) {
                        val connection = URL(url.trim()).openConnection() as HttpURLConnection
                        try {
                            if (connection.responseCode !in 200..299) continue
                            try {
                                connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
                            } catch (e: Exception) {
                                target.delete()
                                throw e
                            }
                        } finally {
                            connection.disconnect()
                        }
                    }
                    result[key] = CachedVideo(target.absolutePath, name.substringBeforeLast('.'))
                } catch (e: Exception) {
                    MercLogger.logError("Media file not cached: ${e.message}")
                }
            }
            mainHandler.post { callback?.onFilesCached(if (result.isEmpty()) null else result) }
        }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
