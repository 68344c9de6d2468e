/*
 * Sends a message's attached file to a file-transfer server as a multipart/form-data body, then
 * passes the server's reply to a one-to-one or group transfer call and records a sent (status 0)
 * or failed (status 1) StatusHolder. Each upload makes two requests: a first one with no body,
 * whose 401 challenge feeds DigestAuthentication, and a second one on a new connection that
 * carries the Authorization header and the body. That body holds a tid part, an optional video
 * thumbnail part and the file part. uploadFile first checks RCS registration and then, like
 * uploadSmsAsync, moves the blocking work of uploadFileToServer or uploadSms onto a background
 * scheduler. The helpers for boundary text, thumbnail shrinking and response reading share the one
 * maxBytes limit held in the companion object.
 */
package com.galsavik.messages.job

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.galsavik.messages.JioMessageApplication
import com.vallelia.android.juiceinterface.JuiceInterface
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.ByteBuffer
import java.util.Random
import unnamed.ChatMessageRepository
import unnamed.MarkStatusUseCase
import unnamed.Message
import unnamed.RcsRegistrationManager
import unnamed.RealmRepository
import unnamed.StatusHolder
import unnamed.StringUtils2
import io.reactivex.Flowable
import com.albroco.barebonesdigest.DigestAuthentication
import io.reactivex.schedulers.Schedulers

/**
 * Has no instance members: every function lives in the companion object, is called on the class,
 * and shares only the maxBytes limit.
 */
class FileMessageUploader {

    companion object {
        /*
        File Upload utils
         */
        private val randomChars = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
        /**
         * Byte limit for video thumbnails: a larger thumbnail is shrunk, and compressBitmap keeps
         * lowering JPEG quality until its output is below it. Nothing shown assigns it after
         * start, so it stays 10000.
         */
        private var maxBytes = 10000

        /**
         * Re-encodes the bitmap as JPEG at falling quality and returns the first encoding smaller
         * than maxBytes. At least one pass always runs. Example with maxBytes 10000: 14000 bytes
         * at quality 100, 11500 at 95 and 9200 at 90, so the 9200-byte array from quality 90 is
         * returned.
         */
        fun compressBitmap(bitmap: Bitmap): ByteArray {
            var quality = 100
            var stream: ByteArrayOutputStream
            var data: ByteArray

            do {
                // A fresh stream on each pass, so data holds only the current encoding rather than
                // all attempts appended together.
                stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
                data = stream.toByteArray()
                // Lowered after encoding, so the returned data came from a quality 5 above this
                // variable's final value.
                quality -= 5
                RcsRegistrationManager.getLogTag()
            } while (data.size >= getMaxBytes())
            return data
        }

        /**
         * Copies the bitmap's raw pixel memory, not an encoded image, into an array of exactly
         * byteCount bytes. The layout follows the bitmap's own config, for example 4 bytes per
         * pixel for ARGB_8888.
         */
        fun bitmapToBytes(bitmap: Bitmap): ByteArray {
            val byteCount = bitmap.byteCount
            val byteBuffer = ByteBuffer.allocate(byteCount)
            val byteArray = ByteArray(byteCount)
            bitmap.copyPixelsToBuffer(byteBuffer)
            // copyPixelsToBuffer leaves the position at the end. Rewinding to 0 lets get read all
            // the bytes instead of failing with a BufferUnderflowException.
            byteBuffer.rewind()
            byteBuffer.get(byteArray)
            return byteArray
        }

        /**
         * Builds a string of random length from 0 to maxLength - 1, each character picked from the
         * 64 in randomChars. So randomString(12) gives 0 to 11 characters and may be empty.
         * maxLength must be positive, because Random.nextInt throws IllegalArgumentException for a
         * bound of 0 or less.
         */
        fun randomString(maxLength: Int): String {
            val result = StringBuilder()
            val random = Random()
            val length = random.nextInt(maxLength)
            for (i in 0 until length) {
                result.append(randomChars[random.nextInt(randomChars.size)])
            }
            return result.toString()
        }

        /**
         * Accessor that both uploads and compressBitmap use to read the shared limit.
         */
        fun getMaxBytes(): Int {
            return maxBytes
        }

        /**
         * Returns the response body as one string. It reads from the input stream for 2xx codes
         * and from the error stream otherwise. conn must not be null. If reading the status code
         * throws an IOException, the exception is printed and an empty string is returned.
         */
        @Throws(IOException::class)
        fun readResponseBody(conn: HttpURLConnection?): String {
            var inputStream: BufferedReader? = null

            try {
                // Any code from 200 to 299 counts as success here, so a 300 or 500 reply is read
                // from errorStream instead.
                inputStream = if (conn!!.responseCode in 200..299) {
                    BufferedReader(InputStreamReader(conn.inputStream))
                } else {
                    BufferedReader(InputStreamReader(conn.errorStream))
                }
            } catch (ioException: IOException) {
                ioException.printStackTrace()
            }

            val response = StringBuilder()
            if (inputStream != null) {
                // use closes the reader, and with it the connection's stream, once all lines are
                // read, even if a read throws.
                inputStream.use { reader ->
                    var inputLine: String?
                    while (reader.readLine().also { inputLine = it } != null) {
                        // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                        response.append(inputLine)
                    }
                }
            }
            return response.toString()
        }

        /**
         * Forces the response by reading the status line and collects the header fields into text.
         * It then returns the body through readResponseBody when shouldLogResponseBody is true, or
         * an empty string otherwise. The uploads call it with false on the challenge request and
         * with true on the authenticated one, whose body becomes the transfer data.
         */
        @Throws(IOException::class)
        fun logResponse(conn: HttpURLConnection?, shouldLogResponseBody: Boolean): String {

            try {
                RcsRegistrationManager.getLogTag()
                // Reading the status line sends the request if it has not been sent yet
                conn!!.responseCode
                conn.responseMessage
            } catch (ioException: IOException) {
                // An IOException here is only printed; the header and body reads below then still
                // run on the same connection.
                ioException.printStackTrace()
            }

            val headers = StringBuilder()
            // conn must not be null; headerFields maps each header name to its list of values.
            val allHeaders = conn!!.headerFields
            for ((headerName, headerValue) in allHeaders) {
                // HttpURLConnection reports the status line under a null key, which is left out
                // here.
                if (headerName != null) {
                    headers.append(headerName).append(": ")
                    val headerValueIterator = headerValue.iterator()
                    if (headerValueIterator.hasNext()) {
                        // Values of one header are joined with ", ", so a header with values a and
                        // b becomes "Set-Cookie: a, b" on its own line.
                        headers.append(headerValueIterator.next())
                        while (headerValueIterator.hasNext()) {
                            headers.append(", ").append(headerValueIterator.next())
                        }
                    }
                    headers.append("\n")
                }
            }
            RcsRegistrationManager.getLogTag()
            return if (shouldLogResponseBody) {
                readResponseBody(conn)
            } else {
                ""
            }
        }

        /**
         * Upload File Only Asynchronous
         */
        fun uploadSmsAsync(sms: Message, chatStatus: MarkStatusUseCase, tid: String) {
            // Runs uploadSms on the io scheduler and returns at once. The mapped value is
            // discarded, so the caller learns the outcome only through the StatusHolder that
            // uploadSms passes to chatStatus.
            Flowable.just(sms).subscribeOn(Schedulers.io())
                .map {
                    RcsRegistrationManager.getLogTag()
                    uploadSms(sms, chatStatus, tid)
                }
                .subscribe()
        }

        /**
         * Upload File To Server and
         * report the transfer status of the message
         */
        fun uploadFileToServer(smsTemp: Message, chatStatus: MarkStatusUseCase?, chatRepository: ChatMessageRepository?, context: Context, id: Long) {
            // Both requests go to the configured file-transfer URL with a trailing slash added.
            val serverURL = RcsRegistrationManager.getFileTransferUrl()+"/"
            // The message is loaded again by id, and every later field comes from that stored
            // copy. When no message has this id, the method returns without sending or recording
            // any status.
            val sms = RealmRepository.instance.getMessageById(id) ?: return

            RcsRegistrationManager.getLogTag()
            var boundary = "4a810acf-00f7-4e39-b106-"
            // The multipart boundary is a fixed prefix plus 0 to 11 random characters from
            // randomString, made fresh for each upload.
            boundary += randomString(12)
            // Quoted only in the Content-Type header. The delimiter lines in the body use the bare
            // boundary, as multipart quoting allows.
            val formattedBoundary = "\"$boundary\""
            val crlf = "\r\n"
            val twoHyphens = "--"
            // Caps each file read at 1 MiB (1048576 bytes).
            val maxBufferSize = 1024 * 1024
            RcsRegistrationManager.getLogTag()
            sms.readLabel()
            // Declared outside the try so the finally block can disconnect both connections and
            // close the file, whatever point the upload reached.
            var connection: HttpURLConnection? = null
            var retryConnection: HttpURLConnection? = null
            var fileStream: FileInputStream? = null
            // Set when the upload went wrong, the message is then marked as failed
            var isUploadFailed = false

            try {
                val url = URL(serverURL)
                val outputStream = ByteArrayOutputStream()
                // The first request carries headers only; its purpose is to draw the digest
                // challenge from the server.
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true

                connection.setRequestProperty("Accept", "*/*")
                connection.setRequestProperty("User-Agent", "IM-client/OMA1.0 sams/noblelte-7.0 RCSAndrd/5.2.2 COMLib/4.4.24.1")
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$formattedBoundary")

                connection.doInput = true
                connection.connect()
                RcsRegistrationManager.getLogTag()
                // Reading the status here sends this first request with no body. The upload below
                // only happens when the server answers it with 401. Any other status marks the
                // message failed, with no upload.
                logResponse(connection, false)

                try {
                    // Only a 401 challenge leads to the upload; the else branch at the end sets
                    // isUploadFailed.
                    if (connection.responseCode == 401) {
                        // A new connection is opened because an HttpURLConnection cannot send a
                        // second request once its response has been read.
                        val retryResponse = url.openConnection() as HttpURLConnection
                        retryConnection = retryResponse
                        retryResponse.doInput = true
                        retryResponse.doOutput = true
                        retryResponse.useCaches = false
                        retryResponse.requestMethod = "POST"
                        // Reads the challenge from the first response's WWW-Authenticate header.
                        // The username and password set below are then used to answer it.
                        val authentication = DigestAuthentication.fromResponse(connection)
                        authentication.username(RcsRegistrationManager.getUsername()).password(RcsRegistrationManager.getPassword())
                        retryResponse.setRequestProperty("Accept", "*/*")
                        // The digest answer is bound to a method and the URL path, so it is
                        // computed after the credentials are set and before the body is written.
                        retryResponse.setRequestProperty("Authorization", authentication.getAuthorizationForRequest("POST", connection.url.path))
                        retryResponse.setRequestProperty("Content-Type", "multipart/form-data;boundary=$formattedBoundary")
                        retryResponse.setRequestProperty("User-Agent", "IM-client/OMA1.0 sams/noblelte-7.0 RCSAndrd/5.2.2 COMLib/4.4.24.1")
                        // Asks the server to accept the headers before the body is sent.
                        retryResponse.setRequestProperty("Expect", "100-continue")
                        // No fixed-length or chunked streaming mode is set. So HttpURLConnection
                        // holds everything written to dos in memory and sends it when the response
                        // is first read in logResponse.
                        val dos = DataOutputStream((retryResponse).outputStream)

                        // contentType holds the whole header line, not just the media type, and,
                        // when set, is written as it is into each part. It stays null when the display name is
                        // null or its extension is not in this list.
                        var contentType: String? = null
                        // Matching ignores case and the first suffix that fits wins. For example,
                        // "Clip.MP4" gets video/mp4 and "notes.txt" gets application/octet-stream.
                        val displayName = sms.readDisplayName()
                        if (displayName != null) {
                            if (displayName.endsWith(".jpeg", true))
                                contentType = "Content-Type: image/jpeg"
                            else if (displayName.endsWith(".jpg", true))
                                contentType = "Content-Type: image/jpg"
                            else if (displayName.endsWith(".sticker", true))
                                contentType = "Content-Type: image/sticker"
                            else if (displayName.endsWith(".png", true))
                                contentType = "Content-Type: image/png"
                            else if (displayName.endsWith(".gif", true))
                                contentType = "Content-Type: image/gif"
                            else if (displayName.endsWith(".mp4", true))
                                contentType = "Content-Type: video/mp4"
                            else if (displayName.endsWith(".amr", true))
                                contentType = "Content-Type: audio/amr"
                            else if (displayName.endsWith(".3gp", true))
                                contentType = "Content-Type: audio/3gp"
                            else if (displayName.endsWith(".mp3", true))
                                contentType = "Content-Type: audio/mp3"
                            else if (displayName.endsWith(".txt", true))
                                contentType = "Content-Type: application/octet-stream"
                            else if (displayName.endsWith(".pdf", true))
                                contentType = "Content-Type: application/pdf"
                            else if (displayName.endsWith(".doc", true))
                                contentType = "Content-Type: application/msword"
                            else if (displayName.endsWith(".xlsx", true))
                                contentType = "Content-Type: application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                            else if (displayName.endsWith(".xls", true))
                                contentType = "Content-Type: application/vnd.ms-excel"
                            else if (displayName.endsWith(".ppt", true))
                                contentType = "Content-Type: application/vnd.ms-powerpoint"
                            else if (displayName.endsWith(".vcf", true))
                                contentType = "Content-Type: text/x-vcard"
                            else if (displayName.endsWith(".apk", true))
                                contentType = "Content-Type: application/vnd.android.package-archive"
                        }
                        // Stays null unless compressBitmap runs below, and then holds the
                        // thumbnail's JPEG bytes.
                        var data: ByteArray? = null
                        // First part: the form field tid, whose value is the message's label. Each
                        // part opens with "--", the boundary and CRLF, followed by its headers, an
                        // empty line and its content.
                        dos.writeBytes(twoHyphens + boundary + crlf)
                        dos.writeBytes("Content-Disposition: form-data; name=\"tid\"$crlf")
                        dos.writeBytes("Content-Type: text/plain$crlf")
                        dos.writeBytes(crlf)
                        dos.writeBytes(sms.readLabel()+crlf)

                        var bitmap: Bitmap? = null
                        try {
                            RcsRegistrationManager.getLogTag()
                            // The thumbnail part is tried only for video files. The step has its
                            // own try, so any failure in it still leaves the file part to be
                            // written.
                            if (contentType != null && contentType.startsWith("Content-Type: video/")) {
                                // The file path from readGreeting is parsed as a Uri so
                                // MediaPlayer can report the length in milliseconds, which is cut
                                // to whole seconds here.
                                val mp = MediaPlayer.create(context, Uri.parse(sms.readGreeting()))
                                val duration = mp.duration / 1000L
                                // reset and release free the player at once, since only the
                                // duration was needed.
                                mp.reset()
                                mp.release()
                                val file = File(sms.readGreeting())
                                val length = file.length()
                                RcsRegistrationManager.logDetail()
                                RcsRegistrationManager.logDetail()
                                // Bits per second over the whole file: 5,000,000 bytes over 40
                                // seconds gives 5,000,000 * 8 / 40 = 1,000,000.
                                val bitrate = length * 8 / duration
                                RcsRegistrationManager.logDetail()
                                RcsRegistrationManager.logDetail()
                                // MICRO_KIND asks for the smallest thumbnail size.
                                // createVideoThumbnail returns null when no frame can be read,
                                // which skips the part.
                                bitmap = ThumbnailUtils.createVideoThumbnail(sms.readGreeting(), MediaStore.Video.Thumbnails.MICRO_KIND)
                                if (bitmap != null) {
                                    val thumbByteSize = bitmap.byteCount
                                    RcsRegistrationManager.getLogTag()
                                    // Compression runs only when the raw pixel size (byteCount)
                                    // exceeds maxBytes. The part below is written only when that
                                    // happened, because otherwise data is still null.
                                    if (thumbByteSize > getMaxBytes()) {
                                        data = compressBitmap(bitmap)
                                        bitmap.byteCount
                                        RcsRegistrationManager.getLogTag()
                                    }
                                    if (data != null && data.size <= getMaxBytes()) {
                                        dos.writeBytes(twoHyphens + boundary + crlf)
                                        dos.writeBytes("Content-Disposition: form-data; name=\"Thumbnail\";filename=${sms.readDisplayName()}$crlf")
                                        // The thumbnail part is labelled with the file's own video
                                        // content type line.
                                        dos.writeBytes(contentType+crlf)
                                        dos.writeBytes(crlf)
                                        dos.write(data, 0, data.size)
                                        dos.writeBytes(crlf)
                                        RcsRegistrationManager.getLogTag()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            RcsRegistrationManager.getLogTag()
                        }

                        // Last part: the file itself, under the form field File and named with the
                        // display name. It gets a Content-Type line only when one was matched
                        // above.
                        dos.writeBytes(twoHyphens + boundary + crlf)
                        dos.writeBytes("Content-Disposition: form-data; name=\"File\";filename=${sms.readDisplayName()}$crlf")
                        if (contentType != null) dos.writeBytes(contentType+crlf)
                        dos.writeBytes(crlf)

                        // readGreeting is used as the path of the local file to send; a missing
                        // file throws FileNotFoundException, an IOException.
                        val fileInputStream = FileInputStream(sms.readGreeting())
                        // Kept so the finally block can close the stream when an exception skips
                        // the close below.
                        fileStream = fileInputStream

                        // Each chunk is the smaller of the bytes available and 1 MiB, and the
                        // buffer is sized once from the first count. For a 2,500,000-byte file,
                        // the reads give 1,048,576, 1,048,576 and 402,848 bytes. Then available
                        // drops to 0, read returns 0 and the loop ends. An empty file writes no
                        // bytes.
                        var bytesAvailable = fileInputStream.available()
                        RcsRegistrationManager.getLogTag()

                        var bufferSize = minOf(bytesAvailable, maxBufferSize)
                        var buffer = ByteArray(bufferSize)
                        RcsRegistrationManager.getLogTag()

                        // Read file
                        var bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                        while (bytesRead > 0) {
                            dos.write(buffer, 0, bytesRead)
                            bytesAvailable = fileInputStream.available()
                            bufferSize = minOf(bytesAvailable, maxBufferSize)
                            bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                        }
                        // Ends the file content, then writes the closing delimiter: the boundary
                        // with "--" on both sides.
                        dos.writeBytes(crlf)
                        dos.writeBytes(twoHyphens + boundary + twoHyphens + crlf)

                        // This is where the buffered body actually leaves the device. The returned
                        // body text is what the transfer calls below receive.
                        val response = logResponse(retryResponse, true)
                        RcsRegistrationManager.getLogTag()

                        // Success needs status 200 and a non-empty body. A 200 with an empty body
                        // records no status at all, because the failure branch below checks only
                        // the code and isUploadFailed stays false.
                        if (retryResponse.responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(response)) {
                            var result = 0
                            // An empty group means a one-to-one message. A scheduled one is sent
                            // to each of its attachments: there is one transfer call per message
                            // looked up by attachment.messageId, and ids that are not stored are
                            // skipped.
                            if (TextUtils.isEmpty(sms.readGroup())) {
                                if (sms.checkScheduled()) {
                                    val scheduled = sms.readAttachments()
                                    if (scheduled != null) {
                                        for (attachment in scheduled) {
                                            val broadcastSms = RealmRepository.instance.getMessageById(attachment.messageId) ?: continue
                                            RcsRegistrationManager.getLogTag()
                                            // Each call sends to that message's normalized
                                            // address, with its label and the server response;
                                            // result keeps only the last call's value.
                                            result = JuiceInterface.getInstance().Juice1To1TransferFile(RcsRegistrationManager.getSessionId(), StringUtils2.normalize(broadcastSms.getAddress()), broadcastSms.readLabel(), response, "")
                                        }
                                    }
                                } else {
                                    RcsRegistrationManager.getLogTag()
                                    result = JuiceInterface.getInstance().Juice1To1TransferFile(RcsRegistrationManager.getSessionId(), StringUtils2.normalize(sms.getAddress()), sms.readLabel(), response, "")
                                }
                            } else {
                                RcsRegistrationManager.getLogTag()
                                // Group transfers use the message's group, summary and attachment
                                // name, together with its label and the server response.
                                result = JuiceInterface.getInstance().JuiceGroupTransferFile(RcsRegistrationManager.getSessionId(), sms.readGroup(), sms.readSummary(), sms.readAttachmentName(), sms.readLabel(), response)
                            }
                            RcsRegistrationManager.getLogTag()
                            // Status 0 is recorded after the transfer call. It carries the
                            // message's subject text and label, plus the greeting path as
                            // description when present.
                            val statusHolder = StatusHolder()
                            statusHolder.text = sms.readSubjectLineText()
                            statusHolder.title = sms.readLabel()
                            statusHolder.status = 0
                            if (!TextUtils.isEmpty(sms.readGreeting()))
                                statusHolder.description = sms.readGreeting()
                            // For a scheduled message, one status is recorded per attachment,
                            // reusing the same holder with text switched to that attachment's
                            // chatId.
                            if (sms.checkScheduled()) {
                                val attachments = sms.readAttachments()
                                if (attachments != null) {
                                    for (attachment in attachments) {
                                        statusHolder.text = attachment.chatId
                                        // The repository is used only when chatStatus is null;
                                        // when both are null, nothing is recorded.
                                        if (chatStatus == null && chatRepository != null) {
                                            chatRepository.markStatus2(statusHolder)
                                        }
                                        chatStatus?.execute(statusHolder)
                                    }
                                }
                            } else {
                                if (chatStatus == null && chatRepository != null) {
                                    chatRepository.markStatus2(statusHolder)
                                }
                                chatStatus?.execute(statusHolder)
                            }
                        } else {
                            RcsRegistrationManager.getLogTag()
                        }

                        // This check is separate from the body check above. A reply other than 200
                        // records status 1, and no transfer is started for it.
                        if (retryResponse.responseCode == HttpURLConnection.HTTP_OK) {
                            RcsRegistrationManager.getLogTag()
                        } else {
                            //Failed State
                            val statusHolder = StatusHolder()
                            statusHolder.text = sms.readSubjectLineText()
                            statusHolder.title = sms.readLabel()
                            // Status 1 with the same fields as the success status. isUploadFailed
                            // is not set on this path, so the finally block does not record a
                            // second failure.
                            statusHolder.status = 1
                            if (!TextUtils.isEmpty(sms.readGreeting()))
                                statusHolder.description = sms.readGreeting()
                            if (sms.checkScheduled()) {
                                val attachments = sms.readAttachments()
                                if (attachments != null) {
                                    for (attachment in attachments) {
                                        statusHolder.text = attachment.chatId
                                        if (chatStatus == null && chatRepository != null) {
                                            chatRepository.markStatus2(statusHolder)
                                        }
                                        chatStatus?.execute(statusHolder)
                                    }
                                }
                            } else {
                                if (chatStatus == null && chatRepository != null) {
                                    chatRepository.markStatus2(statusHolder)
                                }
                                chatStatus?.execute(statusHolder)
                            }
                        }
                        // These closes run only when no exception occurred; otherwise the finally
                        // block closes the file and disconnects.
                        fileInputStream.close()
                        dos.flush()
                        dos.close()
                        outputStream.flush()
                        outputStream.close()

                        // Frees the thumbnail's pixel memory; the bitmap is not used after this.
                        bitmap?.recycle()
                    } else {
                        // Any first response other than 401 means no upload happens, and the
                        // message is marked failed.
                        isUploadFailed = true
                    }
                } catch (ioException: IOException) {
                    // Any IOException during the authenticated request or the body writing sets
                    // the flag, so the finally block records status 1.
                    isUploadFailed = true
                    ioException.printStackTrace()
                    RcsRegistrationManager.getLogTag()
                } catch (e: Exception) {
                    // Every other exception is handled the same way.
                    isUploadFailed = true
                    e.printStackTrace()
                    RcsRegistrationManager.getLogTag()
                }
            } catch (ex: MalformedURLException) {
                // Thrown by the URL constructor for a malformed configured address. It is a
                // subclass of IOException, so this clause has to come before the IOException one
                // to be reached.
                isUploadFailed = true
                Log.e(RcsRegistrationManager.getLogTag(), ex.message, ex)
            } catch (ioException: IOException) {
                // IOExceptions from opening or connecting the first connection land here.
                isUploadFailed = true
                Log.e(RcsRegistrationManager.getLogTag(), ioException.message, ioException)
            } finally {
                try {
                    // Records status 1 the same way as the non-200 branch above, once per
                    // attachment for a scheduled message.
                    if (isUploadFailed) {
                        RcsRegistrationManager.getLogTag()
                        //Failed State
                        val statusHolder = StatusHolder()
                        statusHolder.text = sms.readSubjectLineText()
                        statusHolder.title = sms.readLabel()
                        statusHolder.status = 1
                        if (!TextUtils.isEmpty(sms.readGreeting()))
                            statusHolder.description = sms.readGreeting()
                        if (sms.checkScheduled()) {
                            val attachments = sms.readAttachments()
                            if (attachments != null) {
                                for (attachment in attachments) {
                                    statusHolder.text = attachment.chatId
                                    if (chatStatus == null && chatRepository != null) {
                                        chatRepository.markStatus2(statusHolder)
                                    }
                                    chatStatus?.execute(statusHolder)
                                }
                            }
                        } else {
                            if (chatStatus == null && chatRepository != null) {
                                chatRepository.markStatus2(statusHolder)
                            }
                            chatStatus?.execute(statusHolder)
                        }
                    }
                    // Disconnecting both connections and closing the file here covers every exit
                    // path. Closing a FileInputStream that is already closed has no effect.
                    connection?.disconnect()
                    retryConnection?.disconnect()
                    fileStream?.close()
                } catch (ioException: IOException) {
                    Log.e(RcsRegistrationManager.getLogTag(), ioException.message, ioException)
                }
            }
        }

        /**
         * Upload File Asynchronous
         */
        fun uploadFile(sms: Message, chatStatus: MarkStatusUseCase?, chatRepository: ChatMessageRepository?, context: Context, id: Long = 0L) {
            // && binds tighter than ||. So this returns without recording any status when the
            // client is not registered and either isSignalEligible or isWifiCallingEnabled is
            // true. Example: unregistered, not signal eligible, Wi-Fi calling on: the method
            // returns here and nothing is recorded.
            if (!RcsRegistrationManager.isRcsRegistered() && RcsRegistrationManager.isSignalEligible(context) || !RcsRegistrationManager.isRcsRegistered() && RcsRegistrationManager.isWifiCallingEnabled()) {
                RcsRegistrationManager.getLogTag()
                return
            }
            // Still unregistered, but with neither condition true: the message is marked failed at
            // once with status 1, without the per-attachment loop used for scheduled messages.
            if (!RcsRegistrationManager.isRcsRegistered()) {
                RcsRegistrationManager.getLogTag()
                //Failed State
                val statusHolder = StatusHolder()
                statusHolder.status = 1
                statusHolder.title = sms.readLabel()
                statusHolder.text = sms.readSubjectLineText()
                if (!TextUtils.isEmpty(sms.readGreeting()))
                    statusHolder.description = sms.readGreeting()
                if (chatStatus == null && chatRepository != null) {
                    chatRepository.markStatus2(statusHolder)
                }
                chatStatus?.execute(statusHolder)
                return
            }
            // The upload runs on the application's shared executor, and this method returns at
            // once.
            Flowable.just(sms).subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
                .map {
                    RcsRegistrationManager.getLogTag()
                    // An id of 0, the default, means the message's own id is used to load it again
                    // in uploadFileToServer.
                    uploadFileToServer(sms, chatStatus, chatRepository, context, if (id == 0L) sms.getId() else id)
                }
                .subscribe()
        }

        /**
         * Same challenge-then-upload exchange as uploadFileToServer, with these differences: the
         * message is used as passed rather than reloaded, the tid part carries the tid argument,
         * statuses go only to chatStatus, and scheduled messages get no per-attachment handling.
         */
        fun uploadSms(sms: Message, chatStatus: MarkStatusUseCase, tid: String) {

            RcsRegistrationManager.getLogTag()
            var boundary = "4a810acf-00f7-4e39-b106-"
            boundary += randomString(12)
            val formattedBoundary = "\"$boundary\""
            val crlf = "\r\n"
            val twoHyphens = "--"
            val maxBufferSize = 1024 * 1024
            // Same URL with a trailing slash as in uploadFileToServer.
            val urlTemp = RcsRegistrationManager.getFileTransferUrl()+"/"
            RcsRegistrationManager.getLogTag()
            var connection: HttpURLConnection? = null
            var retryConnection: HttpURLConnection? = null
            var fileStream: FileInputStream? = null
            // Set when the upload went wrong, the message is then marked as failed
            var isUploadFailed = false

            try {
                val url = URL(urlTemp)
                val outputStream = ByteArrayOutputStream()
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.doOutput = true

                connection.setRequestProperty("Accept", "*/*")
                connection.setRequestProperty("User-Agent", "IM-client/OMA1.0 sams/noblelte-7.0 RCSAndrd/5.2.2 COMLib/4.4.24.1")
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$formattedBoundary")

                connection.doInput = true
                connection.connect()
                RcsRegistrationManager.getLogTag()
                // As in uploadFileToServer, reading the status sends this bodiless request; only a
                // 401 answer leads on to the upload.
                logResponse(connection, false)

                try {
                    if (connection.responseCode == 401) {
                        val retryResponse = url.openConnection() as HttpURLConnection
                        retryConnection = retryResponse
                        retryResponse.doInput = true
                        retryResponse.doOutput = true
                        retryResponse.useCaches = false
                        retryResponse.requestMethod = "GET"
                        val authentication = DigestAuthentication.fromResponse(connection)
                        authentication.username(RcsRegistrationManager.getUsername()).password(RcsRegistrationManager.getPassword())
                        retryResponse.setRequestProperty("Accept", "*/*")
                        retryResponse.setRequestProperty("Authorization", authentication.getAuthorizationForRequest("POST", connection.url.path))
                        retryResponse.setRequestProperty("Content-Type", "multipart/form-data;boundary=$formattedBoundary")
                        retryResponse.setRequestProperty("User-Agent", "IM-client/OMA1.0 sams/noblelte-7.0 RCSAndrd/5.2.2 COMLib/4.4.24.1")
                        retryResponse.setRequestProperty("Expect", "100-continue")
                        // As above, the bytes written are held until the response is read in
                        // logResponse.
                        val dos = DataOutputStream((retryResponse).outputStream)

                        var contentType: String? = null
                        // readDisplayName is read again for each suffix. !! throws a
                        // NullPointerException when it is null, which the generic catch turns into
                        // a failed status. There are no entries for .sticker or .gif, so those
                        // files get no Content-Type line.
                        if (sms.readDisplayName()!!.endsWith(".jpeg", true))
                            contentType = "Content-Type: image/jpeg"
                        else if (sms.readDisplayName()!!.endsWith(".jpg", true))
                            contentType = "Content-Type: image/jpg"
                        else if (sms.readDisplayName()!!.endsWith(".png", true))
                            contentType = "Content-Type: image/png"
                        else if (sms.readDisplayName()!!.endsWith(".mp4", true))
                            contentType = "Content-Type: video/mp4"
                        else if (sms.readDisplayName()!!.endsWith(".amr", true))
                            contentType = "Content-Type: audio/amr"
                        else if (sms.readDisplayName()!!.endsWith(".3gp", true))
                            contentType = "Content-Type: audio/3gp"
                        else if (sms.readDisplayName()!!.endsWith(".mp3", true))
                            contentType = "Content-Type: audio/mp3"
                        else if (sms.readDisplayName()!!.endsWith(".pdf", true))
                            contentType = "Content-Type: application/pdf"
                        else if (sms.readDisplayName()!!.endsWith(".doc", true))
                            contentType = "Content-Type: application/msword"
                        else if (sms.readDisplayName()!!.endsWith(".xlsx", true))
                            contentType = "Content-Type: application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                        else if (sms.readDisplayName()!!.endsWith(".xls", true))
                            contentType = "Content-Type: application/vnd.ms-excel"
                        else if (sms.readDisplayName()!!.endsWith(".ppt", true))
                            contentType = "Content-Type: application/vnd.ms-powerpoint"
                        else if (sms.readDisplayName()!!.endsWith(".txt", true))
                            contentType = "Content-Type: application/octet-stream"
                        else if (sms.readDisplayName()!!.endsWith(".vcf", true))
                            contentType = "Content-Type: text/x-vcard"
                        else if (sms.readDisplayName()!!.endsWith(".apk", true))
                            contentType = "Content-Type: application/vnd.android.package-archive"

                        dos.writeBytes(twoHyphens + boundary + crlf)
                        dos.writeBytes("Content-Disposition: form-data; name=\"tid\"$crlf")
                        dos.writeBytes("Content-Type: text/plain$crlf")
                        dos.writeBytes(crlf)
                        // Here the tid part holds the tid argument, not the message label.
                        dos.writeBytes(tid+crlf)

                        var bitmap: Bitmap? = null
                        try {
                            RcsRegistrationManager.getLogTag()
                            if (contentType != null && contentType.startsWith("Content-Type: video/")) {
                                bitmap = ThumbnailUtils.createVideoThumbnail(sms.readGreeting(), MediaStore.Video.Thumbnails.MICRO_KIND)
                                if (bitmap != null) {
                                    var byteCount = bitmap.byteCount
                                    RcsRegistrationManager.getLogTag()
                                    // An oversized thumbnail is scaled to 70 by 70 pixels without
                                    // filtering instead of being JPEG compressed, and its
                                    // byteCount then depends on the bitmap config. At 4 bytes per
                                    // pixel, 70 * 70 * 4 = 19,600 bytes, which still exceeds
                                    // 10,000 and skips the part. At 2 bytes per pixel, the size is
                                    // 9,800, which fits.
                                    if (byteCount > getMaxBytes()) {
                                        bitmap = Bitmap.createScaledBitmap(bitmap, 70, 70, false)
                                        byteCount = bitmap.byteCount
                                        RcsRegistrationManager.getLogTag()
                                    }
                                    if (byteCount <= getMaxBytes()) {
                                        // The part carries the raw pixel bytes from bitmapToBytes,
                                        // not an encoded image.
                                        val thumbnail = bitmapToBytes(bitmap)
                                        dos.writeBytes(twoHyphens + boundary + crlf)
                                        dos.writeBytes("Content-Disposition: form-data; name=\"Thumbnail\";filename=${sms.readDisplayName()}$crlf")
                                        dos.writeBytes(contentType+crlf)
                                        dos.writeBytes(crlf)
                                        dos.write(thumbnail, 0, thumbnail.size)
                                        dos.writeBytes(crlf)
                                        RcsRegistrationManager.getLogTag()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            RcsRegistrationManager.getLogTag()
                        }

                        dos.writeBytes(twoHyphens + boundary + crlf)
                        dos.writeBytes("Content-Disposition: form-data; name=\"File\";filename=${sms.readDisplayName()}$crlf")
                        if (contentType != null) dos.writeBytes(contentType+crlf)
                        dos.writeBytes(crlf)

                        val fileInputStream = FileInputStream(sms.readGreeting())
                        fileStream = fileInputStream

                        // Same chunked copy as in uploadFileToServer: at most 1 MiB per read,
                        // until read returns 0 or -1.
                        var bytesAvailable = fileInputStream.available()

                        var bufferSize = minOf(bytesAvailable, maxBufferSize)
                        var buffer = ByteArray(bufferSize)
                        RcsRegistrationManager.getLogTag()

                        // Read file
                        var bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                        while (bytesRead > 0) {
                            dos.write(buffer, 0, bytesRead)
                            bytesAvailable = fileInputStream.available()
                            bufferSize = minOf(bytesAvailable, maxBufferSize)
                            bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                        }
                        dos.writeBytes(crlf)
                        dos.writeBytes(twoHyphens + boundary + twoHyphens + crlf)

                        val response = logResponse(retryResponse, true)
                        RcsRegistrationManager.getLogTag()

                        // Success needs 200 and a non-empty body. A non-empty group takes the
                        // group transfer; otherwise the one-to-one transfer is used.
                        if (retryResponse.responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(response)) {
                            var result = 0
                            if (!TextUtils.isEmpty(sms.readGroup())) {
                                RcsRegistrationManager.getLogTag()
                                result = JuiceInterface.getInstance().JuiceGroupTransferFile(RcsRegistrationManager.getSessionId(), sms.readGroup(), sms.readSummary(), sms.readAttachmentName(), sms.readLabel(), response)
                            } else {
                                RcsRegistrationManager.getLogTag()
                                result = JuiceInterface.getInstance().Juice1To1TransferFile(RcsRegistrationManager.getSessionId(), StringUtils2.normalize(sms.getAddress()), sms.readLabel(), response, "")
                            }
                            RcsRegistrationManager.getLogTag()
                            // Status 0 goes only to chatStatus; this method has no repository
                            // fallback.
                            val statusHolder = StatusHolder()
                            statusHolder.text = sms.readSubjectLineText()
                            statusHolder.title = sms.readLabel()
                            statusHolder.status = 0
                            if (!TextUtils.isEmpty(sms.readGreeting()))
                                statusHolder.description = sms.readGreeting()
                            chatStatus.execute(statusHolder)
                        } else {
                            RcsRegistrationManager.getLogTag()
                        }

                        if (retryResponse.responseCode == HttpURLConnection.HTTP_OK) {
                            RcsRegistrationManager.getLogTag()
                        } else {
                            // Any code other than 200 records status 1 directly. As in
                            // uploadFileToServer, a 200 with an empty body records neither status.
                            val statusHolder = StatusHolder()
                            statusHolder.text = sms.readSubjectLineText()
                            statusHolder.title = sms.readLabel()
                            statusHolder.status = 1
                            if (!TextUtils.isEmpty(sms.readGreeting()))
                                statusHolder.description = sms.readGreeting()
                            chatStatus.execute(statusHolder)
                        }

                        // Skipped when an exception occurs; the finally block then closes the file
                        // and the connections.
                        fileInputStream.close()
                        dos.flush()
                        dos.close()
                        outputStream.flush()
                        outputStream.close()

                        bitmap?.recycle()
                    } else {
                        // A first response other than 401 marks the upload failed without sending
                        // the file.
                        isUploadFailed = true
                    }
                } catch (ioException: IOException) {
                    isUploadFailed = true
                    ioException.printStackTrace()
                    RcsRegistrationManager.getLogTag()
                } catch (e: Exception) {
                    isUploadFailed = true
                    e.printStackTrace()
                    RcsRegistrationManager.getLogTag()
                }
            } catch (ex: MalformedURLException) {
                isUploadFailed = true
                Log.e(RcsRegistrationManager.getLogTag(), ex.message, ex)
            } catch (ioException: IOException) {
                isUploadFailed = true
                Log.e(RcsRegistrationManager.getLogTag(), ioException.message, ioException)
            } finally {
                try {
                    if (isUploadFailed) {
                        RcsRegistrationManager.getLogTag()
                        try {
                            // Records status 1 with the message's subject text, label and greeting
                            // path, as the non-200 branch does.
                            val statusHolder = StatusHolder()
                            statusHolder.text = sms.readSubjectLineText()
                            statusHolder.title = sms.readLabel()
                            statusHolder.status = 1
                            if (!TextUtils.isEmpty(sms.readGreeting()))
                                statusHolder.description = sms.readGreeting()
                            chatStatus.execute(statusHolder)
                        } catch (e: Exception) {
                            // A failing status update does not stop the clean up
                        }
                    }
                    // Both connections are passed to disconnect, after any failed status
                    // has been recorded.
                    connection?.disconnect()
                    retryConnection?.disconnect()
                    fileStream?.close()
                } catch (ioException: IOException) {
                    Log.e(RcsRegistrationManager.getLogTag(), ioException.message, ioException)
                }
            }
        }
    }


}
