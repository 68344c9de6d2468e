package com.galsavik.jioads.interstitial

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import unnamed.AdController
import unnamed.AdSession
import unnamed.CompanionAdManager
import unnamed.InterstitialAdView
import unnamed.MercLogger
import unnamed.NativeAdHandler2
import unnamed.TrackingUrl
import unnamed.VastVideoRenderer
import unnamed.VideoListener
import unnamed.VideoPlayerView

/**
 * Shows a VAST video interstitial full screen. InterstitialAdView fills AdSession with the prepared
 * player and starts this activity with the layout ids of the VAST view; the player goes into the
 * view tagged "VideoAdPlayerContainer" of that layout (or the whole screen) and starts. A
 * VastVideoRenderer fires the ad's tracking events as it plays; at its end the ad's HTML companion
 * (CompanionAdManager) takes the player's place and fires its creativeView trackers.
 */
class JioVastInterstitialActivity : AppCompatActivity() {
    private var adPlayer: InterstitialAdView? = null
    private var adWrapper: AdController? = null
    private var player: VideoPlayerView? = null
    private var adSpotId: String? = null
    private var renderer: VastVideoRenderer? = null

    companion object {
        private var running = false

        @JvmStatic
        fun isActivityRunning(): Boolean = running
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        running = true
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        adSpotId = intent.getStringExtra("adSpotId")
        MercLogger.logDebug("$adSpotId: onCreate() JioVastInterstitialActivity")
        val session = AdSession.getSession()
        adPlayer = session?.adPlayer
        adWrapper = session?.adWrapper
        player = session?.videoPlayer ?: session?.audioPlayer
        adPlayer?.setAliveVastContext(this)

        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val layoutId = intent.getIntExtra(if (landscape) "vastLandscapeLayoutId" else "vastPortraitLayoutId", -1)
        val root: ViewGroup = if (layoutId != -1) {
            LayoutInflater.from(this).inflate(layoutId, null) as ViewGroup
        } else {
            FrameLayout(this)
        }
        setContentView(root)
        val container = root.findViewWithTag<ViewGroup>("VideoAdPlayerContainer") ?: root
        val playerView = player as? View
        if (playerView != null) {
            (playerView.parent as? ViewGroup)?.removeView(playerView)
            container.addView(
                playerView, 0,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        val vast = adWrapper?.adViewController?.vastAdController as? NativeAdHandler2
        val adId = adWrapper?.adViewController?.getAdId()
        val ccb = intent.getStringExtra("ccbString")
        if (adSpotId != null && adWrapper != null) {
            renderer = VastVideoRenderer(this, adSpotId!!, adWrapper!!, vast?.getVideoAdTracker(adId), player, intent.getIntExtra("close_delay", 0), ccb)
        }
        adPlayer?.setVideoListener(object : VideoListener {
            override fun onProgress(position: Long, duration: Long) {
                renderer?.onProgressUpdate(position, duration)
            }

            override fun onVideoReady() {
                renderer?.performMediaEnd()
                val adView = AdSession.getSession()?.adView
                val html = vast?.getHtmlCompanion(adId)
                if (adView != null && !html.isNullOrEmpty()) {
                    val companion = CompanionAdManager()
                    companion.adslot = html
                    companion.trackingEvents = vast?.getCompanionTrackingEvents(adId)
                    vast?.getCompanionClickTrackings(adId)?.let { companion.companionClickMap[html] = it.map(::TrackingUrl) }
                    companion.callback = renderer
                    (playerView?.parent as? ViewGroup)?.removeView(playerView)
                    container.addView(companion.createCompanionView(this@JioVastInterstitialActivity, adView, html))
                    companion.fireTrackingEvents(adView, adSpotId ?: "", ccb)
                }
            }
        })
        renderer?.startVideo(false)
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onBackPressed() {
        closeAd()
    }

    /**
     * Ends the video ad: the renderer fires its close (skip before the end) trackers and tells the
     * wrapper, then the player and the session are released and the screen finishes.
     */
    fun closeAd() {
        running = false
        MercLogger.logDebug("$adSpotId: Inside closeAd of JioVastInterstitialActivity")
        if (renderer != null) renderer?.closeVideoAd(true) else adWrapper?.onActivityClose(false, false)
        adPlayer?.cleanUp()
        AdSession.clear()
        player = null
        adPlayer = null
        adWrapper = null
        finish()
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }
}
