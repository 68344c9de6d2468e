package com.galsavik.messages.stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

/**
 * Stand-in for the app's HTTP servers (here: the sticker catalogue and its sticker files): a small server on
 * this machine that serves the files of its own folder (stubs/server) by path. In the text files it serves
 * (.xml, .json) `${server}` stands for its own address, so a catalogue can name the files next to it. The
 * app reaches it through the settings that hold its hosts (the sticker catalogue URL), set to [url].
 */
class LocalServer(private val root: File) : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)

    /** The server's address, e.g. http://localhost:41234 */
    val url: String get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val file = File(root, exchange.requestURI.path.trimStart('/')).canonicalFile
            val body = when {
                !file.isFile || !file.path.startsWith(root.canonicalPath) -> null
                file.extension in setOf("xml", "json") -> file.readText().replace("\${server}", url).toByteArray()
                else -> file.readBytes()
            }
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
