package com.galsavik.messages.stubs

import java.io.DataInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.security.MessageDigest
import java.util.Base64
import java.util.Collections
import kotlin.concurrent.thread

/**
 * Stand-in of the cell-id ("WhereAmI") server (not reachable here): a socket of this machine in front of LocalServer,
 * as the app makes both its addresses from the setting messages.server (BuildConfig.SERVER_URL). GET /WhereAmI/auth
 * gives a new token ([tokens]); the WebSocket WhereAmI/subscribe takes a subscription "AT+SUB=1,<IMSI>,<token>,<time>"
 * ([subscriptions]) and answers the cell the subscriber is in, "AT+LOC=<MCC MNC of the IMSI>-<cell>", or
 * "ERROR 401 Unauthorized" for a token it did not give or has [revoked]. Every other connection goes on to LocalServer.
 * [start], after LocalServer's, points messages.server at it; [stop] points it back.
 */
object CellIdServer {
    var cell = "1234"
    val tokens: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val revoked: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    val subscriptions: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private var server: ServerSocket? = null
    private var back: String? = null

    fun start(): String {
        stop()
        listOf(tokens, revoked, subscriptions).forEach { it.clear() }
        val local = System.getProperty("messages.server")
        val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            while (true) {
                val client = try { socket.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { client.use { runCatching { answer(it, URI(local).port) } } }
            }
        }
        server = socket
        back = local
        return "http://localhost:${socket.localPort}/".also { System.setProperty("messages.server", it) }
    }

    fun stop() {
        server?.close()
        server = null
        back?.let { System.setProperty("messages.server", it) }
        back = null
    }

    private fun answer(client: Socket, localPort: Int) {
        val input = DataInputStream(client.getInputStream())
        val out = client.getOutputStream()
        val head = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
        val key = head.firstOrNull { it.startsWith("Sec-WebSocket-Key:", true) }?.substringAfter(':')?.trim()
        when {
            key != null -> subscribe(input, out, key)
            head.firstOrNull()?.startsWith("GET /WhereAmI/auth ") == true -> {
                val token = "wai-token-${tokens.size + 1}".also { tokens += it }
                val body = """{"token": "$token"}"""
                out.write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${body.length}\r\nConnection: close\r\n\r\n$body".toByteArray())
            }
            // Passed on whole, on a connection of its own
            head.isNotEmpty() -> Socket(InetAddress.getLoopbackAddress(), localPort).use { local ->
                val request = head.filterNot { it.startsWith("Connection:", true) } + "Connection: close"
                local.getOutputStream().write(request.joinToString("\r\n", postfix = "\r\n\r\n").toByteArray(Charsets.ISO_8859_1))
                thread(isDaemon = true) { runCatching { input.copyTo(local.getOutputStream()) } }
                local.getInputStream().copyTo(out)
            }
        }
    }

    /** The WebSocket handshake, the client's one (masked) text frame, the answer and a close frame. */
    private fun subscribe(input: DataInputStream, out: OutputStream, key: String) {
        val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        input.read()
        val length = (input.read() and 0x7f).let { if (it == 126) input.readUnsignedShort() else it }
        val mask = ByteArray(4).also { input.readFully(it) }
        val payload = ByteArray(length).also { input.readFully(it) }
        val subscription = String(ByteArray(length) { (payload[it].toInt() xor mask[it % 4].toInt()).toByte() })
        subscriptions += subscription
        val fields = subscription.split(",")
        val token = fields.getOrElse(2) { "" }
        val reply = if (token in tokens && token !in revoked) "AT+LOC=${fields[1].take(6)}-$cell" else "ERROR 401 Unauthorized"
        out.write(byteArrayOf(0x81.toByte(), reply.length.toByte()) + reply.toByteArray() + byteArrayOf(0x88.toByte(), 0))
        while (input.read() != -1) { }
    }
}
