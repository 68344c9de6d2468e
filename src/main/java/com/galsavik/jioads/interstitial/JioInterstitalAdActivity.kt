/*
 * Hosts a full-screen interstitial ad in one of three forms: a native layout that may hold a
 * video, a static HTML ad in a web view, or an audio ad with a companion view. onCreate reads the
 * intent extras and the shared objects that AdSession holds, then picks the screen orientation and
 * builds the layout, and these steps must run in that order. The native path inflates a layout and
 * passes it to VideoPlayer, whose attach callback wires in the video, the close button and
 * viewability. The other paths load a web view or a default companion image. closeAd cancels
 * timers, releases players, clears AdSession and finishes the activity.
 */
package com.galsavik.jioads.interstitial

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import player.ExoInstreamVideoView
import app.orientation.InstreamVideoView
import com.galsavik.jioads.adinterfaces.a
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.JioAdConstants
import com.galsavik.jioads.util.Utility
import org.json.JSONObject
import unnamed.AdController
import unnamed.AdEventListener
import unnamed.AdSession
import unnamed.AdViewController
import unnamed.AudioAdRenderer
import unnamed.ContactDetails
import unnamed.DrawableHelper
import unnamed.InterstitialAdView
import unnamed.InterstitialAdView.InterstitialType
import unnamed.MercLogger
import unnamed.NativeAdData
import unnamed.NativeAdHandler
import unnamed.NativeAttachListener
import unnamed.NativeClickHandler
import unnamed.VastVideoRenderer
import unnamed.VideoAdTracker
import unnamed.VideoListener
import unnamed.VideoPlayer
import unnamed.VideoPlayerView
import unnamed.WebViewAd
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements AdEventListener so the interstitial ad view can report when the ad is shown, when its
 * visibility changes and when its data updates.
 */
class JioInterstitalAdActivity : AppCompatActivity(), AdEventListener {
    private var adView: JioAdView? = null
    private var adWrapper: AdController? = null
    private var adResponse: AdViewController? = null
    /**
     * Set from the ad view in readIntentExtras. Any non-null value forces the orientation in
     * setupOrientation: landscape when it equals LANDSCAPE, portrait otherwise.
     */
    private var orientationType: JioAdView.d? = null
    /**
     * Nullable flag read from the wrapper. Every check compares it with true, so a null value
     * selects the audioPlayer path, the same as false.
     */
    private var useVideoPlayer: Boolean? = false
    private var adPayload: Any? = null
    private var adRenderer: VideoAdTracker? = null
    private var videoPlayer: ExoInstreamVideoView? = null
    private var audioPlayer: InstreamVideoView? = null
    private var activePlayer: VideoPlayerView? = null
    private var videoAdController: VastVideoRenderer? = null
    /**
     * Becomes true in onVideoReady, once playback has been marked complete. After that, pauseVideo
     * and resumeVideo do nothing and the play icon stops responding. Its negation is passed to
     * closeVideoAd, and the value itself goes to onActivityClose.
     */
    private var muteLocked = false
    private var nativeAdHandler: VideoPlayer? = null
    private var progressBar: ProgressBar? = null
    private var closeButton: TextView? = null
    /**
     * Holds "l", "p" or whatever the screen_orientation extra carries, which can be null.
     * readIntentExtras overwrites this default.
     */
    private var screenOrientation: String? = "p"
    private var skipText: String? = null
    private var skipTimer: CountDownTimer? = null
    /**
     * Stays -1 until the countdown first ticks and becomes 0 when the countdown finishes.
     * updateCloseButton checks it so that a later call after the countdown shows the skip button
     * at once and does not start a new countdown.
     */
    private var remainingSeconds: Long = -1
    private var skipButton: TextView? = null
    private var progressCountView: TextView? = null
    private var muted = false
    private var playbackIcon: ImageView? = null
    private var pauseDrawable: Drawable? = null
    private var playbackDrawable: Drawable? = null
    private var audioIcon: ImageView? = null
    private var mutedDrawable: Drawable? = null
    private var unmutedDrawable: Drawable? = null
    /**
     * Records a pause the user asked for, so that resumeVideo in onResume does not restart
     * playback the user stopped.
     */
    private var userPaused = false
    /**
     * The four compound drawables (left, top, right, bottom) taken from the close button. They are
     * cleared during the countdown, and showSkipButton puts them back, scaled.
     */
    private lateinit var skipDrawables: Array<Drawable?>
    private var rootLayout: RelativeLayout? = null
    private var webViewAd: WebViewAd? = null
    private var audioInterstitial = false
    private var adSpotId: String? = null
    private var interstitialController: AudioAdRenderer? = null
    /**
     * Read from the close_delay extra. -1 hides the close button, 0 shows the skip button at once,
     * and a positive value is the countdown length in seconds.
     */
    private var closeDelay = 0
    /**
     * Toggled by disableBack and enableBack. While it is false, the back key and dismissOnTimeout
     * both do nothing, because the timeout goes through onBackPressed.
     */
    private var backEnabled = true
    private var defaultCompanionView: View? = null
    private var endCardText: TextView? = null
    private var interstitialRules: NativeAdData? = null
    /**
     * True when the ad response supplies a frame size. It is passed to the native handler, and it
     * also changes how getLayoutName picks a layout.
     */
    private var hasCustomOrientation = false
    /**
     * Only used when orientationForced is true. True selects sensor landscape and false selects
     * sensor portrait. It also makes inflateNativeLayout choose the landscape layout.
     */
    private var forceLandscape = false
    private var orientationForced = false
    private var adPlayer: InterstitialAdView? = null
    private var adType: InterstitialType? = null
    private var ccbString: String? = null

    /**
     * The flag lives in the companion object, so it is shared by every instance and can be read by
     * other code through isActivityStarted. onStart sets it, and closeAd clears it.
     */
    companion object {
        private var _activityStarted = false

        val isActivityStarted: Boolean
            get() = _activityStarted

        /**
         * Turns a number of seconds into mm:ss, or into hh:mm:ss when there is at least one whole
         * hour. For example, 125 gives 0 hours (dropped), 2 minutes and 5 seconds, so "02:05".
         * 3725 gives 1 hour, 62 % 60 = 2 minutes and 3725 - 60*62 = 5 seconds, so "01:02:05".
         */
        private fun formatTime(totalSeconds: Int): String {
            val hours = TimeUnit.SECONDS.toHours(totalSeconds.toLong()).toInt().takeIf { hours ->
                hours > 0
            }
            val minutes = (TimeUnit.SECONDS.toMinutes(totalSeconds.toLong()) % 60).toInt()
            // The seconds are the total minus 60 times the total whole minutes, so the result is
            // always 0 to 59 even when hours are present.
            val seconds =
                TimeUnit.SECONDS.toSeconds(totalSeconds.toLong()).toInt() - (60 * TimeUnit.SECONDS.toMinutes(
                    totalSeconds.toLong()
                ).toInt())
            return if (hours != null) {
                String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
            }
        }
    }

    /**
     * Sets a title-less, full-screen window before any content is added, because
     * requestWindowFeature must run before setContentView in setupLayout.
     */
    public override 
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MercLogger.logDebug("$adSpotId: onCreate() JioInterstitialAdActivity")
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // The order matters. setupOrientation reads adResponse and orientationType, which
            // readIntentExtras loads, and setupLayout depends on forceLandscape and adType, which
            // the first two steps set.
            readIntentExtras()
            setupOrientation()
            setupLayout()
            adResponse?.setImpressionTracker(this)
        } catch (e: Exception) {
            // Any failure during setup is reported to the wrapper as a rendition error with HIGH
            // priority. This block does not finish the activity.
            val adError = a.d.a(a.a_2.ERROR_RENDITION_ERROR)
            adWrapper?.reportError(
                adError,
                false,
                ContactDetails.Priority.HIGH,
                adResponse?.getAdId(),
                "onCreate",
                "JioInterstitalAdActivity"
            )
        }
    }

    /**
     * Fills most fields from the launching intent and from the current AdSession. If AdSession has
     * no session, every session-backed field stays null, and the later null checks turn most steps
     * into no-ops.
     */
    private fun readIntentExtras() {
        val intent = intent
        val adTypeExtra = intent.getStringExtra("adType")
        intent.getBooleanExtra("isEndCard", false)
        adSpotId = intent.getStringExtra("adSpotId")
        ccbString = intent.getStringExtra("ccbString")
        closeDelay = intent.getIntExtra("close_delay", 0)
        // Only "native", "html" and "audio" are recognised, and case is ignored. Any other value
        // leaves adType null, which later follows the non-native path in setupLayout.
        if ("native".equals(adTypeExtra, ignoreCase = true)) {
            adType = InterstitialType.NATIVE
        } else if ("html".equals(adTypeExtra, ignoreCase = true)) {
            adType = InterstitialType.STATIC
        } else if ("audio".equals(adTypeExtra, ignoreCase = true)) {
            adType = InterstitialType.AUDIO
        }
        val session = AdSession.getSession()
        adWrapper = session?.adWrapper
        useVideoPlayer = adWrapper?.shouldUseVideoPlayer()
        adResponse = session?.adResponse
        adRenderer = session?.adRenderer
        audioInterstitial = intent.getBooleanExtra("isInterstitialAudioAd", false)
        interstitialController = session?.interstitialController
        // The ad player is taken only for non-audio interstitials. Audio ads therefore never
        // register this activity as the player's event listener.
        if (!audioInterstitial) {
            adPlayer = session?.adPlayer
        }
        adPlayer?.setAdEventListener(this)
        if (adResponse != null) {
            interstitialRules = adResponse!!.interstitialRules
        }
        adView = session?.adView
        orientationType = adView?.orientationType
        screenOrientation = intent.getStringExtra("screen_orientation")
        // When the UI mode type is 4 and no orientation was sent, landscape ("l") is assumed.
        if (Utility.getCurrentUIModeType(this) == 4 && TextUtils.isEmpty(screenOrientation)) {
            screenOrientation = "l"
        }
        MercLogger.logDebug("serverDefinedOrientation: $screenOrientation")
        // The payload depends on the type. Static ads use the adData extra string, audio ads use
        // the companion data, and native ads, or a missing type, use the native payload that
        // attachNativeAd casts to NativeAdHandler.
        adPayload = when (adType) {
            InterstitialType.STATIC -> intent.getStringExtra("adData")
            InterstitialType.AUDIO -> adResponse?.audioCompanionData
            else -> adResponse?.nativeAdPayload
        }
        if (adWrapper != null && adWrapper!!.shouldKeepScreenOn()) {
            Utility.keepScreenOn(this)
        }
    }

    /**
     * Looks up the close, focused-skip and call-to-action views by tag. It keeps the close
     * button's drawables and label and blanks its text, so updateCloseButton and the countdown can
     * redraw it. Runs on creation, and again on configuration changes for native ads.
     */
    private fun attachNativeView() {
        val nativeLayout = inflateNativeLayout()
        if (nativeLayout != null) {
            MercLogger.logDebug("native ad view is not null and proceed to attach")
            val nativeViewIds = NativeAdHandler.NativeViewIds
            closeButton = nativeLayout.findViewWithTag<View>(nativeViewIds.skipElementId) as TextView?
            skipButton =
                nativeLayout.findViewWithTag<View>(nativeViewIds.skipElementFocusedId) as TextView?
            endCardText = nativeLayout.findViewWithTag<View>(nativeViewIds.ctaId) as TextView?
            if (closeButton != null) {
                // skipDrawables is filled only when a close button exists. updateCloseButton, and
                // with it showSkipButton, also runs only then, so the lateinit field is set before
                // it is read.
                skipDrawables = closeButton!!.compoundDrawables
                skipText = closeButton!!.text.toString()
                closeButton!!.text = ""
            }
            attachNativeAd(nativeLayout)
        }
    }

    /**
     * Static ads let the web view handle back, for example for its own navigation. Every other
     * type closes the ad.
     */
    override fun onBackPressed() {
        if (backEnabled) {
            if (adType == InterstitialType.STATIC) {
                webViewAd?.handleBack()
            } else {
                closeAd()
            }
        }
    }

    /**
     * For native ads whose orientation is not forced, this rebuilds the layout so that
     * inflateNativeLayout can pick the variant that matches the new orientation. Forced
     * orientations keep their existing layout.
     */
    public override 
    fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        MercLogger.logDebug("$adSpotId : OnConfigurationChanged in JioInterstitialAdActivity")
        val currentOrientation = newConfig.orientation
        MercLogger.logDebug("Orientation changed to: $currentOrientation")
        // attachNativeView creates a new VideoPlayer and attaches it to rootLayout again.
        if (adType == InterstitialType.NATIVE && !orientationForced) {
            MercLogger.logDebug("inside native ad view creation")
            attachNativeView()
        }
    }

    /**
     * Video is paused only when the interstitial rules match the ad view's type. The ad listener
     * is told about the pause either way.
     */
    public override fun onPause() {
        super.onPause()
        if (interstitialRules != null
            && interstitialRules!!.matchesAdType(adView?.adType)
        ) {
            pauseVideo()
        }
        if (adView != null && adView!!.adListener != null) {
            adView!!.adListener?.onAdPaused(adView)
        }
    }

    /**
     * Mirrors onPause. resumeVideo will not override a pause the user made or restart a completed
     * video.
     */
    public override fun onResume() {
        super.onResume()
        if (interstitialRules != null
            && interstitialRules!!.matchesAdType(adView?.adType)
        ) {
            resumeVideo()
        }
        if (adView != null && adView!!.adListener != null) {
            adView!!.adListener?.onAdResumed(adView)
        }
    }

    /**
     * Sets the shared started flag before calling super. Only closeAd clears it, and onStop leaves
     * it set.
     */
    public override 
    fun onStart() {
        MercLogger.logDebug("$adSpotId: onStart() JioInterstitialAdActivity")
        _activityStarted = true
        super.onStart()
    }

    public override fun onStop() {
        MercLogger.logDebug("$adSpotId: onStop() JioInterstitialAdActivity")
        super.onStop()
    }

    override fun onAdShown() {
        nativeAdHandler?.show()
    }

    /**
     * Visibility is forwarded only while the wrapper is valid and the response reports a supported
     * ad type.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (adWrapper != null && !adWrapper!!.isInvalid) {
            if (adResponse != null && adResponse!!.isAdTypeSupported()) {
                nativeAdHandler?.setVisible(visible)
            }
        }
    }

    override fun onAdDataUpdated(interstitialAdData: NativeAdData?) {
    }

    /**
     * Runs when the countdown finishes, or directly when no delay applies. It clears the counter
     * text and restores the four original drawables at 32dp each. It also makes the button
     * focusable and clickable so that it can close the ad.
     */
    private fun showSkipButton() {
        if (adWrapper != null && !adWrapper!!.isInvalid) {
            closeButton?.text = ""
            // setCompoundDrawables uses each drawable's existing bounds, so scaleDrawable sets
            // those bounds first. Otherwise the icons could take up no space.
            closeButton?.setCompoundDrawables(
                scaleDrawable(
                    skipDrawables[0]
                ),
                scaleDrawable(
                    skipDrawables[1]
                ),
                scaleDrawable(
                    skipDrawables[2]
                ),
                scaleDrawable(
                    skipDrawables[3]
                )
            )
            closeButton?.visibility = View.VISIBLE
            closeButton?.isFocusable = true
            // On focus, the close button may hand over to a separate focused-style skip button.
            // See onCloseFocusChanged.
            closeButton?.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                onCloseFocusChanged(
                    v,
                    hasFocus
                )
            }
            closeButton?.setOnClickListener { v: View -> onCloseClick(v) }
        }
    }

    /**
     * Orientation is chosen in priority order. First comes the ad view's orientation type, then
     * the frame size (which can override it), then the screen_orientation extra, and finally the
     * sensor.
     */
    private fun setupOrientation() {
        val frameSize = adResponse?.getFrameSize()
        if (orientationType != null) {
            orientationForced = true
            forceLandscape = (orientationType == JioAdView.d.LANDSCAPE)
        }
        // A frame size whose width is MATCH_PARENT and whose height is not forces landscape, for
        // example [MATCH_PARENT, 300]. The reverse case forces portrait. If both or neither are
        // MATCH_PARENT, any earlier choice stands.
        if (frameSize != null) {
            hasCustomOrientation = true
            if (frameSize[0] == MATCH_PARENT && frameSize[1] != MATCH_PARENT) {
                orientationForced = true
                forceLandscape = true
            } else if (frameSize[0] != MATCH_PARENT && frameSize[1] == MATCH_PARENT) {
                orientationForced = true
                forceLandscape = false
            }
        } else {
            hasCustomOrientation = false
        }
        // A forced orientation uses the sensor variant so the screen can still flip between the
        // two landscape or the two portrait directions.
        if (orientationForced) {
            if (forceLandscape) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
            return
        }
        // For "l" or "p", the value left in place after both assignments is
        // SCREEN_ORIENTATION_LOCKED.
        if (screenOrientation.equals("l")) {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LOCKED
            return
        } else if (screenOrientation.equals("p")) {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LOCKED
            return
        }
        // This is reached when screenOrientation is null or any value other than "l" and "p", and
        // it lets the sensor decide.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Loads the layout by its resource name, landscape when the device is currently landscape or
     * landscape is forced. Returns null only when the resources or their configuration are
     * missing.
     */
    private fun inflateNativeLayout(): RelativeLayout? {
        if (resources != null && resources.configuration != null) {
            val name = getLayoutName(
                resources.configuration.orientation
                        == Configuration.ORIENTATION_LANDSCAPE || forceLandscape
            )
            val layout = LayoutInflater.from(
                this
            ).inflate(
                resources.getIdentifier(name, "layout", this.packageName),
                null
            )
            // The layout's root must be a RelativeLayout, or this cast throws.
            return layout as RelativeLayout
        }
        return null
    }

    /**
     * Without a frame size, one of four bundled layout names is chosen. With a frame size, element
     * 0 (portrait) or element 1 (landscape) is treated as a resource id and turned back into its
     * full resource name.
     */
    private fun getLayoutName(isLandscape: Boolean): String {
        var name: String
        val frameSize = adResponse?.getFrameSize()
        name = if (frameSize == null) {
            // The UI mode check comes before the tablet check, so mode type 4 always gets the
            // "_stb" layout whatever the orientation.
            if (Utility.getCurrentUIModeType(this) == 4) {
                "jio_native_interstitial_landscape_stb"
            } else if (Utility.isDeviceTypeTablet(this)) {
                "jio_native_interstitial_tablet"
            } else if (isLandscape) {
                "jio_native_interstitial_landscape"
            } else {
                "jio_native_interstitial"
            }
        } else {
            // getResourceName throws if the chosen element is not a valid resource id.
            resources.getResourceName(frameSize[if (!isLandscape) 0 else 1])
        }
        return name
    }

    /**
     * Builds a black full-screen root with a centred spinner. The spinner stays until
     * removeProgressBar is called or loadDefaultCompanion clears the root.
     */
    private fun setupLayout() {
        val params = WindowManager.LayoutParams(
            MATCH_PARENT, MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.UNKNOWN
        )
        rootLayout = RelativeLayout(this)
        rootLayout!!.layoutParams = params
        rootLayout!!.setBackgroundColor(
            resources.getColor(
                android.R.color.black
            )
        )
        setContentView(rootLayout)
        progressBar = ProgressBar(
            this, null,
            android.R.attr.progressBarStyle
        )
        val progressParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        rootLayout!!.addView(progressBar, progressParams)
        // Native ads attach through VideoPlayer, and every other type goes to the web view or the
        // default companion.
        if (adType == InterstitialType.NATIVE) {
            attachNativeView()
        } else {
            loadCompanionAd()
        }
        // Ads without interstitial rules close after the ad view's closeAfter seconds. Ads with
        // rules schedule the same timeout only when their video reaches onVideoReady.
        if (interstitialRules == null) {
            var closeTime: Int? = null
            if (adView != null) {
                closeTime = adView!!.closeAfter
            }
            scheduleCloseFromInteger(closeTime)
        }
    }

    /**
     * Shows the string payload in a web view when web views are enabled. A missing payload falls
     * back to the bundled companion layout.
     */
    private fun loadCompanionAd() {
        if (adType == InterstitialType.AUDIO && adPayload == null) {
            loadDefaultCompanion()
        }
        if (adPayload != null) {
            // If web views are disabled, nothing is added and only the spinner stays on screen.
            if (Utility.isWebViewEnabled()) {
                webViewAd =
                    WebViewAd(this, adPayload.toString(), closeDelay, audioInterstitial)
                // Index 0 places the web view below the spinner that is already in the root.
                rootLayout?.addView(webViewAd!!.view, 0)
                // Focus moves to the root after 2000 ms, posted on the main looper.
                Handler(Looper.getMainLooper()).postDelayed(
                    { this.focusRoot() },
                    2000
                )
            }
        } else {
            MercLogger.logDebug("loading default companion ad webview is not available")
            loadDefaultCompanion()
        }
    }

    /**
     * Builds the fallback companion for audio ads. It picks a layout by UI mode type, an image by
     * orientation, and takes the close button from the layout. Any failure is logged and reported
     * with MED priority rather than thrown.
     */
    private fun loadDefaultCompanion() {
        var image: Drawable? = null
        try {
            MercLogger.logDebug(
                "$adSpotId :Showing default interstitial companion ad"
            )
            if (Utility.getCurrentUIModeType(this) == 4) {
                defaultCompanionView = LayoutInflater.from(
                    this
                )
                    .inflate(
                        resources.getIdentifier(
                            "audio_interstitial_companion_tv",
                            "layout",
                            this.packageName
                        ), null
                    )
            } else {
                defaultCompanionView = LayoutInflater.from(
                    this
                )
                    .inflate(
                        resources.getIdentifier(
                            "audio_interstitial_companion_mobile",
                            "layout",
                            this.packageName
                        ), null
                    )
            }
            // The view stays invisible while its image and close button are configured, and is
            // shown just before it is added.
            defaultCompanionView?.visibility = View.INVISIBLE
            val orientation = resources.configuration.orientation
            // Portrait prefers the response's background drawable and landscape its placeholder
            // drawable, falling back to the bundled images. Any other orientation value leaves
            // image null, so no image or click handler is set.
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    image = adResponse?.backgroundDrawable
                    if (image != null) {
                        MercLogger.logDebug(
                            "Selecting publisher passed portrait default image"
                        )
                    } else {
                        image = DrawableHelper.loadDrawable(
                            resources, resources.getIdentifier(
                                "jio_audio_portrait_default", "drawable",
                                this.packageName
                            ), null
                        )
                        MercLogger.logDebug(
                            "Selecting predefined portrait default image"
                        )
                    }
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    image = adResponse?.placeholderDrawable
                    if (image != null) {
                        MercLogger.logDebug(
                            "Selecting publisher passed landscape default image"
                        )
                    } else {
                        image = DrawableHelper.loadDrawable(
                            resources, resources.getIdentifier(
                                "jio_audio_landscape_default", "drawable",
                                this.packageName
                            ), null
                        )
                        MercLogger.logDebug(
                            "Selecting predefined landscape default image"
                        )
                    }
                }
            }
            if (image != null) {
                val imageView =
                    defaultCompanionView?.findViewById<View>(
                        resources.getIdentifier(
                            "default_image", "id",
                            this.packageName
                        )
                    ) as ImageView?
                imageView?.setImageDrawable(image)
                imageView?.setOnClickListener { v: View? -> onDefaultAudioClick(v) }
            }
            // The cast requires the layout to contain default_close_button. If it is missing, this
            // throws and the catch below reports the error.
            closeButton = defaultCompanionView?.findViewById<View>(
                resources.getIdentifier(
                    "default_close_button", "id",
                    this.packageName
                )
            ) as TextView
            // The drawables and label are captured before updateCloseButton, which may replace the
            // drawables and start the countdown.
            skipDrawables = closeButton!!.compoundDrawables
            skipText = closeButton!!.text.toString()
            val layoutParams = ViewGroup.LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT
            )
            defaultCompanionView?.layoutParams = layoutParams
            updateCloseButton()
            defaultCompanionView?.visibility = View.VISIBLE
            // Clearing the root removes the spinner and any web view, so the companion becomes the
            // only content.
            rootLayout?.removeAllViews()
            rootLayout?.addView(defaultCompanionView)
        } catch (e: Exception) {
            MercLogger.logError(
                "Error while loading DefaultCompanion audio interstitial ad : " + Utility.printStacktrace(
                    e
                )
            )
            Utility.logError(
                this@JioInterstitalAdActivity,
                adView?.adSpotId, ContactDetails.Priority.MED,
                "ERROR_RENDITION_ERROR", e.toString(), adWrapper?.errorInfo,
                adWrapper?.adViewController?.getAdId(), "loadDefaultCompanion",
                "JioInterstitialAdActivity", adWrapper?.isMultiAd,
                null
            )
        }
    }

    /**
     * Opens the ad's click-through URL, trimmed of leading and trailing control characters and
     * spaces. When NativeClickHandler calls back, the click-through is tracked and the wrapper is
     * finished.
     */
    private fun onDefaultAudioClick(v: View?) {
        if (adView == null || adWrapper == null) {
            return
        }
        val clickUrl =
            adRenderer?.getClickUrl(adWrapper!!.adViewController!!.getAdId())?.trim { it <= ' ' }?.toString()
        MercLogger.logDebug(
            adSpotId + ": default interstitial audio click url= " + clickUrl
        )
        // The callback checks the wrapper again, because it may run after the ad has become
        // invalid.
        val clickHandler = NativeClickHandler(
            this@JioInterstitalAdActivity,
            adView!!,
            adWrapper!!, null, clickUrl, null, null, null, (1),
            false,
            object : NativeClickHandler.ClickCallback {
                override fun onClick() {
                    if (adWrapper != null && !adWrapper!!.isInvalid) {
                        if (adRenderer != null) {
                            adRenderer!!.fireClickThrough(
                                this@JioInterstitalAdActivity, adWrapper?.adViewController?.getAdId(), ccbString, 0
                            )
                        }
                        adWrapper?.finish()
                    }
                }
            },
            null
        )
        clickHandler.handle()
    }

    /**
     * Changes the volume only on the player that useVideoPlayer selects, swaps the icon, and fires
     * the matching VAST tracking event. unmute mirrors this with volume 1.
     */
    private fun mute() {
        muted = true
        if (useVideoPlayer == true) {
            videoPlayer?.setVolume(0f)
        } else {
            audioPlayer?.setVolume(0f)
        }
        audioIcon?.setImageDrawable(mutedDrawable)
        videoAdController?.fireVastEvents("mute")
    }

    private fun unmute() {
        muted = false
        if (useVideoPlayer == true) {
            videoPlayer?.setVolume(1F)
        } else {
            audioPlayer?.setVolume(1F)
        }
        audioIcon?.setImageDrawable(unmutedDrawable)
        videoAdController?.fireVastEvents("unmute")
    }

    /**
     * Shows the paused icon and pauses through the renderer. It does nothing once muteLocked is
     * set. Both onPause and a user tap use it.
     */
    private fun pauseVideo() {
        if (!muteLocked) {
            playbackIcon?.setImageDrawable(pauseDrawable)
            videoAdController?.pauseAd(false)
        }
    }

    /**
     * Will not resume after completion (muteLocked) or after the user paused by hand (userPaused).
     */
    private fun resumeVideo() {
        if (!muteLocked && !userPaused) {
            playbackIcon?.setImageDrawable(playbackDrawable)
            videoAdController?.resumeAd(false, true)
        }
    }

    private fun onAudioIconClick(v: View?) {
        if (muted) {
            unmute()
        } else {
            mute()
        }
    }

    /**
     * The player counts as playing if either the audio or the video player reports it. A tap
     * toggles userPaused, so lifecycle resumes respect the user's choice.
     */
    private fun onPlaybackIconClick(v: View?) {
        val isPlaying =
            ((audioPlayer != null && audioPlayer!!.isPlaying)
                    || (videoPlayer != null && videoPlayer!!.isPlaying))
        if (isPlaying) {
            if (!muteLocked) {
                userPaused = true
                pauseVideo()
                playbackIcon?.setImageDrawable(pauseDrawable)
            }
        } else {
            if (!muteLocked) {
                userPaused = false
                resumeVideo()
                playbackIcon?.setImageDrawable(playbackDrawable)
            }
        }
    }

    /**
     * When the focused skip button loses focus, it hides and the plain close button returns, which
     * undoes onCloseFocusChanged.
     */
    private fun onSkipFocusChanged(v: View?, hasFocus: Boolean) {
        skipButton?.text = ""
        if (!hasFocus) {
            skipButton?.visibility = View.GONE
            closeButton?.visibility = View.VISIBLE
        }
    }

    private fun onSkipClick(v: View?) {
        closeAd()
    }

    /**
     * If the layout has a separate focused-style skip view, focus on the close button swaps to
     * that view and moves focus to it. Without one, the close button simply keeps focus.
     */
    private fun onCloseFocusChanged(v: View?, hasFocus: Boolean) {
        closeButton?.text = ""
        if (hasFocus) {
            if (skipButton != null) {
                closeButton?.visibility = View.GONE
                skipButton?.visibility = View.VISIBLE
                skipButton?.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                    onSkipFocusChanged(
                        v,
                        hasFocus
                    )
                }
                skipButton?.setOnClickListener { v: View -> onSkipClick(v) }
                skipButton?.requestFocus()
            }
        }
    }

    private fun onCloseClick(v: View?) {
        closeAd()
    }

    /**
     * Sets up the close button according to closeDelay. -1 hides it. A positive delay that has not
     * yet run out starts a one-second countdown in the button text. Otherwise the skip button is
     * shown at once.
     */
    private fun updateCloseButton() {
        if (closeButton != null) {
            // For UI mode type 4, a back-arrow icon goes on the right, and skipDrawables is
            // refreshed so that showSkipButton later restores the arrow, not the layout's original
            // icons.
            if (Utility.getCurrentUIModeType(this) == 4) {
                val backArrow = resources.getDrawable(
                    resources.getIdentifier("jio_back_arrow", "drawable", this.packageName)
                )
                backArrow.setBounds(0, 0, backArrow.intrinsicWidth, backArrow.intrinsicHeight)
                closeButton?.setCompoundDrawables(null, null, backArrow, null)
                if (closeButton != null) {
                    skipDrawables = closeButton!!.compoundDrawables
                }
            }
            // The countdown needs a non-zero delay and must not have finished already. After a
            // countdown, remainingSeconds is 0, so a repeat call from a re-attach goes straight to
            // showSkipButton.
            if (closeDelay == -1) {
                closeButton?.visibility = View.GONE
            } else if (closeDelay != 0 && remainingSeconds != 0L) {
                closeButton?.setCompoundDrawables(null, null, null, null)
                // The null check means at most one countdown runs for each activity. A repeat call
                // while it is running only refreshes visibility.
                if (skipTimer == null) {
                    // For example, a closeDelay of 5 gives 5000 ms, ticking every 1000 ms.
                    val timerMillis = (closeDelay * 1000).toLong()
                    skipTimer = object : CountDownTimer(timerMillis, 1000L) {
                        override fun onFinish() {
                            remainingSeconds = 0L
                            showSkipButton()
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            // Whole seconds left, rounded down. A tick with 4300 ms left shows 4s.
                            remainingSeconds = millisUntilFinished / 1000
                            val text: String
                            if (!TextUtils.isEmpty(skipText)) {
                                if (skipText != null && skipText!!.contains("SKIP_COUNTER")) {
                                    // the skip label carries a placeholder for the remaining seconds
                                    text = skipText!!.replace("SKIP_COUNTER", "${remainingSeconds}s")
                                    (closeButton as TextView).text = text
                                    // The early return skips the plain-suffix format below. For
                                    // example, "Skip in SKIP_COUNTER" with 3 seconds left becomes
                                    // "Skip in 3s".
                                    return
                                }
                                // A label without the placeholder gets the count appended after a
                                // space, for example "Skip 3s". An empty label shows only "3s".
                                text = "$skipText ${remainingSeconds}s"
                            } else {
                                text = "${remainingSeconds}s"
                            }
                            (closeButton as TextView).text = text
                        }
                    }
                    skipTimer?.start()
                }
            } else {
                showSkipButton()
            }
            // Any delay other than -1 shows the button, including during the countdown, when only
            // the text is drawn.
            if (closeDelay != -1) {
                closeButton?.visibility = View.VISIBLE
            }
            closeButton?.bringToFront()
        }
    }

    /**
     * Closes the ad through onBackPressed after the given number of seconds. For example, 10
     * schedules the close at 10000 ms. A null, zero or negative value schedules nothing. The
     * isFinishing check skips the close if the activity is already finishing.
     */
    private fun scheduleCloseFromInteger(delaySeconds: Int?) {
        if (delaySeconds != null && delaySeconds > 0) {
            Handler(Looper.getMainLooper()).postDelayed(
                { if (!isFinishing) this.dismissOnTimeout() },
                delaySeconds * 1000L
            )
        }
    }

    /**
     * Public switch that blocks both the back key and the timed dismissal.
     */
    fun disableBack() {
        backEnabled = false
    }

    fun enableBack() {
        backEnabled = true
    }

    /**
     * Going through onBackPressed makes the timeout respect backEnabled and lets the web view
     * handle static ads.
     */
    private fun dismissOnTimeout() {
        onBackPressed()
    }

    /**
     * Public, so other code can remove the spinner once content is ready. The native attach
     * callback also calls it.
     */
    fun removeProgressBar() {
        if (progressBar != null) {
            rootLayout?.removeView(progressBar)
        }
    }

    private fun focusRoot() {
        rootLayout?.requestFocus()
    }

    /**
     * For static ads in UI mode type 4, the centre key is turned into a touch for the web view.
     * The key event still passes on to super, and any exception is ignored so key handling goes
     * on.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        try {
            if (Utility.getCurrentUIModeType(this) == 4
                && adType == InterstitialType.STATIC
            ) {
                val keyCode = event.keyCode
                MercLogger.logDebug("Current keyCode: $keyCode")
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    val downTime = event.downTime
                    val eventTime = event.eventTime
                    val screenDim = Utility.getScreenDim(this)
                    // the center key is forwarded as a tap in the middle of the screen
                    val touchEvent =
                        MotionEvent.obtain(
                            downTime,
                            eventTime,
                            event.action,
                            (screenDim[0] / 2).toFloat(),
                            (screenDim[1] / 2).toFloat(),
                            0
                        )
                    // The key action is reused as the touch action. KeyEvent and MotionEvent share
                    // the values 0 for down and 1 for up, so a press and a release become a touch
                    // down and a touch up.
                    webViewAd?.dispatchTouch(touchEvent)
                }
            }
        } catch (e: Exception) {
            //do nothing
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Reads the position and duration from whichever player useVideoPlayer selects. Nothing is
     * shown until the duration is positive.
     */
    private fun updateProgressCount() {
        var current = 0
        var total = 0
        if (useVideoPlayer == true) {
            if (videoPlayer != null) {
                current = videoPlayer!!.currentPosition
                total = videoPlayer!!.duration
            }
        } else {
            if (audioPlayer != null) {
                current = audioPlayer!!.currentPosition
                total = audioPlayer!!.duration
            }
        }
        if (total > 0) {
            // Values are treated as milliseconds. For example, a total of 30000 and a current of
            // 12500 leave 17500 / 1000 = 17 seconds, which shows as "00:17".
            val remaining = (total - current) / 1000
            val timeString = formatTime(remaining)
            progressCountView?.text = String.format("%s", timeString)
        }
    }

    /**
     * The video is added only when the interstitial rules exist and match the ad view's type. The
     * container's existing children are removed first.
     */
    private fun addVideoToGroup(container: ViewGroup?) {
        if (container != null) {
            if (interstitialRules != null) {
                if (interstitialRules!!.matchesAdType(adView?.adType)) {
                    container.removeAllViews()
                    addVideoView(container)
                    container.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Requires adPayload to be a NativeAdHandler, because the cast throws otherwise. VideoPlayer
     * renders it and reports back through the listener built here.
     */
    private fun attachNativeAd(parentView: RelativeLayout) {
        val payload = adPayload as NativeAdHandler

        // attachView completes the layout once the native content is ready. showText reports a
        // rendering failure and closes the ad.
        val b = object : NativeAttachListener {
            override fun attachView(contentView: ViewGroup?) {
                if (adWrapper != null && !adWrapper!!.isInvalid) {
                    // The media container is found by its tag inside the rendered content. If it
                    // is missing, addVideoToGroup does nothing.
                    val videoContainer = contentView?.findViewWithTag<ViewGroup>(
                        NativeAdHandler.NativeViewIds.mediaLayoutId
                    )
                    rootLayout?.visibility = View.VISIBLE
                    addVideoToGroup(videoContainer)
                    updateCloseButton()
                    removeProgressBar()
                    adResponse?.getAdHandler()?.onAdShown()
                    // The viewability timer starts only if the ad view is null or has not yet
                    // fired its viewable impression, so a re-attach does not start it again.
                    if (adView == null || !adView!!.isViewableImpressionFired()) {
                        MercLogger.logDebug("viewableImpression timer started on attach interstitial activity")
                        adWrapper?.setViewable(false)
                        adResponse?.checkViewability()
                    }
                }
            }

            override fun showText(message: String?) {
                if (adWrapper != null && !adWrapper!!.isInvalid) {
                    val adError = a.d.a(a.a_2.ERROR_RENDITION_ERROR)
                    adError.i("Error in rendering interstitial native ad." + message)
                    adWrapper?.reportError(
                        adError,
                        false,
                        ContactDetails.Priority.HIGH,
                        adResponse?.getAdId(),
                        "onAttachFailed",
                        "JioInterstitalAdActivity"
                    )
                    closeAd()
                }
            }
        }

        val wrapper = adWrapper
        if (wrapper != null) {
            this.nativeAdHandler = VideoPlayer(this, payload, adView, wrapper, b)
            this.nativeAdHandler!!.setHasCustomOrientation(hasCustomOrientation)
            // A view can only have one parent, so the layout is detached from any earlier
            // container before it is attached to rootLayout.
            if (parentView.parent != null) {
                val parentContainer = parentView.parent as ViewGroup
                parentContainer.removeView(parentView)
            }
            // nativeAdHandler is created only when the wrapper exists. Without one, nothing is
            // attached and the spinner stays.
            this.nativeAdHandler?.attach(this.rootLayout, parentView)
        }
    }

    /**
     * Closes the video through the renderer. It passes true only while playback has not yet been
     * marked complete.
     */
    private fun cleanUpVideoAd() {
        MercLogger.logDebug("cleanUpVideoAd from JioInterstitialAdActivity")
        videoAdController?.closeVideoAd(!muteLocked)
    }

    /**
     * Tears the ad down in a fixed order: clear the started flag, stop the countdown, release the
     * players, clear AdSession, drop references and finish. Later callbacks see null fields, and
     * their null checks turn them into no-ops.
     */
    fun closeAd() {
        _activityStarted = false
        skipTimer?.cancel()
        MercLogger.logDebug(adView?.adSpotId + ": Inside closeAd of JioInterstitialAdActivity")
        // With a renderer, the video close goes through it. Otherwise the wrapper is told
        // directly, but only for non-audio ads.
        if (adRenderer != null) {
            cleanUpVideoAd()
        } else {
            if (adWrapper != null && !audioInterstitial) {
                adWrapper?.onActivityClose(muteLocked, false)
            }
        }
        // Audio ads also hide the companion and pause and destroy the interstitial controller.
        if (audioInterstitial) {
            defaultCompanionView?.visibility = View.GONE
            defaultCompanionView = null
            interstitialController?.pause()
            interstitialController?.destroy()
        }
        adPlayer?.cleanUp()
        // Clearing the session here means a new launch must set up AdSession again before this
        // activity reads it.
        AdSession.clear()
        videoAdController = null
        adView = null
        activePlayer = null
        audioPlayer = null
        videoPlayer = null
        adRenderer = null
        adResponse = null
        interstitialRules = null
        nativeAdHandler = null
        webViewAd = null
        MercLogger.logDebug("$adSpotId: calling finish $isFinishing")
        // finish is skipped if the activity is already finishing.
        if (!isFinishing) {
            MercLogger.logDebug(
                "$adSpotId: calling finish in JioInterstitialAdActivity"
            )
            finish()
        }
        // Two zero resource ids turn off the exit animation.
        overridePendingTransition(0, 0)
    }

    /**
     * Inflates the video frame into the media container and takes the active player from
     * AdSession. It creates the renderer, wires playback callbacks and controls, starts playback
     * once and locks the orientation to the current one.
     */
    private fun addVideoView(customView: ViewGroup) {
        val videoView: RelativeLayout = LayoutInflater.from(this)
            .inflate(
                this.resources.getIdentifier(
                    "jio_native_video", "layout",
                    this.packageName
                ), null
            ) as RelativeLayout

        val loader = videoView.findViewWithTag<View>("VideoAdLoader")
        // The layout params class must match the container type so its layout rules apply. Other
        // containers get plain ViewGroup params.
        if (customView is RelativeLayout) {
            videoView.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        } else if (customView is LinearLayout) {
            videoView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        } else if (customView is FrameLayout) {
            videoView.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        } else {
            videoView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
        customView.addView(videoView)

        val session = AdSession.getSession()
        if (useVideoPlayer == true) {
            videoPlayer = session?.videoPlayer
            activePlayer = videoPlayer
        } else {
            audioPlayer = session?.audioPlayer
            activePlayer = audioPlayer
        }
        // The renderer exists only when adSpotId and the wrapper are both known. Without it, the
        // renderer-based calls are skipped.
        if (adSpotId != null && adWrapper != null) {
            videoAdController =
                VastVideoRenderer(
                    this, adSpotId!!, adWrapper!!, adRenderer, activePlayer, closeDelay, ccbString
                )
        }
        adPlayer?.setVideoListener(object : VideoListener {
            // Besides its name, this handler marks playback complete. It locks pause, resume and
            // mute-state handling, tells the renderer the video is completed, schedules the timed
            // close and performs the media-end step.
            override fun onVideoReady() {
                if (adWrapper != null && !adWrapper!!.isInvalid) {
                    try {
                        var responseHeaders: Map<String, String>? = null
                        if (adResponse != null) {
                            responseHeaders = adResponse?.responseHeaders
                        }
                        var jsonStr = ""
                        if (adResponse != null && responseHeaders != null) {
                            // The header holds JSON. When its "type" field equals 3, the native
                            // handler is made visible. A missing header leaves the string empty
                            // and skips parsing, and bad JSON is caught and logged.
                            jsonStr = responseHeaders.get(JioAdConstants.ResponseHeader.JIO_VCE.responseHeader) ?: ""
                        }
                        if (!jsonStr.isEmpty()) {
                            val vceJson = JSONObject(jsonStr)
                            if ((vceJson.has("type"))) {
                                if ((vceJson.optInt("type")) == 3) {
                                    nativeAdHandler?.setVisible(true)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        MercLogger.logError("Exception while retrieving click story")
                    }
                    muteLocked = true
                    if (adRenderer != null) {
                        adRenderer?.setVideoCompleted(true)
                    }
                    // This is the timeout that setupLayout skips for ads with interstitial rules.
                    scheduleCloseFromInteger(adView?.closeAfter)
                    videoAdController?.performMediaEnd()
                }
            }

            // Each progress update refreshes the remaining-time text and passes the position to
            // the renderer for tracking.
            override fun onProgress(position: Long, duration: Long) {
                if (adWrapper != null && !adWrapper!!.isInvalid) {
                    updateProgressCount()
                    videoAdController?.onProgressUpdate(position, duration)
                }
            }

            // The call-to-action view only ever becomes visible here. A hidden state is never
            // applied.
            override fun onVisibilityChanged(isVisible: Boolean) {
                if (isVisible) {
                    endCardText?.visibility = View.VISIBLE
                }
            }

            override fun onVideoClosed() {
                closeAd()
            }
        })

        playbackIcon = customView.findViewWithTag("VideoAdPlaybackIcon")
        audioIcon = customView.findViewWithTag("VideoAdAudioIcon")
        progressCountView = customView.findViewWithTag("VideoAdProgressCount")
        // UI mode type 4 hides the touch controls. Elsewhere, each icon's drawable is the playing
        // or unmuted image and its background is the paused or muted image, and the background is
        // cleared so only one shows.
        if (Utility.getCurrentUIModeType(this) == 4) {
            audioIcon?.visibility = View.GONE
            playbackIcon?.visibility = View.GONE
        } else {
            if (playbackIcon != null) {
                playbackDrawable = playbackIcon?.drawable
                pauseDrawable = playbackIcon?.background
                playbackIcon?.background = null
                playbackIcon?.setOnClickListener { v: View? -> onPlaybackIconClick(v) }
            }
            if (audioIcon != null) {
                unmutedDrawable = audioIcon?.drawable
                mutedDrawable = audioIcon?.background
                audioIcon?.background = null
                audioIcon?.setOnClickListener { v: View? -> onAudioIconClick(v) }
                // After a re-attach, the muted state is applied again to the new player and icon.
                if (muted) {
                    mute()
                }
            }
        }

        // The container must exist in jio_native_video under this tag and be a RelativeLayout. The
        // player goes in at index 0, centred, after any old children are removed.
        val activePlayerContainer = videoView.findViewWithTag<View>("VideoAdPlayerContainer") as RelativeLayout
        val activePlayerParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        activePlayerParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        activePlayerContainer.removeAllViews()
        if (this.useVideoPlayer == true) {
            activePlayerContainer.addView(videoPlayer, 0, activePlayerParams)
        } else {
            activePlayerContainer.addView(audioPlayer, 0, activePlayerParams)
        }
        val controller = videoAdController
        loader?.visibility = View.GONE

        // Playback is prepared and started only if not already prepared, so re-attaching after a
        // rotation does not restart the video.
        if (controller != null) {
            if (!controller.isPrepared) {
                controller.prepareVideo(false)
                controller.startVideo(false)
            }
        }
        // 1 is Configuration.ORIENTATION_PORTRAIT. The screen is locked to portrait in that case
        // and to landscape for any other value.
        val orientation = this.resources?.configuration?.orientation
        if (orientation == 1) {
            this.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            this.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * Gives the drawable a 32dp square bound so setCompoundDrawables can draw it. A null drawable
     * passes through unchanged.
     */
    private fun scaleDrawable(drawable: Drawable?): Drawable? {
        drawable?.setBounds(
            0,
            0,
            Utility.convertDpToPixel(32f),
            Utility.convertDpToPixel(32f)
        )
        return drawable
    }

}
