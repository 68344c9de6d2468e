package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.RelativeLayout
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.Utility
import java.util.concurrent.ExecutorService
import org.json.JSONObject

class AdViewController {

  private var audioAdRenderer: AudioAdRenderer? = null
  private var countDownTimer: CountDownTimer? = null
  private var adListener: AdListener2? = null
  private var isLoading2: Boolean = false
  private var executor: ExecutorService? = null
  private var fadeAnimation: Animation? = null
  private var outAnimation: Animation? = null
  private var animationDuration: Int = 0
  private var isActive: Boolean = false
  private var adController: AdController? = null
  private var maxRetries: Int = 0
  private var isCompanionEnabled: Boolean = false
  private var adIndex: Int = 0
  private var adListener2: NativeAdData? = null
  private var backupPresenter: NativeAdHandler? = null

  private var adCount: Int = 0

  private var sdkEventListener: EventRegistry.EventListener? = null
  private var placeholderDrawable2: Drawable? = null
  private var adEventListener: InterstitialAdView.InterstitialType? = null
  private var vastAdController: PresenterHolder? = null
  private var adHelper: AdHelper? = null

  private var adView: JioAdView? = null
  private var context: Context? = null
  private var nativeVideoView: VideoAdPlayer.AdListenerCallback? = null
  private var adType: JioAdView.a? = null

  private var adWidth: Int = 0

  private var activeRenderer: AdRenderer? = null
  private var secondaryRenderer: AdRenderer? = null

  /**
   * Creates a new native renderer and starts loading the ad for the current ad type.
   */
  fun loadAd() {
    // The previous renderer is kept as the active one before a new renderer replaces
    // secondaryRenderer below.
    secondaryRenderer?.let {
      activeRenderer = it
    }
    val localContext = context

    val adImpl = backupPresenter
    val view = adView
    // This throws before any renderer is built if adController is null.
    val adController1 = adController!!

    val callback: SearchListener = object : SearchListener {
        override fun attachView(nativeAdView: ViewGroup?) {
            // A null controller makes the comparison true as well, so callbacks arriving with no
            // controller or a destroyed controller are ignored.
            if (adController?.isDestroyed() != false) return

            // In-feed, content stream and dynamic display are laid out here only once isReady is
            // set or the ad source type is 0; other types fall through to the custom native
            // branch.
            if((adType==JioAdView.a.INFEED ||adType==JioAdView.a.CONTENT_STREAM||adType==JioAdView.a.DYNAMIC_DISPLAY)
                && (isReady || adController?.getAdSourceType() == 0)){

                // A native video that is already playing is never torn down by a repeated attach.
                if(getNativeVideoView()!=null){
                    if(getNativeVideoView()==null) return
                    if(getNativeVideoView()!!.isAdPlaying()) return
                }
                adView?.removeAllViews();
                var finalAdSize: IntArray? = null
                if(adType!=JioAdView.a.DYNAMIC_DISPLAY){
                    finalAdSize = trackingCodes
                }
                else {
                    MercLogger.logDebug("Ad type is dynamic so considering getContainerSize()")
                    // Dynamic display takes the first size that fits the container. When none
                    // fits, a rendition error is raised and nothing is added to the view.
                    finalAdSize =
                        findFittingDisplaySize(com.galsavik.jioads.util.a.c.SIZE_970x250.getDynamicSize())
                    //If the sdk does not find an appropriate size, then return error to client.
                    if(finalAdSize==null){
                        val error = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_RENDITION_ERROR)
                        error.i("Wrong Ad size received")
                        // Errors go straight to the view only when the ad type is supported and
                        // the controller asks for direct notification; every other case goes
                        // through handleAdError.
                        if (isAdTypeSupported && adController != null) {
                            if (adController!!.shouldNotifyViewDirectly()) {
                                adView?.setJioAdError(error, false)
                            } else {

                                adController?.handleAdError(
                                    error,
                                    false,
                                    ContactDetails.Priority.HIGH,
                                    adId,
                                    "showNativeOrDynamicAd",
                                    "JioAdViewController"
                                )
                            }
                        } else {
                            adController?.handleAdError(
                                error,
                                false,
                                ContactDetails.Priority.HIGH,
                                adId,
                                "showNativeOrDynamicAd",
                                "JioAdViewController"
                            )
                        }
                        return
                    }
                }
                // Index 0 is the width and index 1 the height. The ad is centred in the container
                // at that size.
                val params = RelativeLayout.LayoutParams(finalAdSize!![0], finalAdSize[1])
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                // A JioAdView is never added as a child of adView.
                if (nativeAdView !is JioAdView) adView?.addView(nativeAdView, params)

                // A non-video native ad counts as rendered only when cacheManager is set and
                // adView is attached to a parent; otherwise it fails as an invalid container.
                if ((adType==JioAdView.a.INFEED || adType==JioAdView.a.CONTENT_STREAM|| adType==JioAdView.a.DYNAMIC_DISPLAY) && adMetadata != null&&!adMetadata!!.isNativeVideo(adView?.getAdType())) {

                    if (cacheManager != null && adView?.getParent() != null) {


                        if (adType==JioAdView.a.INFEED) {
                            MercLogger.logInfo(adView?.getAdSpotId() + ": Native In-feed ad rendition successful")
                        } else if (adType==JioAdView.a.CONTENT_STREAM) {
                            MercLogger.logInfo(
                                (adView?.getAdSpotId() + ":  Native Content Stream elements rendition successful")
                            )
                        } else {
                            MercLogger.logInfo(adView?.getAdSpotId() + ": Native Dynamic Display ad rendition successful")
                        }
                        adView?.setVisibility(View.VISIBLE)
                        adController?.setRenderPending(false)
                        checkViewableImpression()
                        adController?.onAdRendered()
                        return
                    }
                    MercLogger.logError(adView?.getAdSpotId() + ": Native ad container is not valid")
                    val error = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_RENDITION_ERROR)
                    error.i("Passed Native ad container is not valid")
                    if (isAdTypeSupported && adController != null) {
                        if (adController!!.shouldNotifyViewDirectly()) {
                            adView?.setJioAdError(error, false)
                        } else {

                            adController?.handleAdError(
                                error,
                                false,
                                ContactDetails.Priority.HIGH,
                                adId,
                                "showNativeOrDynamicAd",
                                "JioAdViewController"
                            )
                        }
                    } else {
                        adController?.handleAdError(
                            error,
                            false,
                            ContactDetails.Priority.HIGH,
                            adId,
                            "showNativeOrDynamicAd",
                            "JioAdViewController"
                        )
                    }
                    return
                }
                // Native video ads for content stream and dynamic display show the main image first
                if (adMetadata != null&&adMetadata!!.isNativeVideo(adView?.getAdType())&&(adType==JioAdView.a.CONTENT_STREAM|| adType==JioAdView.a.DYNAMIC_DISPLAY)) {
                  adView?.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
                    MercLogger.logDebug("adType is Native video")
                    containerView = nativeAdView?.findViewWithTag<ViewGroup>(NativeAdHandler.ViewTag.MEDIA_LAYOUT.tagValue())

                    getNativeVideoView()?.setParentContainer(containerView)
                    if (containerView != null) {
                        containerView!!.visibility = View.VISIBLE
                        videoDuration = getResponseHeaderInt(com.galsavik.jioads.util.a.f_2.Jio_MAIN_IMAGE)
                        adController?.onAdRendered()
                        MercLogger.logDebug("adType is Native video and X-Jio-MainImage value= $videoDuration")

                        // With no image in the media layout there is nothing to show first, so the
                        // video starts at once.
                        if (containerView?.childCount == 0) {
                            MercLogger.logDebug("Image not loaded, changing delay to 0")
                            videoDuration = 0
                        }

                        if (videoDuration > 0) {
                            // isReady is set before showNativeVideoAd2 runs. Render pending is
                            // cleared and viewability is checked right away, not after the delay.
                            Handler(Looper.getMainLooper()).postDelayed({
                                MercLogger.logDebug("Showing video ads after $videoDuration seconds")
                                isReady = true
                                showNativeVideoAd2()
                            }, (videoDuration * 1000).toLong())
                            adController?.setRenderPending(false)
                            checkViewableImpression()
                        } else {
                            adController?.setRenderPending(false)
                            checkViewableImpression()
                            MercLogger.logDebug("defaultImageTime is less then or equal to 0")
                            isReady = true
                            showNativeVideoAd2()

                        }
                    } else {
                        MercLogger.logDebug("Media layout is null so calling adRender()")
                        adView?.setVisibility(View.VISIBLE)
                        adController?.setRenderPending(false)
                        checkViewableImpression()
                        adController?.onAdRendered()
                    }
                }
            } else if (adView?.getAdType() == JioAdView.a.CUSTOM_NATIVE) {
                    if (getNativeVideoView() != null) {
                        if (getNativeVideoView() == null) return
                        if (getNativeVideoView()!!.isAdPlaying()) return
                    }
                    var currentAdView: View? = null
                    // The current child is captured before the swap so the refresh animation can
                    // run from the old view to the new one.
                    if (adView!!.getChildCount() > 0) {
                        currentAdView = adView!!.getChildAt(0)
                    }
                    val additionalAdView = adController!!.getCustomContainer()
                    if (adController != null && additionalAdView != null) {
                        // The container was hidden when the custom native load started and is
                        // shown again only here.
                        additionalAdView.visibility = View.VISIBLE
                        if (currentAdView != null && adController!!.isRefreshAnimationEnabled()) {
                            MercLogger.logDebug(adView!!.getAdSpotId() + ": refresh animation enabled")
                            switchAdView(currentAdView, additionalAdView)
                        } else {
                            MercLogger.logDebug("else of isRefreshAnimationEnabled")
                            adView!!.removeAllViews()
                            adView!!.addView(additionalAdView)
                            applyVisibility(true)
                        }
                    }
                } else {
                    MercLogger.logError("wrong adType")
                }
            }


        override fun showText(adContent : String?) {
            if (adController?.isDestroyed() != false) return
            MercLogger.logDebug(adView?.getAdSpotId() + ": onAttachFailed : "+adContent)
            adView?.setAdState(JioAdView.b.FAILED)

            val error = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_RENDITION_ERROR)
            // The specific messages apply only to ad source type 0. Otherwise adContent is used
            // when it is non-empty, or else the custom native message.
            if (adType == JioAdView.a.INFEED && adController?.getAdSourceType() == 0) {
                error.i("Error in rendering native infeed Ad." + adContent)
            } else if (adType == JioAdView.a.CONTENT_STREAM && adController?.getAdSourceType() == 0) {
                error.i("Error in rendering native content stream Ad." + adContent)
            } else if (adType == JioAdView.a.DYNAMIC_DISPLAY && adController?.getAdSourceType() == 0) {
                error.i("Error in rendering Display Ad." + adContent)
            } else if (adContent != null && !TextUtils.isEmpty(adContent)) {
                error.i(adContent)
            } else {
                error.i("Error in rendering custom native Ad." + adContent)
            }

            // On direct notification the method returns here, so handleAdError is not called and
            // the dynamic display failure flag is not set.
            if (isAdTypeSupported && adController != null) {
                if (adController!!.shouldNotifyViewDirectly()) {
                    adView?.setJioAdError(error, false)
                    return
                }
            }
            // This flag is set before handleAdError runs.
            if (adType == JioAdView.a.DYNAMIC_DISPLAY){
                adView?.setisOnAdFailedToLoad(true)
            }
            adController?.handleAdError(error, true, ContactDetails.Priority.HIGH, adId, "showNativeOrDynamicAd:onAttachFailed", "JioAdViewController");
        }
    }

    // A new renderer is created on every call, and the callback above is bound to it.
    secondaryRenderer = AdRenderer(
      localContext,
      adImpl,
      view,
      adController1,
      callback
    )
    // The load method depends on the ad type with source type 0. Any other case is loaded as
    // custom native when a controller exists.
    if ((adType == JioAdView.a.INFEED) && adController?.getAdSourceType() == 0) {
      MercLogger.logInfo(adView?.getAdSpotId() + ": Loading In-feed Ad")
      secondaryRenderer?.loadInfeedAd()
    } else if ((adType == JioAdView.a.CONTENT_STREAM) && adController?.getAdSourceType() == 0) {
      MercLogger.logInfo(adView?.getAdSpotId() + ": Loading Content Stream Ad")
      secondaryRenderer?.loadContentStreamAd()
    } else if ((adType == JioAdView.a.DYNAMIC_DISPLAY) && adController?.getAdSourceType() == 0) {
      MercLogger.logInfo(adView?.getAdSpotId() + ": Loading Native Dynamic Display Ad")
      secondaryRenderer?.loadDynamicDisplayAd()
    }
    else if ((adController != null && secondaryRenderer != null)) {
      MercLogger.logInfo(adView?.getAdSpotId() + ": Loading Custom Native Ad")
      // The custom container stays invisible until attachView makes it visible. The call throws if
      // there is no custom container.
      adController!!.getCustomContainer()!!.visibility = View.INVISIBLE
      secondaryRenderer!!.loadCustomNativeAd(adController!!.getCustomContainer())
    }
  }


  /**
   * Interstitials are always treated as visible. Other types need at least 50% of the view on
   * screen.
   */
  fun isAdVisible(adView: JioAdView): Boolean {
    return if (adView.getAdType() == JioAdView.a.INTERSTITIAL) {
      true
    } else Utility.checkVisibility(adView, 50) //check if 50% visible
  }

  /**
   * For a custom native ad that is not a native video, checks that the requested size is among the available sizes.
   */
  fun isSizeAvailable(): Boolean {
    // The size check runs only for a custom native ad whose data reports it is not a native video.
    // With no ad data the result is null, so the check is skipped and true is returned.
    try {
      if (adView?.getAdType() == JioAdView.a.CUSTOM_NATIVE) {
      val  isMarkupPresent =      adListener2?.isNativeVideo(adView?.getAdType())
        if(isMarkupPresent==false){
          val adControllerList = adController?.getCustomAdSize()
          if (adControllerList != null) {
            MercLogger.logDebug(adView?.getAdSpotId() + ": checking if specified size available")


            val sizeCheck: JSONObject? = adListener2?.getAvailableSizes()
            val stringBuilder = StringBuilder()
            // The key has the form "widthxheight", for example 300 and 250 give "300x250", and
            // must be present in the available sizes JSON.
            val form = stringBuilder.append(adControllerList[0].toString()).append("x")
              .append(adControllerList[1]).toString()
            // Missing size data means no size is available.
            if(sizeCheck==null) return false
            if(!sizeCheck.has(form)) {
              MercLogger.logDebug(adView?.getAdSpotId() + ": size " + form + " not available")
              return false
            }
          }
        }
      }
    }


    catch (ignored: Exception) {
    }

    return true
  }

  fun isVideoReady() : Boolean {
    // With no video view this is false.
    return nativeVideoView?.isPrepared() ?: false
  }

  fun getAdConfig(): AudioAdRenderer? {
      return audioAdRenderer
  }
}
