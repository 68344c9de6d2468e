package com.galsavik.messages.stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections

/**
 * Stand-in for the ad server (a host that is not rebuilt): a small server on this machine that serves the
 * files of its own folder (stubs/adserver) and keeps each request it gets ([requests]: path and query), so
 * the trackers and error pings the app sends can be seen. An ad request (`/delivery?adspot=ID&...`) gets the
 * ad of that spot, `delivery/NAME.json` (native), `.html` or `.xml` (VAST), NAME being the spot's entry in [ads]
 * or else its id, with the reply headers listed in `delivery/NAME.headers` (`name: value` lines); a spot with no file gets no ad (204, empty body). In the text
 * files it serves, `${server}` stands for its own address. The app reaches it through the ad server setting
 * (system property `jioads.server`), set to [url] by [start].
 */
class AdServer(private val root: File = File(System.getProperty("user.dir")).resolveSibling("stubs/adserver")) : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)

    /** Each request's path with its query, in the order they came. */
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** The ad each spot gets, by file name in delivery/ (a spot not named here gets the files of its own id). */
    val ads: MutableMap<String, String> = Collections.synchronizedMap(HashMap())

    /** The server's address, e.g. http://localhost:41234 */
    val url: String get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val uri = exchange.requestURI
            requests.add(uri.path + (uri.rawQuery?.let { "?$it" } ?: ""))
            val file = if (uri.path == "/delivery") {
                val spot = uri.rawQuery?.split('&')?.firstOrNull { it.startsWith("adspot=") }?.substringAfter('=') ?: ""
                val name = ads[spot] ?: spot
                listOf("json", "html", "xml").map { File(root, "delivery/$name.$it") }.firstOrNull { it.isFile }
                    ?.also { ad ->
                        File(root, "delivery/$name.headers").takeIf { it.isFile }?.readLines()?.filter { ':' in it }?.forEach {
                            exchange.responseHeaders.add(it.substringBefore(':').trim(), it.substringAfter(':').trim())
                        }
                        exchange.responseHeaders.add("Content-Type", contentType(ad))
                    }
            } else {
                File(root, uri.path.trimStart('/')).canonicalFile.takeIf { it.isFile && it.path.startsWith(root.canonicalPath) }
            }
            val body = when {
                file == null -> null
                file.extension in setOf("json", "html", "xml") -> file.readText().replace("\${server}", url).toByteArray()
                else -> file.readBytes()
            }
            val code = if (body != null) 200 else if (uri.path == "/delivery") 204 else 404
            exchange.sendResponseHeaders(code, if (body == null || body.isEmpty()) -1 else body.size.toLong())
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
    }

    private fun contentType(file: File) = when (file.extension) {
        "json" -> "application/json"
        "html" -> "text/html"
        else -> "application/xml"
    }

    /** The app's ad server setting points at this server. */
    fun start(): AdServer = apply { System.setProperty("jioads.server", url) }

    override fun close() {
        System.clearProperty("jioads.server")
        server.stop(0)
    }
}
