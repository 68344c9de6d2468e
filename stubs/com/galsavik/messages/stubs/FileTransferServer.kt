package com.galsavik.messages.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.security.MessageDigest
import java.util.Collections
import java.util.UUID

/**
 * Stand-in of the operator's RCS file-transfer server (HTTP file upload, not reachable here), served by LocalServer
 * at rcs/ft. An upload (POST) is answered with a digest challenge (MD5, qop auth); one whose Authorization answers a
 * challenge it gave for the credentials of server/ft-credentials (user:password) has its multipart File part stored
 * ([uploads]) and described in the file-info XML that the app hands on to the stack, with a data URL on this server,
 * which a GET then serves. [serve] points the stack config's ft_http_cs_uri (ims.ft_http_cs_uri) at it.
 */
object FileTransferServer {
    /** A stored file: the sender's transfer id (tid), its name, content type and bytes, the user who sent it, the id it is served under. */
    class Upload(val tid: String, val name: String, val contentType: String, val bytes: ByteArray, val user: String, val id: String)

    val uploads: MutableList<Upload> = Collections.synchronizedList(mutableListOf())
    private val nonces: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    fun serve(http: HttpServer, url: String, credentials: File) {
        uploads.clear()
        val (user, password) = credentials.readText().trim().split(':', limit = 2)
        http.createContext("/rcs/ft") { exchange ->
            val authorization = exchange.requestHeaders.getFirst("Authorization")
            val body = exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
            if (exchange.requestMethod == "GET") {
                val upload = uploads.firstOrNull { it.id == exchange.requestURI.path.substringAfterLast('/') }
                if (upload == null) exchange.sendResponseHeaders(404, -1)
                else respond(exchange, upload.contentType, upload.bytes)
            } else if (authorization == null || !answers(authorization, exchange.requestMethod, user, password)) {
                val nonce = UUID.randomUUID().toString().replace("-", "").also { nonces += it }
                exchange.responseHeaders.add("WWW-Authenticate", "Digest realm=\"rcs\", qop=\"auth\", nonce=\"$nonce\"")
                exchange.sendResponseHeaders(401, -1)
            } else {
                val boundary = exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
                val parts = body.split("--$boundary").associate {
                    Regex("name=\"([^\"]+)\"").find(it)?.groupValues?.get(1) to (it.substringBefore("\r\n\r\n") to it.substringAfter("\r\n\r\n", "").removeSuffix("\r\n"))
                }
                val (head, content) = parts["File"]!!
                val name = Regex("filename=\"?([^\";\r\n]+)").find(head)?.groupValues?.get(1) ?: "file"
                val type = Regex("Content-Type: *(\\S+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream"
                val upload = Upload(parts["tid"]?.second.orEmpty(), name, type, content.toByteArray(Charsets.ISO_8859_1), user, UUID.randomUUID().toString())
                uploads += upload
                respond(exchange, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><file><file-info type=\"file\">" +
                    "<file-size>${upload.bytes.size}</file-size><file-name>$name</file-name><content-type>$type</content-type>" +
                    "<data url=\"${url}rcs/ft/${upload.id}\"/></file-info></file>").toByteArray())
            }
            exchange.close()
        }
        System.setProperty("ims.ft_http_cs_uri", url + "rcs/ft")
    }

    /** Whether [authorization] answers one of the challenges given, for [user] and [password] (RFC 2617, qop auth). */
    private fun answers(authorization: String, method: String, user: String, password: String): Boolean {
        val p = Regex("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]+))").findAll(authorization).associate { it.groupValues[1] to it.groupValues[2] + it.groupValues[3] }
        val ha1 = md5("$user:${p["realm"]}:$password")
        val ha2 = md5("$method:${p["uri"]}")
        return p["username"] == user && p["nonce"] in nonces && p["response"] == md5("$ha1:${p["nonce"]}:${p["nc"]}:${p["cnonce"]}:${p["qop"]}:$ha2")
    }

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun respond(exchange: HttpExchange, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
