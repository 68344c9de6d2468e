package unnamed

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.net.URI
import java.util.concurrent.TimeUnit

/**
 * A WebSocket client to one server URI. Subclasses receive the connection's events; connect()
 * opens it in the background with the timeouts set before.
 */
abstract class WebSocketConnection(private val serverUri: URI) {
    private var connectTimeoutMillis = 0
    private var readTimeoutMillis = 0
    private var socket: WebSocket? = null

    abstract fun onOpen()

    abstract fun onTextReceived(msg: String)

    abstract fun onBinaryReceived(msg: ByteArray)

    abstract fun onPingReceived(msg: ByteArray)

    abstract fun onPongReceived(msg: ByteArray)

    abstract fun onException(ex: Exception)

    abstract fun onCloseReceived()

    fun setConnectTimeout(milliseconds: Int) {
        connectTimeoutMillis = milliseconds
    }

    fun setReadTimeout(milliseconds: Int) {
        readTimeoutMillis = milliseconds
    }

    fun connect() {
        val client = OkHttpClient.Builder()
            .connectTimeout(connectTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(readTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            .build()
        val request = Request.Builder().url(serverUri.toString()).build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                this@WebSocketConnection.onOpen()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                onTextReceived(text)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                onBinaryReceived(bytes.toByteArray())
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                onCloseReceived()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                onException(t as? Exception ?: Exception(t))
            }
        })
    }

    fun send(message: String) {
        socket?.send(message)
    }

    fun close() {
        socket?.close(1000, null)
        socket = null
    }
}
