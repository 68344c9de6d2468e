package com.galsavik.messages.stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64

/**
 * Stand-in of the app's HTTP servers (not reachable here): the CDN config, the sticker catalogue, the chatbot
 * directory, the bot profiles and the RCS file-transfer server (FileTransferServer, at rcs/ft), served from the files of
 * stubs/server/ on a free port of this machine. A path maps
 * to its file; a bot profile (rcs/bot?id=X) to rcs/bot/X.json (X with characters other than letters, digits, @ . -
 * as _). The chatbot paths (rcs/) take only the Basic credentials of server/credentials (user:password) and answer
 * others with 401. "{server}" in a served text file stands for the server's own address. [start] points the app's
 * hosts at it: the setting messages.server (BuildConfig.SERVER_URL) and the stack config's chatbot directory and
 * sticker catalogue (ims.chatbot_directory, ims.sticker_catalog_url). [requests] lists what was asked ("path user").
 */
object LocalServer {
    private var server: HttpServer? = null
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private val folder: File by lazy {
        generateSequence(File("").absoluteFile) { it.parentFile }.map { File(it, "stubs/server") }.first { it.isDirectory }
    }

    fun start(): String {
        stop()
        requests.clear()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val url = "http://localhost:${http.address.port}/"
        val credentials = File(folder, "credentials").readText().trim()
        http.createContext("/") { exchange ->
            val path = exchange.requestURI.path.trimStart('/')
            val user = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Basic ")
                ?.let { String(Base64.getDecoder().decode(it)) }
            requests += "$path ${user?.substringBefore(':')}"
            val id = exchange.requestURI.rawQuery?.split('&')?.firstOrNull { it.startsWith("id=") }
                ?.let { URLDecoder.decode(it.substring(3), "UTF-8").replace(Regex("[^A-Za-z0-9@.-]"), "_") }
            val file = File(folder, if (path == "rcs/bot" && id != null) "rcs/bot/$id.json" else path)
            when {
                path.startsWith("rcs/") && user != credentials -> exchange.sendResponseHeaders(401, -1)
                !file.isFile || !file.canonicalPath.startsWith(folder.canonicalPath) -> exchange.sendResponseHeaders(404, -1)
                else -> {
                    val bytes = if (file.extension !in setOf("png", "wav")) file.readText().replace("{server}", url).toByteArray()
                        else file.readBytes()
                    exchange.responseHeaders.add("Content-Type", java.net.URLConnection.guessContentTypeFromName(file.name) ?: "text/plain")
                    exchange.sendResponseHeaders(200, bytes.size.toLong())
                    exchange.responseBody.write(bytes)
                }
            }
            exchange.close()
        }
        FileTransferServer.serve(http, url, File(folder, "ft-credentials"))
        http.start()
        server = http
        System.setProperty("messages.server", url)
        System.setProperty("ims.chatbot_directory", url)
        System.setProperty("ims.sticker_catalog_url", url + "stickers/catalog.xml")
        return url
    }

    fun stop() {
        server?.stop(0)
        server = null
        listOf("messages.server", "ims.chatbot_directory", "ims.sticker_catalog_url", "ims.ft_http_cs_uri").forEach { System.clearProperty(it) }
    }
}
