/*
 * Handles a DownloadManager completion broadcast. For each tracker whose value matches the
 * finished download id, it sets the tracker's flag, calls ThrowingHelper.fail on downloader, saves
 * the whole tracker list as JSON under mediaTrackers in offline_video_cache_pref, and invokes
 * downloadCallback if one is set. The lateinit fields must be assigned before a broadcast arrives.
 */
package com.galsavik.jioads.screensaver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.MercLogger
import unnamed.JsonConverter
import unnamed.LongHolder
import unnamed.PrefsHelper
import unnamed.ThrowingHelper

class DownloadCompleteReceiver : BroadcastReceiver() {

    private lateinit var appContext: Context
    private lateinit var downloadTrackers: ArrayList<LongHolder>
    private lateinit var downloader: ThrowingHelper
    private var downloadCallback: ThrowingHelper.Callback? = null

    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        // -1 is the default when the extra is missing, so broadcasts without an id are ignored.
        if (id == -1L)
            return

        // An id that appears in several trackers repeats the save and the callback once for each
        // match.
        for (j in 0 until downloadTrackers.size) {
            if (downloadTrackers[j].value == id) {
                downloadTrackers[j].setFlag(true)
                ThrowingHelper.fail(downloader, true)
                val mediaTrackers = JsonConverter().toJson(downloadTrackers)
                MercLogger.logDebug("Offline Video Download complete, Storing video trackers in SP")
                PrefsHelper.putString(
                    appContext,
                    0,
                    "offline_video_cache_pref",
                    "mediaTrackers",
                    mediaTrackers
                )
                downloadCallback?.invoke()
            }
        }
    }
}
