/*
 * Downloads a message's attachment into a save directory and a cache directory, then reports the
 * outcome through MarkStatusUseCase with a StatusHolder. A downloaded vCard is handled
 * differently: it is parsed, and its name, numbers and photo are written onto the stored message
 * in a Realm transaction on the application executor. scheduleDownload runs redownloadAttachment
 * on the io scheduler, and that calls downloadMessageFile. Bot images go through the system
 * DownloadManager instead; the id returned by enqueueBotImageDownload is what cancelDownload
 * takes. formatFileSize turns a byte count string into a readable size.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import io.reactivex.Flowable
import io.reactivex.Completable
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import com.galsavik.messages.JioMessageApplication
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class MessageAttachmentHelper {
     companion object{


        /**
         * Only sms is passed on to downloadMessageFile; the last parameter is not used.
         */
        fun redownloadAttachment(sms: SmsMessage2, chatStatus: MarkStatusUseCase, context: Context, it: SmsMessage2) {
            RcsRegistrationManager.getLogTag()
            downloadMessageFile(sms, chatStatus, context)
        }



        /**
         * Enqueues url with the system DownloadManager and returns its download id. The
         * notification title and the file name are both the text after the last "/", so
         * ".../img/a.png" gives "a.png". A url with no "/" gives an index of -1 + 1 = 0, so the
         * whole url is used.
         */
        fun enqueueBotImageDownload(url: String?, context: Context): Long {
            RcsRegistrationManager.getLogTag()
            "downloadBotImage : $url "
            val direct = File(Environment.DIRECTORY_DOWNLOADS)
            if (!direct.exists()) {
                direct.mkdirs()
            }
            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val download_uri: Uri = Uri.parse(url)
            RcsRegistrationManager.getLogTag()
            "download uri $download_uri  "
            val request = DownloadManager.Request(download_uri)
            // Each Request setter returns the same request, so this chain builds one request
            // before it is enqueued.
            val downloadId: Long = downloadManager.enqueue(
                request.setTitle(
                    url?.substring(
                        url.lastIndexOf(
                            "/"
                        ) + 1
                    )
                ) // Title for notification.
                    .setDescription("") // Description for notification.
                    .setDestinationInExternalPublicDir(
                        direct.toString(),
                        url?.substring(url.lastIndexOf("/") + 1)
                    )
            )
            RcsRegistrationManager.getLogTag()
            "downloadId $downloadId  "
            return downloadId
        }

        /**
         * Picks a save directory that depends on checkBinaryType and a cache directory, then makes
         * sure both exist. It downloads with MediaDownloader and posts status 7 with the path on
         * success, or status 8 with the url on failure. A ".vcf" result posts no holder; instead
         * it updates the stored message through applyVcardToMessage.
         */
        fun downloadMessageFile(message: SmsMessage2, chatStatus: MarkStatusUseCase, context: Context) {
            // Files other than contact cards are saved under the directory from RcsRegistrationManager.
            // Contact cards (vCards) go to this app's external Downloads directory.
            val savePath: String? = if (!message.checkBinaryType()) {
                RcsRegistrationManager.getDownloadDirectory(context) + File.separator + "JioMessages"
            } else {
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    .toString() + File.separator + "JioMessages"
            }
            // On API 24 and above the cache lives under the app data directory, and below that
            // under the external cache directory; both end in images/received.
            val cachePath =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.dataDir.toString() + File.separator + "images" + File.separator + "received" else context.externalCacheDir
                    .toString() + File.separator + "images" + File.separator + "received"
            // The download runs only while success stays true. It turns false when either
            // directory can neither be created nor found to exist.
            var success = true
            val direct = File(savePath)
            if (!direct.exists()) {
                RcsRegistrationManager.getLogTag()
                "Directory does not exist creating : " + message.readMediaUrl()
                // mkdir creates only the last path segment, so the parent must already exist or
                // success becomes false (unless another download made it meanwhile).
                success = direct.mkdir() || direct.isDirectory
            } else {
                //if file is already exist with same name
                if (!direct.isDirectory && direct.canWrite()) {
                    val success1 = direct.renameTo(File(savePath + System.currentTimeMillis()))
                    RcsRegistrationManager.getLogTag()
                    "Directory is a file : " + message.readMediaUrl() + ", " + success1
                    if (!success1) {
                        direct.delete()
                    }
                    direct.mkdirs()
                }
                RcsRegistrationManager.getLogTag()
                "Directory already exist : " + message.readMediaUrl()
            }
            var fileCache = File(cachePath)
            if (!fileCache.exists()) {
                // When the cache directory is missing, success also requires this mkdirs result (or
                // whether another download made it meanwhile), together with the earlier value.
                success = (fileCache.mkdirs() || fileCache.isDirectory) && success
                RcsRegistrationManager.getLogTag()
            } else {
                RcsRegistrationManager.getLogTag()
            }
            // IOException, InterruptedException and NoSuchElementException from this block are
            // only printed, and the method returns without posting a status.
            try {
                if (success) {
                    val mediaDownloader = MediaDownloader()
                    var path: String? = null
                    // An empty url skips the download and posts status 8 with no description.
                    if (message.readMediaUrl()!!.length > 0) {
                        RcsRegistrationManager.getLogTag()
                        "Start downloading : " + message.readMediaUrl()
                        try {
                            // The saved name is the last segment of the display name, so
                            // "dir/photo.jpg" becomes "photo.jpg". Any exception from downloadFile
                            // is swallowed and leaves path null, which is then reported as a
                            // failure (status 8).
                            path = mediaDownloader.downloadFile(
                                message.readMediaUrl()!!, savePath!!, cachePath!!,
                                File(message.readDisplayName()!!).name
                            )
                        } catch (ex: java.lang.Exception) {
                        }
                        if (!TextUtils.isEmpty(path)) {
                            RcsRegistrationManager.getLogTag()
                            "FILE_DOWNLOAD_SUCCESS - $path"
                            // Only paths ending in lowercase ".vcf" are treated as contact cards.
                            if (path != null && path!!.endsWith(".vcf")) {
                                val vcardFile = File(path)
                                // use closes the reader once the whole file has been read as UTF-8
                                // text.
                                val reader = BufferedReader(
                                    InputStreamReader(FileInputStream(vcardFile), Charsets.UTF_8),
                                    8192
                                )
                                // Only the first card is used. first() throws
                                // NoSuchElementException when the parser finds no cards, and the
                                // outer catch takes it.
                                val vcard: VCard = VCardParser.parse(reader.use { it.readText() }).first()
                                // The path is boxed so the timer lambda below can read it.
                                val finalFilePath = Ref.ObjectRef<String?>()
                                finalFilePath.element = path
                                // A 5 ms timer moves the Realm update onto the application
                                // executor. The subscription is not kept, so it cannot be
                                // cancelled.
                                Completable.timer(
                                    5,
                                    TimeUnit.MILLISECONDS,
                                    Schedulers.from(JioMessageApplication.getExecutor())
                                )
                                    .subscribe { applyVcardToMessage(message, finalFilePath, vcard) }
                            } else {
                                val holder = StatusHolder()
                                holder.text = message.readSubjectLineText()
                                holder.title = message.readLabel()
                                holder.status = 7
                                if (!TextUtils.isEmpty(path)) {
                                    holder.description = path
                                }
                                chatStatus.execute(holder)
                            }
                        } else {
                            val holder = StatusHolder()
                            holder.text = message.readSubjectLineText()
                            holder.title = message.readLabel()
                            holder.status = 8
                            if (!TextUtils.isEmpty(message.readMediaUrl())) {
                                holder.description = message.readMediaUrl()
                            }
                            chatStatus.execute(holder)
                        }
                    } else {
                        val holder = StatusHolder()
                        holder.text = message.readSubjectLineText()
                        holder.title = message.readLabel()
                        holder.status = 8
                        if (!TextUtils.isEmpty(message.readMediaUrl())) {
                            holder.description = message.readMediaUrl()
                        }
                        chatStatus.execute(holder)
                    }
                }
            } catch (e1: IOException) {
                e1.printStackTrace()
            } catch (e1: InterruptedException) {
                e1.printStackTrace()
            } catch (e1: NoSuchElementException) {
                e1.printStackTrace()
            }
        }

        /**
         * Finds the stored copy of message by id when its label is empty, and otherwise by file id
         * using the label; nothing happens if no copy is found. In one transaction it sets
         * position 7, the file path, the card's formatted name, the first number as the media
         * title, all numbers as PhoneNumber2 entries, the first photo as Base64 text and the
         * current time.
         */
        private fun applyVcardToMessage(
            message: SmsMessage2,
            filePath: Ref.ObjectRef<String?>,
            vcard: VCard
        ) {
            try {
                val realm = RealmRepository.instance!!
                // The refresh lets the lookup see writes made on other threads before the message
                // is read.
                realm.refreshRealm()
                var rcsMessage: SmsMessage2? = null
                rcsMessage = if (TextUtils.isEmpty(message.readLabel())) {
                    realm.getMessageById(message.id)
                } else {
                    realm.getMessageByFileId(message.readLabel())
                }
                if (rcsMessage != null) {
                    realm.beginTransaction2()
                    rcsMessage.writePosition(7)
                    if (!TextUtils.isEmpty(filePath.element)) {
                        rcsMessage.writeGreeting(filePath.element!!)
                    }
                    rcsMessage.writeUnnormalizedAddress(vcard.formattedName)
                    if (vcard.telephoneNumbers != null) {
                        val telephones: List<VCardTelephone> = vcard.telephoneNumbers
                        if (!telephones.isEmpty()) {
                            rcsMessage.writeMediaTitle("${ vcard.telephoneNumbers!![0].text}")
                        }
                        if ( vcard.telephoneNumbers!!.isNotEmpty()) {
                            val numbers = ModelList<PhoneNumber2>()
                            for (telephone in vcard.telephoneNumbers!!) {
                                val phn = realm.createPhoneNumber()
                                phn.address = telephone.text
                                // Each number takes its first listed type and keeps the default
                                // when the card gives none.
                                if (!telephone.types.isEmpty()) {
                                    phn.type = telephone.types[0].value
                                }
                                numbers.add(phn)
                            }
                            rcsMessage.writeReactions(numbers)
                        }
                    }
                    if (vcard.photos.isNotEmpty()) {
                        val photo: VCardPhoto = vcard.photos[0]
                        // Base64.DEFAULT wraps the encoded photo with line breaks.
                        rcsMessage.writeNotes(Base64.encodeToString(photo.data, Base64.DEFAULT))
                    }
                    rcsMessage.writeTimestamp(System.currentTimeMillis())
                    realm.commitTransaction()
                }
            } catch (e: Exception) {
                // Any failure cancels the transaction, but only if one is open, so errors thrown
                // before beginTransaction2 do not try to cancel.
                if (RealmRepository.realm.isInTransaction) RealmRepository.realm.cancelTransaction()
                RcsRegistrationManager.getLogTag()
                "downloadFile " + e.message
            }
        }



        /**
         * Runs the download on the io scheduler. map returns Unit, errors are only printed and the
         * Disposable is dropped.
         */
        fun scheduleDownload(message: SmsMessage2, chatStatus: MarkStatusUseCase, context: Context){
            Flowable.just(message)
                .subscribeOn(Schedulers.io())
                .map{
                    redownloadAttachment(message,chatStatus,context,it)
                }
                .subscribe({}, { it.printStackTrace() })
        }

        /**
         * Returns "" for null, for non-numeric input and for sizes from 1024^5 up (the unit index
         * falls outside the array and the exception is caught). Zero or negative input returns
         * "0".
         */
        fun formatFileSize(size: String?): String {
            if (size == null) return ""
            try {
                val fileSize = size.toLong()
                if (fileSize <= 0) return "0"
                val units = arrayOf("B", "KB", "MB", "GB", "TB")
                // This is the integer part of log base 1024. For example 1536 gives 1.058, which
                // becomes 1 (KB), and 1536 / 1024 = 1.5 is printed as "1.5 KB".
                val digitGroups = (Math.log10(fileSize.toDouble()) / Math.log10(1024.0)).toInt()
                // The pattern groups thousands and keeps at most one decimal, so 1023 bytes prints
                // as "1,023 B".
                return DecimalFormat("#,##0.#").format(
                    fileSize / Math.pow(1024.0, digitGroups.toDouble())
                ) + " " + units[digitGroups]
            } catch (e: java.lang.Exception) {
            }
            return ""
        }

        /**
         * DownloadManager.remove cancels the download, deletes its file and returns how many
         * downloads were removed.
         */
        fun cancelDownload(context: Context, downloadId: Long): Int {
            val manager: DownloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            return manager.remove(downloadId)

        }
    }

}
