/*
 * Renders one ad creative, given as a URL or as raw HTML, inside a WebView that stays invisible
 * until the page finishes loading. Load results go back through AdCallback and the AdController.
 * Clicks go one of two ways: a companion view sends them to launchUrl and fires companion click
 * tracking, and a main view sends them to handleClickUrl, which passes the parsed links to
 * NativeClickHandler. The fields htmlLoaded, clickHandled and fallbackAttempted are shared by the
 * page callbacks and the click paths. Callers set adView, companionWebview and the companion click
 * list before calling loadContent, because loadContent installs the client that reads them.
 */
package app.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.JioAdConstants
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.webviewhandler.InAppWebView
import java.net.URISyntaxException
import unnamed.AdController
import unnamed.CdnRequestSender
import androidx.core.content.ContextCompat as ColorResources
import unnamed.CustomTabLauncher
import unnamed.JioVastAdController
import unnamed.MercLogger
import unnamed.NativeClickHandler
import unnamed.TrackingUrl

/**
 * The constructor forces mContext with !!, so a null context throws before configureWebView runs.
 * A null controller is allowed, and most controller calls below are guarded with ?. for that
 * reason.
 */
class JioAdWebView(
    private val mContext: Context?,
    private var controller: AdController?,
    val vastAd: Boolean
) : WebView(mContext!!) {

    /**
     * Supplies the ad spot id, ad type, state and metadata used in logs, macro replacement and
     * intents. It is cleared in destroy.
     */
    private var adView: JioAdView? = null
    /**
     * Set once a load has been reported to the controller, so later onPageFinished calls for the
     * same load report nothing. loadContent resets it.
     */
    private var htmlLoaded = false
    /**
     * Once true, click tracking and the frequency-cap count are not repeated for later clicks on
     * this view. Nothing in this class sets it back to false.
     */
    private var clickHandled = false
    /**
     * Limits launchUrl to one fallback attempt. The companion click paths reset it before each
     * launch, so each click gets one fallback.
     */
    private var fallbackAttempted = false
    /**
     * Selects companion behaviour: the view becomes visible on every page finish, no load
     * callbacks fire, and clicks go to launchUrl instead of handleClickUrl.
     */
    var companionWebview = false
    /**
     * Holds the tracking URLs fired on the first companion click. It may be null, in which case no
     * companion tracking is sent.
     */
    private var companionClickList: List<TrackingUrl>? = null

    init {
        configureWebView()
    }

    fun configureWebView() {
        // The view starts hidden so that a partly loaded creative is never shown. onPageFinished
        // makes it visible.
        visibility = INVISIBLE

        mContext?.let {
            // A transparent background keeps the creative's own transparency over whatever is
            // behind the view.
            setBackgroundColor(ColorResources.getColor(context, android.R.color.transparent))
        }

        settings.apply {
            javaScriptEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later, HTTP resources are allowed inside HTTPS pages. Older
                // versions keep the platform default.
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            // LOAD_NO_CACHE loads every resource from the network, ignoring the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            // Wide viewport and a fixed 100 percent initial scale apply only when a controller was
            // supplied.
            if (controller != null) {
                useWideViewPort = true
                setInitialScale(100)
            }
            this.setSupportZoom(false)
        }

        isVerticalScrollBarEnabled = false
        isFocusableInTouchMode = true
        isFocusable = true
        // Every page loaded in this view uses AdChromeClient for geolocation prompts and
        // JavaScript alerts.
        webChromeClient = AdChromeClient()
    }

    /**
     * Handles geolocation prompts and JavaScript alerts for all pages loaded in this view.
     */
    class AdChromeClient : WebChromeClient() {
        override fun onGeolocationPermissionsShowPrompt(
            origin: String, callback: GeolocationPermissions.Callback
        ) {
            super.onGeolocationPermissionsShowPrompt(origin, callback)
            // Denies location access to the requesting origin. Because retain is true, the WebView
            // remembers the refusal and does not prompt again for that origin.
            callback.invoke(origin, false, true)
        }

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            MercLogger.i("onJsAlert")
            // Returning false leaves the alert to the WebView's default handling. This method only
            // logs it.
            return false
        }
    }

    fun setDestroyed(isDestroyed: Boolean) {
    }

    /**
     * Must be called before the page finishes loading. Without an adView, onPageFinished never
     * reports success for a main creative, and handleClickUrl drops clicks.
     */
    fun setAdView(adView: JioAdView?) {
        this.adView = adView
    }

    /**
     * Loads the trimmed content as a URL when URLUtil accepts it, otherwise as inline HTML. It
     * then installs a fresh WebViewClient whose callbacks close over the given callback. A null
     * content does nothing at all, so no client is installed and no callback fires.
     */
    fun loadContent(content: String?, callback: AdCallback?) {
        // Reset so that a reload can report success again.
        htmlLoaded = false
        if (content != null) {
            if (URLUtil.isValidUrl(content.trim())) {
                loadUrl(content.trim())
            } else {
                loadDataWithBaseURL("", content.trim(), "text/html", "UTF-8", null)
            }

            // Focus lets key-driven devices interact with the creative.
            requestFocus()
            // The client is set after the load call starts. The page callbacks still run on the
            // main thread after this method returns, so they see this client.
            webViewClient = object : WebViewClient() {
                // blocks repeated clicks on TV devices for a short time
                private var clickLocked = false
                override fun onPageFinished(view: WebView, url: String) {
                    MercLogger.d("onPageFinished")
                    // Page events are ignored once the controller reports it is destroyed.
                    if (controller?.isDestroyed() == true) return

                    // A companion view only becomes visible here. It never calls the callback or
                    // the controller.
                    if (companionWebview) {
                        MercLogger.d("companion view making visible")
                        visibility = VISIBLE
                    } else if (!htmlLoaded && adView != null && adView?.getAdState() !== JioAdView.b.FAILED) {
                        MercLogger.i("${adView?.getAdSpotId()} :HTML ad is loaded successfully")
                        callback?.onComplete()
                        visibility = VISIBLE
                        controller?.let {
                            if (it.shouldNotifyAdLoad()) {
                                htmlLoaded = true
                                controller?.onHtmlAdLoaded()

                                // VAST ads report readiness through the ad response, and other ads
                                // report it through the controller.
                                if (vastAd) {
                                    controller?.getAdResponse()?.notifyVastAdReady()
                                } else controller?.notifyAdReady()
                            }
                        }
                    }
                }

                override fun onPageStarted(view: WebView, u: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, u, favicon)
                    MercLogger.d("onPageStarted")
                }

                override fun onReceivedError(
                    view: WebView, request: WebResourceRequest, error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                    // Errors are not reported once the controller is null or destroyed. This
                    // overload is the API 23 and later form of the callback.
                    if (controller == null || controller!!.isDestroyed()) return

                    // Picks a message prefix from the ad type and joins it to the error
                    // description with no separator. For example, an interstitial error with
                    // description "timeout" produces "Error in loading Interstitial Ad.timeout".
                    // Other ad types pass the description alone.
                    val adTypeError = if (adView != null && adView!!.getAdType() === JioAdView.a.INTERSTITIAL) {
                        "Error in loading Interstitial Ad."
                    } else if (adView != null && adView!!.getAdType() === JioAdView.a.INSTREAM_AUDIO) {
                        "Error in loading Audio companion Ad."
                    } else ""

                    MercLogger.e("${adView?.getAdSpotId()}: in OnReceivedError ${error.description}")
                    callback?.onError(adTypeError + error.description)
                }

                override fun shouldOverrideUrlLoading(view: WebView, u: String): Boolean {
                    // The legacy string overload. Returning false after destroy lets the WebView
                    // load the URL itself.
                    if (controller?.isDestroyed() == true) return false

                    MercLogger.d("${adView?.getAdSpotId()}: click URL = ${u.trim()}")

                    // Companion clicks clear fallbackAttempted so that launchUrl may try one
                    // fallback for this click. Tracking fires only on the first companion click.
                    if (companionWebview) {
                        fallbackAttempted = false
                        launchUrl(u.trim())
                        if (!clickHandled) {
                            fireCompanionClickTracking(mContext)
                            clickHandled = true
                        }
                    } else {
                        handleClickUrl(u.trim())
                    }
                    // Returning true means the WebView never navigates to the clicked URL itself.
                    return true
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView, request: WebResourceRequest
                ): Boolean {
                    // The request overload used on newer API levels. It follows the same routing
                    // as the string form, but only for user gestures.
                    if (controller?.isDestroyed() == true) return false

                    try {
                        MercLogger.d("${adView?.getAdSpotId()} :url for API >= 24:: ${request.hasGesture()}")
                        // On television UI mode, navigations that arrive within one second of a
                        // handled one are consumed and ignored, so a single key press cannot open
                        // the target twice.
                        if (Utility.getCurrentUIModeType(mContext) == Configuration.UI_MODE_TYPE_TELEVISION) {
                            if (clickLocked) return true

                            clickLocked = true
                            // The Handler is created on the calling thread, which is the WebView's
                            // main thread, so the unlock runs there too.
                            Handler().postDelayed({ clickLocked = false }, 1000)
                        }

                        // Requests without a gesture, such as redirects or scripted loads, fall
                        // through and return false, so the WebView loads them normally.
                        if (request.hasGesture()) {
                            val u = request.url.toString()
                            MercLogger.d("${adView?.getAdSpotId()}: click URL = ${request.url}")

                            if (companionWebview) {
                                fallbackAttempted = false
                                launchUrl(u.trim())
                                if (!clickHandled) {
                                    fireCompanionClickTracking(mContext)
                                    clickHandled = true
                                }
                            } else {
                                handleClickUrl(u.trim())
                            }
                            return true
                        }
                    } catch (ex: Exception) {
                        // Any exception in routing hands the navigation back to the WebView rather
                        // than consuming it.
                        return false
                    }
                    return false
                }
            }
        }
    }

    fun handleClickUrl(clickUrl: String?) {
        try {
            var fallbackUrl: String?
            var deepLinkUrl: String?
            val parsedDeepLinkUrl: String?
            var brandUrl: String? = null

            val uri = Uri.parse(clickUrl)

            val scheme = uri.scheme
            val context: Context? = mContext
            MercLogger.d("${adView?.getAdSpotId()}: scheme: $scheme")

            var intentSend: Intent? = null
            // intentSend is used only to tell the cases apart. It stays null for http and https
            // URLs, and any other scheme produces an Intent even when parsing fails.
            if ("intent" == scheme) {
                try {
                    intentSend = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                    intentSend = Intent()
                }
            } else if (!URLUtil.isHttpUrl(clickUrl) && !URLUtil.isHttpsUrl(clickUrl)) {
                try {
                    intentSend = Intent.parseUri(uri.toString(), Intent.URI_ANDROID_APP_SCHEME)
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                    intentSend = Intent()
                }
            }

            // For plain web URLs, the URL itself is the deep link and there is no fallback.
            if (intentSend == null) {
                deepLinkUrl = clickUrl
                parsedDeepLinkUrl = deepLinkUrl
                fallbackUrl = null
            } else {
                // Every occurrence of ";end" is removed, so the fallback cut below runs to the end
                // of the string or to the next ";S." parameter.
                if (!TextUtils.isEmpty(clickUrl) && clickUrl!!.contains(";end")) {
                    deepLinkUrl = clickUrl.replace(";end", "")
                } else {
                    deepLinkUrl = clickUrl
                }

                if (!TextUtils.isEmpty(deepLinkUrl)) {
                    if (deepLinkUrl!!.contains("S.browser_fallback_url")) {
                        // The offset 23 is the length of "S.browser_fallback_url=", so the
                        // substring starts right after the equals sign.
                        fallbackUrl = deepLinkUrl.substring(
                            deepLinkUrl.indexOf("S.browser_fallback_url=") + 23, deepLinkUrl.length
                        )
                        // Drops any later ";S." parameters, such as the brand-page flag, from the
                        // fallback.
                        if (fallbackUrl.contains(";S.")) {
                            fallbackUrl = fallbackUrl.substring(
                                0, fallbackUrl.indexOf(";S.")
                            )
                        }
                        // The deep link keeps everything before the fallback parameter. This
                        // indexOf needs a leading ";". Without one it returns -1, substring
                        // throws, and the outer catch logs the error and drops the click.
                        parsedDeepLinkUrl = deepLinkUrl.substring(
                            0, deepLinkUrl.indexOf(";S.browser_fallback_url")
                        )
                    } else {
                        MercLogger.d("fallback url unavailable")
                        parsedDeepLinkUrl = null
                        fallbackUrl = null
                    }
                } else {
                    MercLogger.d("fallback url unavailable")
                    parsedDeepLinkUrl = null
                    fallbackUrl = null
                }
            }

            if (!TextUtils.isEmpty(deepLinkUrl)) {
                // A brand URL is derived only when the flag is exactly "S.is_brand_page=1". It is
                // cut before the fallback parameter if one exists, otherwise before the flag
                // itself.
                if (deepLinkUrl!!.contains("S.is_brand_page=1")) {
                    brandUrl = if (deepLinkUrl.contains("S.browser_fallback_url")) {
                        deepLinkUrl.substring(
                            0, deepLinkUrl.indexOf(";S.browser_fallback_url")
                        )
                    } else if (deepLinkUrl.contains("S.is_brand_page")) {
                        deepLinkUrl.substring(0, deepLinkUrl.indexOf(";S.is_brand_page"))
                    } else {
                        null
                    }
                }
            }

            // The stripped deep link replaces the raw one only when parsing produced one.
            if (!TextUtils.isEmpty(parsedDeepLinkUrl)) {
                deepLinkUrl = parsedDeepLinkUrl
            }

            MercLogger.d(
                "${adView?.getAdSpotId()}: fallbackUrl: ${fallbackUrl?.trim()} deepLinkUrl: ${
                    deepLinkUrl?.trim()
                } ,brandUrl: $brandUrl"
            )

            // If the context, adView or controller is missing, the click is dropped without any
            // callback.
            if (context != null && adView != null && controller != null) {
                val clickHandler = NativeClickHandler(
                    context, adView!!, controller!!, brandUrl, deepLinkUrl, fallbackUrl, null,
                    null, 1,
                    false,
                    object : NativeClickHandler.ClickCallback {
                        override fun onClick() {
                            if (controller != null && !controller!!.isDestroyed()) {
                                // Click tracking and the frequency-cap count run on the first
                                // click only, while onAdClick below runs on every click the
                                // handler reports.
                                if (!clickHandled) {
                                    clickHandled = true
                                    // For VAST ads, the response's request handler is cast to
                                    // JioVastAdController to fire click tracking with the ad id
                                    // and ad unit id.
                                    if (vastAd) {
                                        (controller?.getAdResponse()?.adRequestHandler as JioVastAdController).fireClickTracking(
                                            mContext,
                                            controller?.getAdResponse()?.getAdId(), controller?.getAdResponse()?.adUnitId,
                                            1
                                        )
                                    }
                                    // Records a frequency-cap count for the campaign, tagged with
                                    // "c".
                                    controller?.getAdResponse()?.addFcapCount(
                                        controller?.getAdResponse()?.adCampaignId,
                                        "c"
                                    )
                                }
                                controller?.onAdClick()
                            }
                        }
                    },
                    null
                )
                // The handler chooses among the brand, deep-link and fallback URLs. This class
                // only builds its inputs.
                clickHandler.handle()
            }
        } catch (e: Exception) {
            // A failure anywhere in parsing or dispatch is logged, and the click has no other
            // effect.
            MercLogger.logException("Exception while handling webview click ", e)
        }
    }

    /**
     * Opens a companion click target and may call itself once with a fallback URL, guarded by
     * fallbackAttempted. It returns false only when an intent URI fails to parse, the package
     * lookup fails, or an exception reaches the outer catch. Other paths return true even when
     * nothing was opened.
     */
    fun launchUrl(url: String?): Boolean {
        try {
            // The ccb string is read before macro replacement and is used only in the brand-page
            // bundle.
            val ccbString = Utility.getCCBString()

            //1. replace the macros in the click url
            var replacementString = Utility.replaceMacros(
                mContext, url, adView?.getAdSpotId(), controller?.getAdResponse()?.adUnitId, controller?.getAdvertisingId(),
                controller?.getUid(), adView?.getMetaData(), null, adView?.getAdType(), null,
                1, false, controller?.getAdResponse()?.packageName2, controller?.getAdResponse()
                    ?.getClickId(null), adView, true
            )

            MercLogger.d("url: $replacementString")

            // The scheme of the URL after macro replacement decides between the intent path and
            // the web or deep-link path.
            val uri = Uri.parse(replacementString)

            //2. get the scheme
            val scheme = uri.scheme
            MercLogger.d("scheme: $scheme")

            //3. build the intent
            if ("intent" == scheme) {
                val intent: Intent
                // A malformed intent URI ends the click with false and no fallback attempt.
                try {
                    intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                    return false
                }

                // With the browsable category added and the component and selector cleared, the
                // parsed intent resolves only through normal matching against browsable
                // activities, not through a target named in the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null

                //4. check for brandpage
                val isBrandPage = intent.getStringExtra("is_brand_page")
                MercLogger.d("isBrandPage= $isBrandPage")

                // A brand page opens in this SDK's InAppWebView, with the ad context passed as
                // bundle extras, instead of through the parsed intent.
                if (!TextUtils.isEmpty(isBrandPage) && isBrandPage == "1") {
                    val brandPageUri = intent.data
                    MercLogger.d("${adView?.getAdSpotId()}:: brandUrl: $brandPageUri")

                    val bundle = Bundle()
                    bundle.putString("url", brandPageUri.toString())
                    bundle.putString(
                        "screen_orientation", controller?.getAdResponse()
                            ?.getResponseHeaderValue(JioAdConstants.ResponseHeader.Jio_AD_ORIENTATION)
                    )
                    bundle.putString("asi", adView?.getAdSpotId())
                    bundle.putString("ccb", ccbString)
                    bundle.putString("ifa", controller?.getAdvertisingId())
                    bundle.putString("uid", controller?.getUid())
                    bundle.putString("Package_Name", adView?.getPackageName())
                    bundle.putSerializable("adType", adView?.getAdType())
                    bundle.putBoolean("isInterstitialVideo", false)
                    bundle.putString("cid", controller?.getCampaignId(null))

                    val brandPageIntent = Intent(mContext, InAppWebView::class.java)
                    brandPageIntent.putExtras(bundle)
                    // NEW_TASK is needed because mContext may not be an Activity.
                    brandPageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    // If InAppWebView cannot be resolved, the browser_fallback_url extra is tried
                    // once. The method returns true either way.
                    if (Utility.canHandleIntent(mContext, brandPageIntent)) {
                        mContext?.startActivity(brandPageIntent)
                        return true
                    } else {
                        //fallback url
                        if (!fallbackAttempted) {
                            MercLogger.d("inside isFallbackUrlAttempted case")
                            fallbackAttempted = true
                            val urlFallback = intent.getStringExtra("browser_fallback_url")
                            launchUrl(urlFallback)
                        }
                        return true
                    }
                } else {
                    //4. helper check for intent
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The intent's own target is used only when Utility.canHandleIntent reports a
                    // handler.
                    val deviceCanHandleIntent = Utility.canHandleIntent(mContext, intent)

                    MercLogger.i("${adView?.getAdSpotId()}: DeepLink deviceCanHandleIntent = $deviceCanHandleIntent")

                    //5. verify the flags passed in the intent and if a client is receiving the intent
                    if (deviceCanHandleIntent) {
                        // onAdClick is called before startActivity. If the start throws, the click
                        // has already been reported and the outer catch returns false.
                        controller?.onAdClick()
                        mContext?.startActivity(intent)
                    } else {
                        //fallback url
                        MercLogger.i("No app to handle intent")
                        try {
                            // The fallback recursion runs at most once per click, and its failures
                            // are only logged.
                            if (!fallbackAttempted) {
                                MercLogger.d("inside isFallbackUrlAttempted case")
                                fallbackAttempted = true
                                val urlFallback = intent.getStringExtra("browser_fallback_url")
                                launchUrl(urlFallback)
                            }
                        } catch (e: Exception) {
                            MercLogger.e("Error While performing fallback")
                        }
                    }
                    // Returns true even when no handler and no further fallback were available.
                    return true
                }
            } else {
                // For non-intent URLs, the fallback and deep link are parsed from the same inline
                // parameters used by intent URLs.
                var fallbackUrl = ""
                var deepLinkUrl = ""

                //1. get the fallback if available
                if (replacementString != null && replacementString.contains("S.browser_fallback_url")) {
                    fallbackUrl = replacementString.substring(
                        replacementString.indexOf("S.browser_fallback_url=") + 23, replacementString.lastIndexOf(
                            ";end"
                        )
                    )
                    // Cuts the brand-page flag off the end of the fallback.
                    if (fallbackUrl.contains(";S.is_brand_page")) {
                        fallbackUrl = fallbackUrl.substring(
                            0, fallbackUrl.indexOf(";S.is_brand_page")
                        )
                    }
                    // Everything before the fallback parameter becomes the deep link, and it then
                    // replaces the click URL.
                    deepLinkUrl = replacementString.substring(
                        0, replacementString.indexOf(";S.browser_fallback_url")
                    )

                    MercLogger.d(
                        "fallbackUrl: " + fallbackUrl.trim() + " deepLinkUrl: " + deepLinkUrl.trim())
                }

                //2. if avaliable deeplink will be used here as click url
                if ("" != deepLinkUrl) replacementString = deepLinkUrl

                //if the url provided is of http/https scheme then first open it in the app itself if handling intent is available.
                if (URLUtil.isHttpsUrl(replacementString) || URLUtil.isHttpUrl(replacementString)) {
                    // For http and https links, the host app's own package is tried first as the
                    // handler.
                    var packageInfo: PackageInfo?
                    try {
                        // Looks up this app's own package name. A NameNotFoundException makes the
                        // whole click return false.
                        packageInfo = mContext?.packageManager?.getPackageInfo(
                            mContext!!.packageName, 0
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        return false
                    }
                    val packageName = packageInfo?.packageName
                    val appIntent = Intent(Intent.ACTION_VIEW)
                    // Restricting the intent to the host package means only the app itself can
                    // resolve it.
                    appIntent.setPackage(packageName)
                    appIntent.data = Uri.parse(replacementString)
                    appIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    // When the host app cannot handle the link, the flow continues to the general
                    // activity and custom tab checks below.
                    if (Utility.canHandleIntent(mContext, appIntent)) {
                        MercLogger.i("${adView?.getAdSpotId()}: App itself can handle this intent")
                        controller?.onAdClick()
                        try {
                            mContext?.startActivity(appIntent)
                        } catch (ex: Exception) {
                            // If starting inside the host app fails, the package restriction is
                            // removed and the intent is started again, so any matching app may
                            // open it.
                            appIntent.setPackage(null)
                            mContext?.startActivity(appIntent)
                        }
                        return true
                    }
                }

                //4. check for intent availability
                val isIntentAvailable = Utility.isIntentActivityPresent(mContext, replacementString)

                //5. check for chrometab
                val customChromeTab = Utility.isCustomChromeTabAvailable(
                    mContext, replacementString, controller?.getAdResponse()
                        ?.getResponseHeaderInt(JioAdConstants.ResponseHeader.Jio_OPEN_IN_APP)
                )
                // Defaults to a plain ACTION_VIEW intent. The intent from the custom tab check
                // replaces it when that check returns an Intent, or returns a CustomTabLauncher
                // for an http or https URL.
                var intent = Intent(Intent.ACTION_VIEW)
                var isChromeTabAvailable = false

                // Of the types checked here, the result can be an Intent or a CustomTabLauncher.
                // Any other result keeps the plain view intent.
                if (customChromeTab is Intent) {
                    intent = customChromeTab
                } else if (customChromeTab is CustomTabLauncher && (URLUtil.isHttpsUrl(
                        replacementString
                    ) || URLUtil.isHttpUrl(replacementString))
                ) {
                    intent = customChromeTab.intent
                    isChromeTabAvailable = true
                }

                //6. if an activity can handle the url, open it in a chrome tab when allowed, else in the available app
                if (isIntentAvailable) {
                    try {
                        MercLogger.i("${adView?.getAdSpotId()}: isChrometab available: $isChromeTabAvailable")

                        // A custom tab is used only when all four conditions hold: a launcher was
                        // found for an http or https URL, the response header Jio_OPEN_IN_APP
                        // equals 1, and mContext is an Activity.
                        if (isChromeTabAvailable && controller?.getAdResponse()
                                ?.getResponseHeaderInt(JioAdConstants.ResponseHeader.Jio_OPEN_IN_APP) == 1 && mContext is Activity
                        ) {
                            MercLogger.i("${adView?.getAdSpotId()}: Opening on chrome tab")
                            controller?.onAdClick()
                            (customChromeTab as CustomTabLauncher).launchUrl(mContext, Uri.parse(replacementString))
                            return true
                        } else {
                            MercLogger.d("${adView?.getAdSpotId()}: opening click url in available app for: $replacementString")
                            // Otherwise the chosen intent gets the URL as its data and NEW_TASK,
                            // and onAdClick fires before startActivity.
                            intent.data = Uri.parse(replacementString)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            controller?.onAdClick()
                            mContext?.startActivity(intent)
                            return true
                        }
                    } catch (e: Exception) {
                        MercLogger.e("Exception while opening Custom tab.Exception= $e")

                        // On failure, an Intent result from the custom tab check is retried as a
                        // plain view intent, started from the view's own context. Otherwise the
                        // parsed fallback URL is tried once.
                        if (customChromeTab is Intent) {
                            intent = customChromeTab
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(replacementString)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            controller?.onAdClick()
                            context?.startActivity(intent)
                        } else {
                            if (!fallbackAttempted) {
                                MercLogger.d("inside isFallbackUrlAttempted case")
                                fallbackAttempted = true
                                launchUrl(fallbackUrl)
                            }
                        }
                    }
                } else {
                    // With no activity for the URL, the parsed fallback is tried once through a
                    // recursive launchUrl call.
                    if (!fallbackAttempted) {
                        MercLogger.d("inside isFallbackUrlAttempted case")
                        fallbackAttempted = true
                        launchUrl(fallbackUrl)
                    }
                }
            }
            // The non-intent path reaches here after a fallback or a handled exception, and still
            // returns true.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            MercLogger.e("Exception while handling companion webview click->$e")
            // Exceptions from macro replacement, substring cuts or activity starts all end here as
            // false.
            return false
        }
    }

    /**
     * Fires every companion click tracking URL after replacing its macros with this ad's values.
     * Each request goes through a new CdnRequestSender. A null list or null context sends nothing
     * and only logs, and an empty list sends nothing.
     */
    fun fireCompanionClickTracking(context: Context?) {
        var companionClkTrackUrl: String?
        MercLogger.d("inside fireVastCompanionClickTrackRequest().....ccb= ${controller?.getAdResponse()?.adUnitId}")

        if (companionClickList != null && context != null) {
            for (trackingUrl in companionClickList!!) {
                companionClkTrackUrl = trackingUrl.trackingUrl
                // The macro-expanded result replaces the raw URL and may be null. A null result
                // reaches sendRequest as null.
                companionClkTrackUrl = Utility.replaceMacros(
                    context, companionClkTrackUrl, adView?.getAdSpotId(),
                    Utility.getCCBString(), controller?.getAdvertisingId(), controller?.getUid(),
                    adView?.getMetaData(), null, adView?.getAdType(), null,
                    0,
                    false, controller?.getAdResponse()?.packageName2, controller?.getAdResponse()?.getClickId(null), adView,
                    true
                )

                MercLogger.d("${adView?.getAdSpotId()}: Firing Companion Click tracking= $companionClkTrackUrl")

                // The trim predicate removes spaces and all control characters at or below the
                // space code.
                val cdnReq = CdnRequestSender(context)
                cdnReq.sendRequest(
                    0, companionClkTrackUrl?.toString()?.trim { it <= ' ' }, null, Utility.getUserAgentHeader(
                        context
                    ), 0, null, controller?.getTrackingOption(), true
                )
            }
        } else {
            MercLogger.d("companion click tracking url is null")
        }
    }

    /**
     * Read only when a companion click is handled, so it can be set or replaced at any time before
     * then.
     */
    fun setCompanionClickList(companionClickList: List<TrackingUrl>?) {
        this.companionClickList = companionClickList
    }

    // Destroy method
    override fun destroy() {
        // References are cleared before the base destroy, so late page or click callbacks see a
        // null controller and stop early. The view is also removed from its parent before
        // WebView.destroy runs.
        MercLogger.d("Inside JioWebViewController destroy")
        try {
            adView = null
            controller = null
            (parent as ViewGroup?)?.removeView(this)
            super.destroy()
        } catch (ex: Exception) {
            MercLogger.d("Error while destroying JioWebViewController$ex")
        }
    }

    /**
     * Implemented by the loadContent caller. onComplete can fire more than once per load (see
     * onPageFinished), and onError receives the prefixed description.
     */
    interface AdCallback {
        fun onComplete();

        fun onError(error: String?)
    }
}
