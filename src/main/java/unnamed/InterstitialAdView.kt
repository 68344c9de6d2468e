/*
 * Launches interstitial ads in their own full-screen activity and, for video, prepares a player
 * before the ad is shown. A caller builds the view and calls setJioAdView. For video, or for
 * native when the controller supports the ad type, that call creates an ExoPlayer- or
 * MediaPlayer-backed view, loads the first trimmed URL from the media listener and starts a
 * preparation timeout. Then setAdData launches HTML, companion or native display, or
 * startVideoWithLayouts launches the VAST activity. Before each launch the view hands its
 * controllers, itself and the player to the AdSession session so the activity can reach them. The
 * timer, the player callbacks and cleanUp share the timer, adMediaData and adController fields,
 * and once cleanUp nulls adController the timeout and every player callback except onStart return
 * early.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.os.CountDownTimer
import android.text.TextUtils
import player.ExoInstreamVideoView
import app.orientation.InstreamVideoView
import com.galsavik.jioads.adinterfaces.a
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.interstitial.JioInterstitalAdActivity
import com.galsavik.jioads.interstitial.JioVastInterstitialActivity
import com.galsavik.jioads.util.JioAdConstants.ResponseHeader
import java.io.Serializable

/**
 * Holds per-ad state between the setup calls and the launched activity, and is passed to that
 * activity through the session rather than through the intent.
 */
class InterstitialAdView  {

    /** Instance of JioAdView  */
    private var jioAdView: JioAdView? = null

    /** Instance of VideoPlayerView  */
    private var videoView: VideoPlayerView? = null

    /** Instance of Video Callback listener */
    private var videoListener: VideoListener? = null

    /**
     * Told onAdShown from the player's onStart, right after videoListener hears onVideoStart.
     */
    private var adEventListener: AdEventListener? = null

    /** Check whether video has finished or not. This flag is used when timer countdown has
     * reached. */
    private var isVideoFinished = false

    /** Instance of context to store and forcefully close the activity */
    private var aliveVastContext: Context? = null
    /**
     * Set by setAliveInterstitialContext; forceCloseAd2 casts it to the interstitial activity, so
     * only that activity's context should be stored here.
     */
    private var aliveInterstitialContext: Context? = null
    /** Instance of adcontroller  */
    private var adController: AdController? = null
    /** Context and Ad Type details */
    private val context: Context
    /**
     * Used in log lines and the native intent; the video intent reads adSpotId from jioAdView
     * instead.
     */
    private val adSpotId: String?
    private var interstitialType: InterstitialType? = null
    /**
     * Nulled by cleanUp; the launch paths reach it through safe calls, so after cleanUp they pass
     * null header extras.
     */
    private var jioAdViewController: AdViewController? = null
    /**
     * Only initWebView reads this, sending its toString() as the HTML payload; in Kotlin a null
     * value becomes the text "null".
     */
    private var adData: Any? = null
    /** Instance of CountDownTimer for Video timeout  */
    private var timer: CountDownTimer? = null

    /**
     * Layout id of the portrait VAST view.
     */
    private var vastPortraitLayoutId = -1

    /**
     * Layout id of the landscape VAST view.
     */
    private var vastLandscapeLayoutId = -1

    /** Callback string passed to the ad activities.*/
    private val ccbString: String

    /** reference to media player  */
    private var mediaPlayerView: InstreamVideoView? = null

    /** check to handle media player and exo player  */
    private var isExoPlayer = false
    /**
     * Each prepareVideoAd call creates only one of exoPlayerView and mediaPlayerView, chosen by
     * isExoPlayer, and videoView points at whichever was made.
     */
    private var exoPlayerView: ExoInstreamVideoView? = null

    /**
     * Reward amount passed to the video activity.
     */
    private var rewardAmount: Long? = 0L

    /** Listener that receives ad errors and provides the video urls */
    private var adMediaData: InterstitialAdMediaListener? = null

    /**
     * Each entry is an array of untyped values; the list goes to the VAST activity whole as a
     * Serializable extra and must be non-empty for initVideoView to launch.
     */
    private var videoUrlList: List<Array<Any?>>? = null

    /**
     * Constructor to initialize the instance of InterstitialAdView
     */
    constructor(context: Context, adSpotId: String?, type: InterstitialType?, jioAdViewController: AdViewController, adController: AdController?, ccbString: String) {
        // This constructor leaves adMediaData and videoUrlList null, so initVideoView takes its
        // empty-list branch, which then has no listener to report to, and prepareVideoAd sets no
        // video URI.
        this.context = context
        this.adSpotId = adSpotId
        this.interstitialType = type
        this.jioAdViewController = jioAdViewController
        this.adController = adController
        this.ccbString = ccbString
    }

    /**
     * Constructor to initialize the instance of InterstitialAdView
     */
    constructor(context: Context, adSpotId: String?, type: InterstitialType?, jioAdViewController: AdViewController, adController: AdController?, mediaListener: InterstitialAdMediaListener?, videoUrls: List<Array<Any?>>?, reward: Long?, ccbString: String) {
        this.context = context
        this.adSpotId = adSpotId
        this.interstitialType = type
        this.jioAdViewController = jioAdViewController
        this.adController = adController
        adMediaData = mediaListener
        videoUrlList = videoUrls
        // rewardAmount is forwarded only when the controller has a rewardedValue; a null reward is
        // stored as given.
        rewardAmount = reward
        this.ccbString = ccbString
    }

    /**
     * Reports a timeout error and releases the prepared player.
     */
    fun cancelVideoPreparing() {
        // Reached from the timeout timer's onFinish when neither onStart nor onComplete stopped
        // the countdown first.
        MercLogger.logDebug(adSpotId + ": JioInterstitialAdView cancelVideoPreparing")
        try {
            if (adMediaData != null) {
                val error =
                        a.d.a(a.a_2.ERROR_TIMEOUT)
                error.i("Video Ad Timeout Error")
                if (adMediaData != null) {
                    (adMediaData as InterstitialAdMediaListener).onError(error)
                }
            }
            // cleanUp runs whether or not a listener was present, and because it nulls
            // adController, later player callbacks stop forwarding.
            cleanUp()
        } catch (e: Exception) {
        }
    }

    /**
     * Stores the VAST layout ids and starts the video ad.
     */
    fun startVideoWithLayouts(vastPortraitLayoutId: Int, vastLandscapeLayoutId: Int) {
        // A still-open interstitial or VAST activity from an earlier ad is closed before a new one
        // is launched, using the contexts those activities registered.
        if (JioInterstitalAdActivity.isActivityStarted || JioVastInterstitialActivity.isActivityRunning()) {
            forceCloseAd2()
        }
        // Layout ids are stored and the activity launched only for VIDEO; for other types this
        // call does nothing beyond the force close.
        if (interstitialType == InterstitialType.VIDEO) {
            this.vastPortraitLayoutId = vastPortraitLayoutId
            this.vastLandscapeLayoutId = vastLandscapeLayoutId
            initVideoView()
        }
    }

    /**
     * Changing the type after setJioAdView does not rerun preparation; it only affects later
     * setAdData or startVideoWithLayouts calls.
     */
    fun setInterstitialType(type: InterstitialType) {
        interstitialType = type
    }

    fun setAliveInterstitialContext(context: Context) {
        MercLogger.logDebug(adSpotId + ": setting aliveInterstitialActivityContext")
        aliveInterstitialContext = context
    }

    /**
     * Call this before startVideoWithLayouts for video: preparation creates the player view that
     * initVideoView hands to the session, and startTimeoutTimer reads mediaTimeout from this view.
     */
    fun setJioAdView(jioAdView: JioAdView?) {
        this.jioAdView = jioAdView
        if (interstitialType == InterstitialType.VIDEO) {
            prepareVideoAd()
        } else if (interstitialType == InterstitialType.NATIVE) {
            // NATIVE prepares a player only when the controller reports the ad type as supported;
            // otherwise startNativeActivity later starts the controller's timer instead.
            if (jioAdViewController != null && jioAdViewController!!.isAdTypeSupported()) {
                prepareVideoAd()
            }
        }
    }

    fun setVideoListener(jioInterstitialVideoListener: VideoListener) {
        videoListener = jioInterstitialVideoListener
    }

    /** The shown ad's events (the interstitial activity): told when the video starts. */
    fun setAdEventListener(listener: AdEventListener?) {
        adEventListener = listener
    }

    /**
     * Entry point for HTML, companion and native display; for VIDEO and AUDIO this only stores the
     * data and closes any open ad activity.
     */
    fun setAdData(adData: Any?) {
        this.adData = adData
        if (JioInterstitalAdActivity.isActivityStarted || JioVastInterstitialActivity.isActivityRunning()) {
            forceCloseAd2()
        }
        if (interstitialType == InterstitialType.STATIC || interstitialType == InterstitialType.COMPANION) {
            initWebView()
        } else if (interstitialType == InterstitialType.NATIVE) {
            startNativeActivity()
        }
    }

    /**
     * Every release step checks for null, so a second call finds nothing left to release. If an
     * exception is thrown partway, it is logged and the fields after that point keep their values.
     */
    fun cleanUp() {
        MercLogger.logDebug(adSpotId.toString() + ": JioInterstitialAdView cleanUp")
        try {
            // With both activity contexts dropped, a later forceCloseAd2 cannot close activities
            // that were opened before this call.
            aliveVastContext = null
            aliveInterstitialContext = null
            // The timer is cancelled first so the timeout cannot fire after the players are
            // released.
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
            if (videoView != null) {
                videoView!!.stopVideo()
            }
            if (videoView != null) {
                videoView!!.removeFromParent()
            }
            // adMediaData is cleared here, which is why the onError path copies it before calling
            // cleanUp.
            adMediaData = null
            videoView = null

            // release exo player
            if (exoPlayerView != null) {
                exoPlayerView!!.stopVideo()
            }
            if (exoPlayerView != null) {
                exoPlayerView!!.removeFromParent()
            }
            exoPlayerView = null

            // release media player
            if (mediaPlayerView != null) {
                mediaPlayerView!!.stopVideo()
            }
            if (mediaPlayerView != null) {
                mediaPlayerView!!.removeFromParent()
            }
            mediaPlayerView = null
            // Nulling adController makes the release guards in the timer and most player callbacks
            // return early from here on.
            jioAdViewController = null
            // The key listener on the ad view is detached before the reference is dropped.
            if (jioAdView != null) {
                jioAdView!!.setOnKeyListener(null)
            }
            jioAdView = null
            videoUrlList = null
            adController = null
            videoListener = null
        } catch (e: Exception) {
            val stackTrace = e.stackTrace
            MercLogger.logError("Exception while doing cleanUp.Error: $stackTrace")
        }
    }

    fun setAliveVastContext(context: Context) {
        MercLogger.logDebug(adSpotId.toString() + ": setting aliveVastActivityContext")
        aliveVastContext = context
    }

    /**
     * This API is used to forcefully close the activities associated with InterstitialAdView.
     */
    fun forceCloseAd2() {
        // Closes an activity only when its running flag is set and its context was registered,
        // then clears that context so the same activity is not closed twice.
        MercLogger.logDebug(jioAdView?.adSpotId.toString() + " : inside forceCloseAd()")
        if (JioInterstitalAdActivity.isActivityStarted) {
            if (aliveInterstitialContext != null) {
                (aliveInterstitialContext as JioInterstitalAdActivity).closeAd()
                aliveInterstitialContext = null
            }
        }
        if (JioVastInterstitialActivity.isActivityRunning()) {
            if (aliveVastContext != null) {
                (aliveVastContext as JioVastInterstitialActivity).closeAd()
                aliveVastContext = null
            }
        }
    }

    /** This method is the entry point of Interstitial Native Ad.
     * It sets up the InterstitialManager instance and calls startActivity of JioInterstitalAdActivity. */
    private fun startNativeActivity() {
        // The controllers, the ad view and this instance are put into the shared session before
        // startActivity, so the session already holds them when the activity launches.
        try {
            val manager = AdSession.getSession()
            manager?.setAdViewController(jioAdViewController)
            manager?.setJioAdView(jioAdView)
            manager?.setAdController(adController)
            manager?.setInterstitialView(this)
            val intent = Intent(context, JioInterstitalAdActivity::class.java)
            intent.putExtra("adType", "native")
            intent.putExtra("adSpotId", adSpotId)
            intent.putExtra("ccbString", ccbString)
            // Orientation is sent as the raw header value, while the close delay is sent as the
            // skip-duration header's int value.
            intent.putExtra("screen_orientation",
                    jioAdViewController?.getResponseHeaderValue(ResponseHeader.Jio_AD_ORIENTATION))
            intent.putExtra("close_delay",
                    jioAdViewController?.getResponseHeaderInt(ResponseHeader.Jio_SKIP_DURATION))
            // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity;
            // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
            // Unsupported native types start the controller's timer. Supported ones instead hand
            // the session the player prepared in setJioAdView, which happens after startActivity
            // has been called.
            if (adController != null && jioAdViewController != null && !jioAdViewController!!.isAdTypeSupported()) adController!!.startTimer() else if (jioAdViewController != null && jioAdViewController!!.isAdTypeSupported()) {
                if (isExoPlayer) {
                    manager?.setExoVideoView(exoPlayerView)
                } else {
                    manager?.setMediaVideoView(mediaPlayerView)
                }
            }
            // overridePendingTransition(0, 0) removes the launch animation; it needs an Activity,
            // so a MutableContextWrapper is unwrapped first, and any other kind of context skips
            // this step.
            if (context is MutableContextWrapper && (context as MutableContextWrapper).baseContext is Activity) {
                ((context as MutableContextWrapper).baseContext as Activity).overridePendingTransition(0, 0)
            } else if (context is Activity) {
                (context as Activity).overridePendingTransition(0, 0)
            }
        } catch (e: Exception) {
            // Any exception while launching becomes a rendition error for the media listener;
            // without a listener it is dropped silently.
            var error = a.d.a(a.a_2.ERROR_RENDITION_ERROR)
            error.i("Interstitial native Ad Error")
            if (adMediaData != null) {
                (adMediaData as InterstitialAdMediaListener).onError(error)
            }
        }
    }

    /** This method is the entry point of Interstitial Video Ad.
     * It sets up the InterstitialManager instance and calls startActivity of JioVastInterstitialActivity.
     * Post screen load, JioVastInterstitialActivity will handle the launching of video.*/
    private fun initVideoView() {
        try {
            MercLogger.logDebug("Inside initVideoView")
            // A null or empty URL list skips the launch and reports a player-preparation failure
            // instead.
            if (videoUrlList != null && !videoUrlList!!.isEmpty()) {
                val manager = AdSession.getSession()
                manager?.setAdController(adController)
                manager?.setJioAdView(jioAdView)
                manager?.setInterstitialView(this)
                // The isExoPlayer flag set in prepareVideoAd decides which player the session
                // receives.
                if (isExoPlayer) {
                    manager?.setExoVideoView(exoPlayerView)
                } else {
                    manager?.setMediaVideoView(mediaPlayerView)
                }
                val intent = Intent(context, JioVastInterstitialActivity::class.java)
                // Only the first URL from the media listener goes into video_url; the full list
                // travels separately as videoUrlList.
                intent.putExtra("video_url", adMediaData?.getVideoUrl(0))
                intent.putExtra("adSpotId", jioAdView?.adSpotId)
                intent.putExtra("close_delay",
                        jioAdViewController?.getResponseHeaderInt(ResponseHeader.Jio_SKIP_DURATION))
                intent.putExtra("videoUrlList", videoUrlList as Serializable?)
                intent.putExtra("vastPortraitLayoutId", vastPortraitLayoutId)
                intent.putExtra("vastLandscapeLayoutId", vastLandscapeLayoutId)
                // The host's orientation from before the ad is passed along as prevOrientation.
                intent.putExtra("prevOrientation", context.resources.configuration.orientation)
                intent.putExtra("screen_orientation",
                        jioAdViewController?.getResponseHeaderInt(ResponseHeader.Jio_AD_ORIENTATION))
                // The reward is attached only when the controller has a rewardedValue, but the
                // amount sent is this view's own rewardAmount.
                if (jioAdViewController?.rewardedValue != null) {
                    intent.putExtra("rewardAmount", rewardAmount)
                }
                intent.putExtra("ccbString", ccbString)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                context.startActivity(intent)
                MercLogger.logDebug("$adSpotId startActivity fired")
                if (context is MutableContextWrapper && (context as MutableContextWrapper).baseContext is Activity) {
                    ((context as MutableContextWrapper).baseContext as Activity).overridePendingTransition(0, 0)
                } else if (context is Activity) {
                    (context as Activity).overridePendingTransition(0, 0)
                }
            } else {
                MercLogger.logError("$adSpotId: Video list empty")
                val error =
                        a.d.a(a.a_2.ERROR_PLAYER_PREPARATION_FAILED)
                error.i("Player preparation failed")
                if (adMediaData != null) {
                    (adMediaData as InterstitialAdMediaListener).onError(error)
                }
            }
        } catch (e: Exception) {
            var error = a.d.a(a.a_2.ERROR_RENDITION_ERROR)
            error.i("Interstitial Video Ad Error")
            if (adMediaData != null) {
                (adMediaData as InterstitialAdMediaListener).onError(error)
            }
        }
    }

    /** This method is the entry point of Interstitial HTML Ad.
     * It sets up the InterstitialManager instance and calls startActivity of JioInterstitalAdActivity.*/
    private fun initWebView() {
        try {
            MercLogger.logDebug("Inside initWebview")
            val manager = AdSession.getSession()
            manager?.setAdViewController(jioAdViewController)
            manager?.setJioAdView(jioAdView)
            manager?.setAdController(adController)
            manager?.setInterstitialView(this)
            val intent = Intent(context, JioInterstitalAdActivity::class.java)
            intent.putExtra("adType", "html")
            // STATIC and COMPANION share this activity and differ only in isEndCard, which is true
            // just for COMPANION.
            intent.putExtra("adData", adData.toString())
            intent.putExtra("isEndCard", interstitialType == InterstitialType.COMPANION)
            intent.putExtra("ccbString", ccbString)
            intent.putExtra("close_delay",
                    jioAdViewController?.getResponseHeaderInt(ResponseHeader.Jio_SKIP_DURATION))
            intent.putExtra("screen_orientation",
                    jioAdViewController?.getResponseHeaderValue(ResponseHeader.Jio_AD_ORIENTATION))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
            MercLogger.logDebug("$adSpotId startActivity fired")
            if (context is MutableContextWrapper && (context as MutableContextWrapper).baseContext is Activity) {
                ((context as MutableContextWrapper).baseContext as Activity).overridePendingTransition(0, 0)
            } else if (context is Activity) {
                (context as Activity).overridePendingTransition(0, 0)
            }
        } catch (e: Exception) {
            var error = a.d.a(a.a_2.ERROR_RENDITION_ERROR)
            error.i("Interstitial HTML Ad Error")
            if (adMediaData != null) {
                (adMediaData as InterstitialAdMediaListener).onError(error)
            }
        }
    }

    /** This is an entry point for both Video and Native ads.
     * It does the preparation of Video and assignment of listeners.
     * It initiates the timeout timer.
     * This method is invoked from setJioAdView() api.*/
    private fun prepareVideoAd() {
        // A missing controller defaults to the MediaPlayer-based view.
        isExoPlayer = adController?.usesExoPlayer() ?: false
        if (isExoPlayer) {
            exoPlayerView = ExoInstreamVideoView(context)
            videoView = exoPlayerView
        } else {
            mediaPlayerView = InstreamVideoView(context)
            videoView = mediaPlayerView
        }
        // The callbacks read this view's fields at the time each one is called, so once cleanUp
        // nulls those fields, forwarding stops.
        videoView?.setJioVastViewListener(object : VastViewListener {
            override fun onStart() {
                // The media is prepared: its preparation timeout ends and the ad is ready to show.
                timer?.cancel()
                timer = null
                // Preparation is reported only while the controller says it is not yet prepared; a
                // null controller skips the report.
                if (adController?.isPrepared() == false) adController?.onAdPrepared()
                videoListener?.onVideoStart()
                adEventListener?.onAdShown()
            }

            override fun onError() {
                // Errors are ignored once the controller is gone or released.
                if (adController == null || adController!!.isReleased()) return
                videoListener?.onVideoError()
                // Only a failure before preparation tears the ad down and reaches the media
                // listener; after preparation, only videoListener is told.
                if (adController != null && !adController!!.isPrepared()) {
                    if (timer != null) {
                        timer!!.cancel()
                        timer = null
                    }
                    // cleanUp() clears adMediaData, so keep a reference for the error callback
                    val mediaData = adMediaData
                    cleanUp()
                    if (mediaData != null) {
                        MercLogger.logDebug("prepareVideo error")
                        val error =
                                a.d.a(a.a_2.ERROR_PLAYER_PREPARATION_FAILED)
                        error.i("Player preparation failed")
                        mediaData.onError(error)
                    }
                }
            }

            override fun getAdType(): JioAdView.a {
                return JioAdView.a.INTERSTITIAL
            }

            override fun onComplete() {
                if (adController == null || adController!!.isReleased()) return
                // isVideoFinished is set before timer.onFinish is called, so that call returns
                // without reporting a timeout; the timer is then cancelled and cleared.
                isVideoFinished = true
                if (timer != null) {
                    timer!!.onFinish()
                }
                if (timer != null) {
                    timer!!.cancel()
                }
                timer = null
                videoListener?.onVideoReady()
                adController?.onVideoEnded()
            }

            override fun onVideoEvent(eventType: Int) {}

            override fun onVideoResult(resultCode: Boolean, strMacro1: String?, strMacro2: String?) {}

            override fun onVideoMessage(message: String) {}

            override fun onMuteChanged(isMuted: Boolean) {
                if (adController == null || adController!!.isReleased()) return
                videoListener?.onMuteChanged(isMuted)
            }

            override fun onProgress(time: Long, duration: Long) {
                if (adController == null || adController!!.isReleased()) return
                videoListener?.onProgress(time, duration)
            }

            override fun onVideoPause() {}

            override fun onVideoResume() {}
            override fun onVideoClose() {}
        })

        // Only the first URL is cached. With no listener or an empty URL, no source is set but the
        // timeout still starts, so without a start the ad ends in cancelVideoPreparing.
        var sequence = adMediaData?.getVideoUrl(0)
        MercLogger.logDebug("$adSpotId: JioInterstitialAdView caching with $sequence")
        if (sequence != null && !TextUtils.isEmpty(sequence)) {
            if (videoView != null) {
                // trim leading and trailing characters up to and including space
                var startIndex = 0
                var endIndex = sequence.length - 1
                var startFound = false
                // The first phase moves startIndex forward; after the first visible character is
                // found, the loop moves endIndex back and stops at the last visible one.
                while (startIndex <= endIndex) {
                    val index = if (!startFound) startIndex else endIndex
                    val isSpace = sequence[index] <= ' '
                    if (!startFound) {
                        if (!isSpace) {
                            startFound = true
                        } else {
                            startIndex++
                        }
                    } else {
                        if (isSpace) {
                            endIndex--
                        } else {
                            break
                        }
                    }
                }
                // An all-blank URL such as "  " leaves startIndex one past endIndex (2 and 1), so
                // the result is an empty string.
                sequence = sequence.subSequence(startIndex, endIndex + 1).toString()
                videoView!!.setVideoURI(sequence)
            }
        }
        // The timer starts even when no URL was set.
        startTimeoutTimer()
    }

    /** This method is invoked soon after a Video prepration is invoked. It is used to track the timeout in video preparation.*/
    private fun startTimeoutTimer() {
        // Without a media timeout no timer is created, and preparation then has no deadline.
        if (jioAdView != null && jioAdView!!.mediaTimeout != null) {
            MercLogger.logQuiet("Ad timeout in seconds : " + jioAdView?.mediaTimeout)
            // mediaTimeout is in seconds: a value of 10 gives a 10000 ms countdown with a tick
            // every 1000 ms.
            timer = object : CountDownTimer((jioAdView!!.mediaTimeout!! * 1000).toLong(), 1000) {
                // Returns quietly if the ad was released or the video already completed. Otherwise
                // it fires the media-timeout report to the first error-tracking URL, when there is
                // one, and then cancels preparation.
                override fun onFinish() {
                    if (adController == null || adController!!.isReleased()) return
                    if (isVideoFinished) return
                    MercLogger.logDebug("$adSpotId: JioInterstitialAdView Video Timed out")
                    if (adMediaData != null) {
                        val errorUrl = adMediaData!!.getErrorTrackingUrl(0)
                        if (errorUrl != null) {
                            val errorReporter = VastErrorReporter(
                                    context, adController?.isLoggingEnabled())
                            errorReporter.fireMediaRequestTimeout(
                                    errorUrl,
                                    adSpotId,
                                    adController?.requestId,
                                    adController?.requestTag,
                                    jioAdView?.getMetaData(),
                                    jioAdView?.getPackageName(),
                                    adController?.getErrorCode(null),
                                    jioAdView)
                        }
                    }
                    cancelVideoPreparing()
                }

                // Ticks only write a log line and change no state.
                override fun onTick(millisUntilFinished: Long) {
                    if (isExoPlayer) {
                        MercLogger.logDebug("$adSpotId: JioInterstitialAdView ExoPlayer is getting prepared...")
                    } else {
                        MercLogger.logDebug("JioInterstitialAdView MediaPlayer is getting prepared...")
                    }
                }
            }.start()
        }
    }

    /**
     * No branch in setJioAdView, setAdData or startVideoWithLayouts matches AUDIO, so this view
     * launches nothing for it.
     */
    enum class InterstitialType {
        NATIVE, STATIC, VIDEO, COMPANION, AUDIO
    }

}
