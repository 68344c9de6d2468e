package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.galsavik.jioads.adinterfaces.JioAdView
import org.json.JSONObject

class AdViewController {

    var context: Context? = null
    var adView: JioAdView? = null
    var adController: AdController? = null
    var adType: JioAdView.a? = null
    var adEventListener: InterstitialAdView.InterstitialType? = null
    var adWidth = 0
    var responseHeaders: Map<String, String>? = null
    var nativeAdData: NativeAdData? = null
    var maxRetries = 0
    var renderer: AdCallback? = null
    var vastAdController: NativeAdHandler? = null
    var vastModel: Any? = null
    var isCompanionEnabled = false
    var fadeAnimation: Animation? = null
    var outAnimation : Animation? = null
    var adTag: String? = null
    var isLoadingAd = false
    var nativeVideoView: VideoController.VideoPlayer? = null
    var ccbValue : String? = null
    var adCache: InterstitialAdView? = null
    var blockExpiryTime: Long? = null
    var multiAdEnabled = false

    fun showNewAd(view: View) {
        if (fadeAnimation == null) {
            val resourceId = adController?.getRefreshFadeInAnimation()
            // Without a configured resource, an anim resource named "fadein" must exist in the
            // host package. getIdentifier returns 0 if it is missing.
            fadeAnimation = if (resourceId == null) {
                MercLogger.logDebug(adView!!.adSpotId + ": using default refresh fade in animation")
                AnimationUtils.loadAnimation(
                    context!!,
                    context!!.resources.getIdentifier("fadein", "anim", context!!.packageName)
                )
            } else {
                AnimationUtils.loadAnimation(context, resourceId)
            }

        }
        // The animation object is cached and reused, so the listener is set on every call. The
        // listener from the latest call replaces the earlier one.
        fadeAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // The animation can end after the controller is destroyed, so visibility is
                // changed only while it is still alive.
                if (adController?.isDestroyed() == false) {
                    applyVisibility(false)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        // A View can have only one parent, and addView throws IllegalStateException if it is still
        // attached elsewhere.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        adView!!.addView(view)
        view.startAnimation(fadeAnimation)
    }

    fun saveGlobalId() {
        val globalId = getResponseHeaderValue(com.galsavik.jioads.util.a.f_2.Jio_GLOBAL_ID)

        val mPrefs = PrefsHelper.getSharedPreferences(
                context!!,
                "common_prefs"
        )

        MercLogger.logDebug("globalIdHeader: $globalId")
        if (!TextUtils.isEmpty(globalId)) {
            // The header must be JSON text. JSONObject throws JSONException otherwise, and nothing
            // here catches it.
            val globalIdHeaderObject = JSONObject(globalId)
            val globalIdType = globalIdHeaderObject.optString("type")
            val id = globalIdHeaderObject.optString("id")
            val expiry = globalIdHeaderObject.optString("expiry")
            val mType = globalIdHeaderObject.optString("mtype")

            // The "GlobalId" pref holds one JSON object keyed by package name. Each package entry
            // can hold id, expiry, type, "adspots" and "mtype".
            val gblIdString = mPrefs.getString("GlobalId", "")
            var globalIdObject = JSONObject()

            if (!TextUtils.isEmpty(gblIdString)) {
                globalIdObject = JSONObject(gblIdString)
            }

            var packageSetObject = JSONObject()

            // The package key is adView.packageName when it is non-empty, otherwise the context
            // package name. The same choice is repeated when the entry is written back.
            if (!TextUtils.isEmpty(adView?.packageName)) {
                if (globalIdObject.has(adView?.packageName)) {
                    packageSetObject = globalIdObject.optJSONObject(adView?.packageName)
                }
            }else {
                if (!TextUtils.isEmpty(context?.packageName)) {
                    if (globalIdObject.has(context?.packageName)) {
                        packageSetObject = globalIdObject.optJSONObject(context?.packageName)
                    }
                }
            }
            // A type "1" id applies to the whole package, so any per-adspot ids left by type "2"
            // are dropped. A type "2" id is stored per adspot under "adspots". Any other type
            // writes nothing to prefs.
            if (globalIdType == "1") {
                packageSetObject.put("id", id)
                packageSetObject.put("expiry", expiry)
                packageSetObject.put("type", globalIdType)

                if (packageSetObject.has("adspots")) {
                    packageSetObject.remove("adspots")
                }

                var mTypeObject = JSONObject()
                // optString on a nested object returns its JSON text, which is parsed again here.
                // Existing mtype entries for other adspots are kept, and only this adSpotId is
                // overwritten.
                val mTypeStr = packageSetObject.optString("mtype", "")
                if (!TextUtils.isEmpty(mTypeStr)) {
                    mTypeObject = JSONObject(mTypeStr)
                }
                mTypeObject.put(adView?.adSpotId, mType)

                packageSetObject.put("mtype", mTypeObject)

                if (!TextUtils.isEmpty(adView?.packageName)) {
                    globalIdObject.put(adView?.packageName, packageSetObject)
                }else{
                    globalIdObject.put(context?.packageName, packageSetObject)
                }

                MercLogger.logDebug("packageSetObject: $globalIdObject")
                val editor = mPrefs?.edit()
                editor?.putString("GlobalId", globalIdObject.toString())?.apply()
            } else if (globalIdType == "2") {
                var adSpotObject = JSONObject()
                val adSpotStr = packageSetObject.optString("adspots", "")
                if (!TextUtils.isEmpty(adSpotStr)) {
                    adSpotObject = JSONObject(adSpotStr)
                }

                var mTypeObject = JSONObject()
                val mTypeStr = packageSetObject.optString("mtype", "")
                if (!TextUtils.isEmpty(mTypeStr)) {
                    mTypeObject = JSONObject(mTypeStr)
                }

                // A new object is built for each adspot, so earlier fields stored for this adspot
                // are replaced, not merged.
                val packageSetObjectNew = JSONObject()
                packageSetObjectNew.put("id", id)
                packageSetObjectNew.put("expiry", expiry)
                packageSetObjectNew.put("type", globalIdType)

                adSpotObject.put(adView?.adSpotId, packageSetObjectNew)
                packageSetObject.put("adspots", adSpotObject)

                mTypeObject.put(adView?.adSpotId, mType)
                packageSetObject.put("mtype", mTypeObject)

                if (!TextUtils.isEmpty(adView?.packageName)) {
                    globalIdObject.put(adView?.packageName, packageSetObject)
                }else{
                    globalIdObject.put(context?.packageName, packageSetObject)
                }

                MercLogger.logDebug("packageSetObject: $globalIdObject")
                val editor = mPrefs?.edit()
                editor?.putString("GlobalId", globalIdObject.toString())?.apply()
            }
        }
    }

    fun loadInterstitialAd() {
        // The property is copied to a local val so it can be smart-cast after the null check.
        val adController = adController
        if (adController != null && !adController.isDestroyed()) {
            // As the log messages label them, 0 is native, 2 is html and 1 is VAST, which is split
            // into audio or video by media type. Any other value leaves adEventListener as it was.
            when (adController.getResponseType()) {
                0 -> {
                    MercLogger.logDebug(adView?.adSpotId + ": Loading interstitial native ad")
                    adEventListener = InterstitialAdView.InterstitialType.NATIVE
                }

                2 -> {
                    MercLogger.logDebug(adView?.adSpotId + ": Loading interstitial html ad")
                    adEventListener = InterstitialAdView.InterstitialType.STATIC
                    prepareWebView()
                }

                1 -> {
                    if (!TextUtils.isEmpty(getAdId())) {
                        val mediaType = (vastAdController as VastAdHandler?)?.getMediaType(getAdId()!!)

                        adEventListener = if (mediaType != null && mediaType.equals("audio", ignoreCase = true)) {
                            MercLogger.logDebug(adView?.adSpotId + ": Loading interstitial audio ad")
                            InterstitialAdView.InterstitialType.AUDIO
                        } else {
                            MercLogger.logDebug(adView?.adSpotId + ": Loading interstitial video ad")
                            InterstitialAdView.InterstitialType.VIDEO
                        }
                    } else {
                        adEventListener = InterstitialAdView.InterstitialType.VIDEO
                    }
                }
            }

                    // Without a context or adView no view is built, although adEventListener has
                    // already been set above.
                    if (context != null && adView != null) {
                        when (adEventListener) {

                            InterstitialAdView.InterstitialType.VIDEO, InterstitialAdView.InterstitialType.NATIVE -> {

                                // The constructor that takes a media list is used only when
                                // vastModel is a VastAdModel and the ad is video, or native with
                                // isAdTypeSupported. Otherwise the plain constructor is used.
                                if ((adEventListener == InterstitialAdView.InterstitialType.VIDEO || isAdTypeSupported()) &&
                                    vastModel is VastAdModel) {

                                    // The value is kept on the field as well as passed to the
                                    // view.
                                    blockExpiryTime = getRewardedValue()
                                    adCache = InterstitialAdView(
                                        context!!,
                                        adView?.adSpotId,
                                        adEventListener,
                                        this,
                                        adController,
                                        vastAdController as VastAdHandler?,
                                        (vastModel as VastAdModel).getAdMediaList(context, adView),
                                        blockExpiryTime,
                                        ccbValue
                                    )
                                    adCache!!.setJioAdView(adView)
                                } else {
                                    adCache =
                                        InterstitialAdView(context!!, adView?.adSpotId, adEventListener, this, adController,ccbValue)
                                    adCache!!.setJioAdView(adView)
                                }
                            }
                            // Audio interstitials build no adCache here.
                            InterstitialAdView.InterstitialType.AUDIO-> {
                                MercLogger.logDebug("Interstitial audio so preparing audio ad")
                                prepareAudioAd(true)
                            }
                            else -> {
                                adCache =
                                    InterstitialAdView(context!!, adView?.adSpotId, adEventListener, this, adController,ccbValue)
                                adCache!!.setJioAdView(adView)
                            }
                        }
                    }

            adEventListener = adEventListener

        }
    }

    fun isTrustedApp(): Boolean {
            // The multi-ad path needs a non-empty package name and asks CommonUtils. Otherwise the
            // response header must be exactly "1", and a missing header yields false.
            return if (adView != null && context != null &&
                !TextUtils.isEmpty(adView!!.packageName) && multiAdEnabled) {
                val status = CommonUtils.isTrustedApp(context!!)
                MercLogger.logDebug("${adView?.adSpotId}: inside isTrustedApp MultiEnabled $status")
                status
            } else if (responseHeaders != null && responseHeaders!!.containsKey(com.galsavik.jioads.util.a.f_2.Jio_TRUSTED_APP.responseHeader)) {
                val status = responseHeaders!![com.galsavik.jioads.util.a.f_2.Jio_TRUSTED_APP.responseHeader]
                MercLogger.logDebug("${adView?.adSpotId}: inside isTrustedApp single ad " + status)
                "1" == status
            } else {
                false
            }
        }


    fun switchAdView(view: View, currentAd: View) {
        if (outAnimation == null) {
            val resourceId = adController?.getRefreshFadeOutAnimation()
            outAnimation = if (resourceId == null) {
                MercLogger.logDebug(adView!!.adSpotId + ": using default refresh fade out animation")
                AnimationUtils.loadAnimation(
                    context!!,
                    context!!.resources.getIdentifier("fadeout", "anim", context!!.packageName)
                )
            } else {
                AnimationUtils.loadAnimation(context, resourceId)
            }
        }

        outAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Once the old ad has faded out, a video ad is attached directly, with no fade-in and
            // no prepareForRefresh. Any other ad is refreshed and then faded in through showNewAd.
            override fun onAnimationEnd(animation: Animation) {
                if (adController?.isDestroyed() == false) {
                    if (view.parent != null) {
                        (view.parent as ViewGroup).removeView(view)
                    }
                    if (getAdMetadata() != null && adView != null && getAdMetadata()!!.isVideoAd(adView!!.adType)) {
                        if (currentAd.parent != null) {
                            (currentAd.parent as ViewGroup).removeView(currentAd)
                        }
                        adView!!.addView(currentAd)
                        applyVisibility(false)
                        return
                    }
                    adController?.prepareForRefresh()
                    showNewAd(currentAd)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(outAnimation)
    }

    fun notifyAdReceived() {
        if (adController != null && adController!!.getResponseType() == 0) {
            // For a native video ad, onAdReceived fires only before it has been called and before
            // a player exists. onNativeVideoAdReady fires on every call except for interstitials,
            // and the method then returns without reaching the generic path.
            if (nativeAdData != null && nativeAdData!!.isVideoAd(adView?.adType)) {
                if (!adController!!.isAdReceivedCalled() && nativeVideoView == null) {
                    MercLogger.logDebug("First Native video ad so giving onAdReceived() callback")
                    adController?.onAdReceived()
                }
                if (adType != JioAdView.a.INTERSTITIAL) {
                    adController?.onNativeVideoAdReady()
                }
                return
            }
        }
        // For instream video in an infinite looping pod, and for instream audio, onAdReceived can
        // fire on each call while nativeVideoView is null. For other types it fires once per
        // controller, guarded by isAdReceivedCalled.
        if (!(adType == JioAdView.a.INSTREAM_VIDEO && adView?.adpodVariant ==
                    com.galsavik.jioads.util.a.a_2.INFINITE_AD_DURATION_WITH_LOOP) && adType != JioAdView.a.INSTREAM_AUDIO) {
            if (adType == JioAdView.a.DYNAMIC_DISPLAY && adController != null) {
                if (!adController!!.isAdReceivedCalled()) {
                    adController?.onAdReceived()
                }
            } else if (adController != null) {
                if (!adController!!.isAdReceivedCalled()) {
                    adController?.onAdReceived()
                }
            }
        } else if (nativeVideoView == null) {
            MercLogger.logDebug("First Infinite looping video ad so giving onAdReceived() callback")
            adController?.onAdReceived()
        }
    }

    fun setRefreshPending(refreshPending: Boolean) {
        isCompanionEnabled = refreshPending
    }

    // Intentionally does nothing.
    fun onAdFocusChanged(hasFocus: Boolean) {}
}
