/*
 * Reacts to a DownloadManager broadcast for a bot media download. It reads the media info saved in
 * preferences under the download id. When both that entry and the downloaded file's URI exist, it
 * clears the saved entry, stamps the media with status 7 and the file URI, stores it through the
 * injected use case and posts a MediaDownloadedEvent.
 */
package com.galsavik.messages.support

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import unnamed.AppLogger
import unnamed.AppPrefs
import unnamed.ComposeParamsUseCase
import unnamed.EventBus
import unnamed.MediaDownloadedEvent
import dagger.android.AndroidInjection
import unnamed.parseMediaDownloadInfo

class BotMediaDownloadStatusReceiver : BroadcastReceiver() {

    @Inject
    lateinit var markDownloadStatus: ComposeParamsUseCase

    @Inject
    lateinit var prefs: AppPrefs

    override fun onReceive(context: Context, intent: Intent) {
        // This must run first, because the two lateinit fields are only filled here and reading
        // them earlier throws.
        AndroidInjection.inject(this, context)
        val action = intent.action
        // Falls back to -1 when the broadcast carries no download id.
        val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        AppLogger.debug { "BotMediaDownloadStatusReceiver() -->  referenceId  $referenceId" }
        var value = prefs.getBotMediaInfo(referenceId)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // This is null when the id is unknown or the download did not succeed, and a null URI
        // skips the whole update below.
        val fileUri = manager.getUriForDownloadedFile(referenceId)
        AppLogger.debug {
            "BotMediaDownloadStatusReceiver  referenceId  $referenceId & value : $value  and Uri : $fileUri "
        }
        // Both conditions are needed: without a saved entry there is nothing to parse, and without
        // a URI there is no file path to record.
        if (value.isNotEmpty() && fileUri != null) {
            val media = parseMediaDownloadInfo(value)
            prefs.removeDownloadInfo(media.downloadReferenceId,media.mediaId)
            media.downloadStatus = 7
            media.filePath = fileUri.toString()
            AppLogger.debug { "BotMediaDownloadStatusReceiver value : status :  ${media.downloadStatus}}" }
            markDownloadStatus.execute(media)
            EventBus.post(MediaDownloadedEvent(media))
            AppLogger.debug { "BotMediaDownloadStatusReceiver  action  $action : downloadid : $referenceId : value : $media : filepath : ${media.filePath}" }
        }
    }

    companion object
}
