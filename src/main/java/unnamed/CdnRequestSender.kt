package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Sends the SDK's HTTP requests (ad requests, trackers, config and error logs) off the main thread
 * and answers on it: onConfigUpdate(body, headers) for a 2xx reply, onConfigChanged(code, message)
 * otherwise (code -1 when no reply came).
 */
class CdnRequestSender(private val context: Context) {

    /**
     * Sends one request: method 0 is GET, 1 is POST with the body. Nothing is sent when no url is
     * given; loggingEnabled is the caller's log flag (the companion and retarget calls pass false and
     * still send); a failed request is tried once more when retry is set.
     */
    fun sendRequest(
        method: Int, url: String?, body: String?, headers: Map<String, String>?, timeoutSeconds: Int,
        listener: ConfigListener?, loggingEnabled: Boolean?, retry: Boolean
    ) {
        if (url.isNullOrEmpty()) return
        executor.execute {
            var result = call(method, url, body, headers, timeoutSeconds)
            if (result.code !in 200..299 && retry) {
                result = call(method, url, body, headers, timeoutSeconds)
            }
            deliver(result, listener)
        }
    }

    /**
     * Sends the ad request of one ad spot to the ad server: a GET with the request's values as
     * query parameters. The server's address is the setting AD_SERVER_PROPERTY.
     */
    fun sendAdRequest(
        multiAdEnabled: Boolean, request: AdRequestParams, listener: ConfigListener, userAgent: String?,
        adTag: String?
    ) {
        val params = LinkedHashMap<String, String>()
        params["adspot"] = request.adspotId ?: ""
        request.packageName?.let { params["pkg"] = it }
        request.advId?.let { params["advid"] = it }
        request.subscriberId?.let { params["uid"] = it }
        request.adType?.let { params["at"] = it.name }
        request.adCount?.let { params["cnt"] = it.toString() }
        request.customAdSize?.let { params["sz"] = it }
        request.dynamicSizes?.let { sizes -> params["dsz"] = sizes.joinToString(",") { it.dynamicSize } }
        request.retryCount?.let { params["rc"] = it.toString() }
        request.creativeId?.let { params["crid"] = it }
        if (multiAdEnabled) params["ma"] = "1"
        adTag?.let { params["tag"] = it }
        request.predefinedMetadata?.let { params.putAll(it) }
        request.metaData?.forEach { (key, value) -> params["md_$key"] = value }
        request.removeMetaKeys?.forEach { params.remove(it) }
        val query = params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        val headers = HashMap<String, String>()
        userAgent?.let { headers["User-Agent"] = it }
        val server = System.getProperty(AD_SERVER_PROPERTY, "").trimEnd('/')
        if (server.isEmpty()) {
            deliver(Result(-1, "No ad server set ($AD_SERVER_PROPERTY)", emptyMap()), listener)
            return
        }
        request.requestTimestamp = System.currentTimeMillis()
        sendRequest(0, "$server/delivery?$query", null, headers, request.requestTimeOut ?: 0, listener, null, false)
    }

    private class Result(val code: Int, val body: String?, val headers: Map<String, String>)

    private fun call(method: Int, url: String, body: String?, headers: Map<String, String>?, timeoutSeconds: Int): Result {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            val timeout = if (timeoutSeconds > 0) timeoutSeconds * 1000 else DEFAULT_TIMEOUT_MS
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            headers?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            if (method == 1) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use { it.write((body ?: "").toByteArray()) }
            }
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val out = ByteArrayOutputStream()
            stream?.use { it.copyTo(out) }
            // Header names are case-insensitive (HTTP), as Volley hands them: "Content-Type" finds "Content-type".
            val replyHeaders = java.util.TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
            connection.headerFields.forEach { (key, values) ->
                if (key != null && values != null && values.isNotEmpty()) replyHeaders[key] = values[0]
            }
            Result(code, out.toString("UTF-8"), replyHeaders)
        } catch (e: Exception) {
            MercLogger.logError("Request failed for $url: " + e.message)
            Result(-1, e.message, emptyMap())
        } finally {
            connection?.disconnect()
        }
    }

    private fun deliver(result: Result, listener: ConfigListener?) {
        listener ?: return
        mainHandler.post {
            if (result.code in 200..299) {
                listener.onConfigUpdate(result.body, result.headers)
            } else {
                listener.onConfigChanged(result.code, result.body)
            }
        }
    }

    companion object {
        /** The system property that holds the ad server's base address. */
        const val AD_SERVER_PROPERTY = "jioads.server"
        private const val DEFAULT_TIMEOUT_MS = 10000
        private val executor: ExecutorService = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
