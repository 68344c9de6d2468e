/*
 * Downloads a URL into a directory and returns the saved file's path, which it also keeps in
 * savedPath. On HTTP 200 it picks a file name from the argument, the URL or the vCard content
 * type, and switches to the sticker directory for sticker content. It adds a numbered prefix until
 * the name is free, checks that the target stays inside the directory, and streams the body in
 * 4096-byte blocks. An IOException mentioning EEXIST triggers a second download under a
 * timestamped name in saveDir; other failures set savedPath to an empty string.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class MediaDownloader {
    var savedPath: String? = null
    var fallbackPath: String? = null

    /**
     * This method can download a file from a URL
     */
    fun downloadFile(fileURL: String, saveDir: String, stickerFilePath: String, fname: String): String? {
        AppLogger.debugTag()
        """fileURL = $fileURL"""
        // Nullable so the finally block disconnects only when a connection was opened.
        var httpConn: HttpURLConnection? = null
        try {
            var fileName = fname
            val url = URL(fileURL)
            httpConn = url.openConnection() as HttpURLConnection
            val responseCode = httpConn.responseCode

            // always check HTTP response code first
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // for debugging we can display http headers
                logHeaders(httpConn, false)
                val disposition = httpConn.getHeaderField("Content-Disposition")
                val contentType = httpConn.contentType
                val contentLength = httpConn.getHeaderField("Content-Length")
                // An empty fname takes the text after the last slash plus ".jpg", so
                // ".../pics/cat" gives "cat.jpg".
                if (fname.isEmpty()) {
                    // extracts file name from URL
                    fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1,
                            fileURL.length) + ".jpg"
                }
                AppLogger.debugTag()
                "fileName = $fileName, $contentType"

                // Compared in lower case, so "Text/X-VCard" also renames the file to
                // received_contact.vcf.
                val value = contentType.lowercase()
                if (value  == "text/x-vcard") {
                    fileName = "received_contact.vcf"
                }
                // opens input stream from the HTTP connection
                val inputStream = httpConn.inputStream
                var savePathFi = saveDir
                // The content-type check is case-sensitive; the name check matches ".sticker"
                // anywhere in the name.
                if (contentType == "image/sticker" || fileName.contains(".sticker")) {
                    savePathFi = stickerFilePath
                }
                var savePathwithFile = savePathFi + File.separator + fileName
                var index = 1
                // If "a.jpg" exists it tries "(1)a.jpg", then "(2)a.jpg", and so on until a free
                // name is found.
                while (File(savePathwithFile).exists()) {
                    val temp = "($index)$fileName"
                    savePathwithFile = savePathFi + File.separator + temp
                    index++
                }
                // Throws SecurityException when the canonical target leaves savePathFi, for
                // example with an fname containing "../". That lands in the generic catch, which
                // returns an empty path.
                requireInsideDir(savePathFi, savePathwithFile)
                // opens an output stream to save into file
                inputStream.use {
                    FileOutputStream(savePathwithFile).use { outputStream ->
                        var bytesRead = -1
                        val buffer = ByteArray(4096)
                        // read returns -1 at the end of the stream; each write copies only the
                        // bytesRead bytes filled in that block.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                        }
                    }
                }
                savedPath = savePathwithFile
            } else {
                AppLogger.debugTag()
                """No file to download. Server replied HTTP code: ${httpConn.getResponseCode()}"""
            }
            httpConn.disconnect()
        } catch (e: IOException) {
            AppLogger.debugTag()
            """IO failure : ${e.message}"""
            // Cleared first so that a failed or skipped retry still returns an empty string.
            savedPath = ""
            try {
                // Retries only when the message contains EEXIST. It opens a new connection and
                // writes to saveDir with the current millisecond time prefixed to fname, so time
                // 123 and "pic.jpg" give "123pic.jpg".
                if (e.message?.contains("EEXIST") ?: false) {
                    val url = URL(fileURL)
                    val urlconnection = (url.openConnection() as HttpURLConnection)
                    try {
                        val localfile = saveDir + File.separator + System.currentTimeMillis() + fname
                        requireInsideDir(saveDir, localfile)
                        FileOutputStream(localfile).use { fileOutputStream ->
                            val buffer = ByteArray(4096)
                            urlconnection.inputStream.use { inputStream ->
                                var bufferlength = 0
                                while (inputStream.read(buffer).also { bufferlength = it } != -1) {
                                    fileOutputStream.write(buffer, 0, bufferlength)
                                }
                            }
                        }
                        savedPath = localfile
                    } finally {
                        // Disconnects the retry connection whether or not the copy succeeded.
                        urlconnection.disconnect()
                    }
                }
            } catch (eIO: Exception) {
                AppLogger.debugTag()
                """inside IO : ${eIO.message}"""
            }
        } catch (e1: Exception) {
            AppLogger.debugTag()
            """JavaLangException : ${e1.message}"""
            savedPath = ""
        } finally {
            httpConn?.disconnect()
        }
        AppLogger.debugTag()
        """join:$savedPath join:$fallbackPath"""
        return savedPath

    }

    /**
     * Canonical paths resolve ".." and symlinks. The trailing separator keeps a sibling such as
     * "/data/dir2" from matching the base "/data/dir".
     */
    private fun requireInsideDir(baseDir: String, path: String) {
        val basePath = File(baseDir + File.separator).canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        if (!File(path).canonicalPath.startsWith(prefix)) {
            throw SecurityException("File path is outside of the target directory")
        }
    }

    @Throws(IOException::class)
    fun logHeaders(httpConn: HttpURLConnection?, pretty: Boolean) {
        try {
            AppLogger.headerTag()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val sb = StringBuilder()
        // Throws NullPointerException when httpConn is null.
        val headerFields = httpConn!!.headerFields
        // Joins each named header's values with ", " into one line; entries with a null key are
        // skipped.
        for ((key, value) in headerFields) {
            if (key != null) {
                sb.append(key)
                sb.append(": ")
                if (value.isNotEmpty()) {
                    sb.append(value[0])
                }
                for (i in 1 until value.size) {
                    sb.append(", ")
                    sb.append(value[i])
                }
                sb.append("\n")
            }
        }
        AppLogger.headerTag()

    }

    companion object
}
