/*
 * Process-wide wrapper around one Volley request queue, used to send configuration requests and
 * report the results through a ConfigListener. getInstance creates the single instance, whose init
 * builds the queue from the application context. sendRequest wraps each call in a PairRequest,
 * attaches a retry policy based on the timeout and queues the request. A success arrives as the
 * trimmed body plus the headers. A failure arrives as a status code with the data, or as zero with
 * the error message.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.Pair
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.Volley
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class VolleyHelper private constructor(private val context: Context) {
    
    /**
     * Filled in by init through getRequestQueue, and rebuilt lazily if it is ever null.
     */
    private var requestQueue: RequestQueue?

    fun getRequestQueue(): RequestQueue? {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.applicationContext)
        }
        return requestQueue
    }


    init {
        requestQueue = getRequestQueue()
    }

    /**
     * Request whose result pairs the decoded, trimmed body with the response headers. A null body
     * sends no bytes, and null headers send an empty map.
     */
    inner class PairRequest(
        method: Int, url: String?,
        private val headers: Map<String, String>?, private val body: String?,
       private val listener: Response.Listener<Pair<String, Map<String, String>>>,
        errorListener: Response.ErrorListener?
    ) :
        Request<Pair<String, Map<String, String>>>(method, url, errorListener) {
        protected override fun deliverResponse(response: Pair<String, Map<String, String>>) {
            listener.onResponse(response)
        }

        override fun getBody(): ByteArray? {
            return if (body == null) null else body.toByteArray(StandardCharsets.UTF_8)
        }

        override fun getHeaders(): Map<String, String> {
            return headers ?: HashMap()
        }

        /**
         * Decodes with the charset named in the headers, or with Volley's default when none is
         * given. Any decoding failure becomes a ParseError that is delivered to the error
         * listener.
         */
        protected override fun parseNetworkResponse(response: NetworkResponse): Response<Pair<String, Map<String, String>>> {
            return try {
                var str: String
                val charset: String = HttpHeaderParser.parseCharset(response.headers)
                str = String(response.data, Charset.forName(charset))
                str = str.trim()
                Response.success(
                        Pair(str, response.headers), HttpHeaderParser.parseCacheHeaders(
                        response))
            } catch (e: Exception) {
                Response.error(ParseError(e))
            }
        }
    }

    fun sendRequest(
        method: Int, url: String?, body: String?,
        headers: Map<String, String>?, timeout: Int?, listener: ConfigListener?
    ) {
        val pr = PairRequest(method, url, headers, body, { response ->
            if (listener != null) {
                listener.onConfigUpdate(response.first, response.second)
            }
        },  { error ->
            if (listener != null) {
                // A failure that has a network response reports its status code and raw bytes.
                // Without a response, the code is 0 and the error message is passed instead.
                val response = error.networkResponse
                if (response != null) {
                    listener.onConfigChanged(response.statusCode, response.data)
                } else {
                    listener.onConfigChanged(0, error.message)
                }
            }
        })
        // A missing or zero timeout falls back to 20 seconds
        val timeout_ms = if (timeout == null || timeout != 0) (if (timeout != null) timeout * 1000 else 20000) else 20000
        // For example, a timeout of 5 gives 5000 ms for the first attempt. The policy allows one
        // retry with a backoff multiplier of 1.0, and Volley adds timeout times multiplier, so the
        // retry gets 10000 ms.
        val policy = DefaultRetryPolicy(timeout_ms, 1, 1.0f)
        pr.setRetryPolicy(policy)
        addToRequestQueue(pr)
    }

    fun <T> addToRequestQueue(req: Request<T>?) {
        val requestQueue: RequestQueue? = getRequestQueue()
        requestQueue?.add(req)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: VolleyHelper? = null

        /**
         * Synchronized so that concurrent first calls create only one instance. The first caller's
         * context is kept for all later calls.
         */
        @Synchronized
        fun getInstance(applicationContext: Context): VolleyHelper? {
            if (instance == null) {
                instance = VolleyHelper(applicationContext)
            }
            return instance
        }

        val isVolleyAvailable: Boolean
            get() {
                var available = false
                try {
                    MercLogger.logDebug("Volley library is available")
                    available = true
                } catch (ignored: ClassNotFoundException) {
                    MercLogger.logDebug("Using Default network library for network " +
                            "call")
                }
                return available
            }
    }
}
