/*
 * Turns a player's VastViewListener events into IMA VideoAdPlayer callbacks and drives pause and
 * resume on an IMA AdsManager. setInstreamVideo registers a listener on the given
 * AdListenerCallback, and each start, pause, resume, error, completion or progress event is passed
 * to every registered callback, but only while currentMediaInfo is set. The resumed flag links the
 * two sides: onStarted calls resumeAd until one call finds an adsManager, and later starts skip
 * it. attachContainer moves the stored ad container into a JioAdView, and the loader, error and
 * event listener overrides have empty bodies.
 */
package com.galsavik.jioads.mediation.partners.videoutils

import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.view.ViewGroup
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.galsavik.jioads.adinterfaces.JioAdView
import app.orientation.AdListenerCallback
import unnamed.MercLogger
import unnamed.VastViewListener

/**
 * Controls pause and resume of a mediated IMA video ad and forwards the
 * player's events to the registered [VideoAdPlayer.VideoAdPlayerCallback]s.
 */
class MediationVideoController : AdEvent.AdEventListener,
    AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener {
    /**
     * Passed to every forwarded callback; while it is null, all forwarding in setInstreamVideo is
     * skipped.
     */
    private var currentMediaInfo: AdMediaInfo? = null
    private var adContainer: FrameLayout? = null
    private var videoAdPlayer: VideoAdPlayer? = null
    /**
     * Every forwarding loop reads this with !!, so it must be set before events arrive while
     * currentMediaInfo is non-null.
     */
    private var callbacks: ArrayList<VideoAdPlayer.VideoAdPlayerCallback>? = null
    /**
     * Target of pauseAd and resumeAd; while it is null both methods only log.
     */
    private var adsManager: AdsManager? = null
    private var adView: JioAdView? = null
    /**
     * Becomes true on the first resumeAd that finds an adsManager and is never reset here.
     */
    private var resumed: Boolean = false

    /**
     * Does nothing when no container is stored or when it is already a child of jioAdView;
     * otherwise it moves the container there to fill it with MATCH_PARENT.
     */
    fun attachContainer(jioAdView: JioAdView) {
        val mainContainer = jioAdView

        if (this.adContainer != null) {
            if (this.adContainer!!.parent != mainContainer) {
                val parent = this.adContainer!!.parent

                // An Android view can have only one parent, and addView throws if the child still
                // has one, so it is detached first.
                if (parent != null) {
                    (parent as ViewGroup).removeView(this.adContainer)
                }

                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                this.adContainer!!.setLayoutParams(params)
                mainContainer.addView(this.adContainer)
            }
        }
    }


    /**
     * Pause ad video playback.
     */
    fun pauseAd(isCalledByDev: Boolean) {
        // adView may be unset here, even when there is no ads manager to pause.
        MercLogger.logDebug(adView?.adSpotId + ": JioMediationVideoController pause() " + (adsManager?.currentAd?.adId))
        // isCalledByDev only shows up in the log; the pause is the same either way.
        if (adsManager != null) {
            MercLogger.logDebug("pause() in mediation, iscalledbydev: $isCalledByDev")
            MercLogger.logDebug("admanager pause $adsManager")
            adsManager!!.pause()
        }
    }

    /**
     * Resume ad video playback.
     */
    fun resumeAd(isCalledByDev: Boolean) {
        // adView may be unset here too, even when there is no ads manager to resume.
        MercLogger.logDebug(adView?.adSpotId + ": JioMediationVideoController resume() " + (adsManager?.currentAd?.adId))
        if (adsManager != null) {
            MercLogger.logInfo("resume() in mediation, isCalledByDev: $isCalledByDev")
            MercLogger.logDebug("admanager resume " + adsManager)
            MercLogger.logDebug("admanager currentAd " + adsManager!!.getCurrentAd()?.adId)
            adsManager!!.resume()
            if (!resumed) {
                resumed = true
            }
        }
    }

    fun setInstreamVideo(instreamVideoAd: AdListenerCallback) {
        MercLogger.logDebug("setVideoPlayer")
        instreamVideoAd.setPlayerCallback(object : VastViewListener {
            // The empty overrides here and in onMessage, onPlayingAdChanged, onClosed and
            // onSkipConfig drop those events.
            override fun onAdDose(adDose: Int) {
            }

            // Completion is reported to each callback as onEnded.
            override fun onCompleted() {
                MercLogger.logDebug("playerCallback completed $currentMediaInfo")

                if (currentMediaInfo != null) {
                    for (callback in callbacks!!) {
                        callback.onEnded(currentMediaInfo)
                    }
                }
            }

            override fun onMessage(message: String?) {

            }

            override fun onPlayingAdChanged(isPlayingAd: Boolean) {
            }

            override fun onError() {
                MercLogger.logDebug("playerCallback onError $currentMediaInfo")

                if (currentMediaInfo != null) {
                    for (callback in callbacks!!) {
                        callback.onError(currentMediaInfo)
                    }
                }
            }

            override fun onResumed() {
                MercLogger.logDebug("playerCallback resume $currentMediaInfo")

                if (currentMediaInfo != null) {
                    for (callback in callbacks!!) {
                        callback.onResume(currentMediaInfo)
                    }
                }
            }


            // With no adsManager, resumeAd only logs and leaves resumed false, so the next start
            // tries again. Once a call finds an adsManager, resumed becomes true and later starts
            // go straight to onPlay.
            override fun onStarted() {
                if(!resumed) {
                    // Resume the IMA ads manager the first time playback starts
                    resumeAd(false)
                }

                MercLogger.logDebug("playerCallback started $currentMediaInfo")


                if (currentMediaInfo != null) {
                    for (callback in callbacks!!) {
                        callback.onPlay(currentMediaInfo)
                    }
                }
            }

            // adView is read with !!, so it must be set before the player asks for the ad type.
            override fun getAdType(): JioAdView.a {
                return adView!!.getAdType()
            }

            override fun onPaused() {
                MercLogger.logDebug("playerCallback paused $currentMediaInfo")

                if (currentMediaInfo != null) {
                    for (callback in callbacks!!) {
                        callback.onPause(currentMediaInfo)
                    }
                }
            }

            // Both arguments are ignored: each callback gets videoAdPlayer.adProgress instead, so
            // progress is forwarded only when videoAdPlayer is also set.
            override fun onProgress(playedDuration: Long, completeVideoDuration: Long) {
                if (currentMediaInfo != null && videoAdPlayer != null) {
                    for (callback in callbacks!!) {
                        callback.onAdProgress(
                            currentMediaInfo,
                            videoAdPlayer!!.adProgress
                        )
                    }
                }

            }
            override fun onClosed() {
            }
            override fun onSkipConfig(
                isSkippable: Boolean,
                customCTAText: String,
                skipDuration: String
            ) {
            }
        })
    }

    /**
     * [AdsLoader.AdsLoadedListener] implementation.
     */
    override fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
    }

    /**
     * [AdErrorEvent.AdErrorListener] implementation.
     */
    override fun onAdError(adErrorEvent: AdErrorEvent) {
    }

    /**
     * [AdEvent.AdEventListener] implementation.
     */
    override fun onAdEvent(adEvent: AdEvent) {
    }
}
