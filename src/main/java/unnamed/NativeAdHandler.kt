/*
 * Binds one native ad's data to host views: it works out the click URL, sets click or D-pad key
 * listeners, and sends impression and click tracker URLs with macros filled in. Tracker lists come
 * from NativeAdData and, for some ad types, from a VAST presenter on the AdViewController; sent
 * URLs are kept in per-handler maps so each one goes out once. The constructor registers a
 * listener on the controller; registerView then takes the rendered views, setViewSize supplies the
 * size used in macros and custom image keys, and destroy nulls the stored references. Visibility
 * checks decide when the refresh timer is started, and that happens at most once per handler.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.Utility
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the scroll-change and attach-state listener interfaces, so one instance can be added
 * both to a view tree observer and to the registered view group.
 */
class NativeAdHandler(
    context: Context?,
    adData: NativeAdData?,
    adUnitId: String?,
    ccbValue: String?,
    requestId: String?,
    sessionId: String?,
    macroValues: Map<String, String>?,
    adRequest: AdViewController?
) : ViewTreeObserver.OnScrollChangedListener,
    View.OnAttachStateChangeListener {
    /**
     * Replaced by registerView and set to null by destroy; the impression and click senders do
     * nothing while it is null.
     */
    private var context: Context? = null
    /**
     * Null until registerView or setAdView supplies it; controller callbacks, click handling and
     * tracker sending skip their work while it is null.
     */
    private var adView: JioAdView? = null
    /**
     * Set by registerClick or getClickUrl and kept between calls, so a value from an earlier
     * lookup can survive and skip the JSON lookup in registerClick's VAST branches.
     */
    private var clickUrl: String? = null
    /**
     * Redirect URL read from the ad data together with clickUrl, and passed to NativeClickHandler
     * ahead of clickUrl.
     */
    private var nativeCtaUrl: String? = null

    private var viewGroup: ViewGroup? = null
    /**
     * -1 before any check, 0 when a supplied click view is not found under the root view, 1 when
     * all of them are.
     */
    private var validViewState = -1
    private var adData: NativeAdData? = null
    /**
     * URLs already sent as impressions, shared by fireImpressionUrls and fireImpressionTrackers,
     * so a URL sent by one is skipped by the other; only key presence matters, values are always
     * true.
     */
    private var impressionUrls: HashMap<String, Boolean?>?
    private var clickUrls: HashMap<String, Boolean?>?
    private var adUnitId: String? = null
    private var macroValues: Map<String, String>? = null
    /**
     * Expected as width then height; formatted as "WxH" (e.g. [320, 50] gives "320x50") for macros
     * and the custom image key.
     */
    private var viewSize: IntArray? = null
    /**
     * Stays empty unless the constructor receives a non-null value; it goes into macro replacement
     * and every event log line.
     */
    private var ccbValue = ""
    private val requestId: String?
    private val sessionId: String?

    private var clickFired = false

    /**
     * Set as soon as the refresh thread is launched, so startRefreshIfVisible launches at most one
     * thread per handler.
     */
    private var refreshStarted = false
    private var adRequest: AdViewController? = null
    /**
     * Set when fireImpressionTrackers sends at least one URL; it stops further impression fcap
     * counts and makes registerAttachListener return early.
     */
    private var impressionFired = false

    /**
     * Stores the arguments and then registers the controller listener. That call must come last,
     * because registerAdListener reads adRequest and registers nothing while it is still null.
     */
    init {
        this.context = context
        this.adData = adData
        impressionUrls = HashMap()
        clickUrls = HashMap()
        this.adUnitId = adUnitId
        if (ccbValue != null) {
            this.ccbValue = ccbValue
        }
        this.requestId = requestId
        this.sessionId = sessionId
        this.macroValues = macroValues
        clickUrls = HashMap()
        this.adRequest = adRequest
        registerAdListener()
    }

    /**
     * Uses the stored viewGroup, not the view passed in.
     */
    override fun onViewAttachedToWindow(view: View) {
        handleViewAttached(viewGroup)
    }

    fun handleViewAttached(viewGroup: ViewGroup?) {
    }

    /**
     * Uses the stored viewGroup, not the view passed in.
     */
    override fun onViewDetachedFromWindow(view: View) {
        clearAttachListener(viewGroup)
    }

    fun clearAttachListener(viewGroup: ViewGroup?) {
    }

    /**
     * Decides on a background thread whether to start the ad view's refresh timer. Types other
     * than CONTENT_STREAM, CUSTOM_NATIVE and DYNAMIC_DISPLAY always start it; those three start it
     * only when the ad data is not native video. Nothing happens when adView is null or R1()
     * returns true.
     */
    fun startRefreshThread() {
        object : Thread() {
            override fun run() {
                // Reads adView once into a local, so a destroy that nulls the field during this
                // run does not change the view used here.
                val view = adView
                if (view != null && !view.R1()) {
                    if ((view.getAdType() !== JioAdView.a.CONTENT_STREAM && view.getAdType() !== JioAdView.a.CUSTOM_NATIVE
                                && view.getAdType() !== JioAdView.a.DYNAMIC_DISPLAY)
                    ) {
                        MercLogger.logDebug("Not Native video ad so calling refresh")
                        view.setRefreshTimerOnRender()
                        return
                    }
                    val ad: NativeAdData? = adData
                    val isVideo: Boolean =
                        ad?.isNativeVideo(view.getAdType()) ?: false
                    if (isVideo) {
                        MercLogger.logDebug("NativeVideo ad so not calling refresh")
                        return
                    }
                    MercLogger.logDebug("Not Native video ad so calling refresh")
                    view.setRefreshTimerOnRender()
                }
            }
        }.start()
        // Set on the calling thread right after start, not inside the worker, so a second
        // visibility check made before the worker runs already sees the flag.
        refreshStarted = true
    }

    /**
     * On each scroll notification this either checks visibility again or, when the ad data's
     * extras hold a true onConfigChangeHappened flag, defers to onConfigChange. Exceptions are
     * logged and swallowed, including a non-Boolean flag value that fails the cast.
     */
    override fun onScrollChanged() {
        try {
            var isConfigChange = false
            if (adData != null) {
                if (adData!!.getExtras() != null) {
                    if ((adData!!.getExtras() as JSONObject).has("onConfigChangeHappened")) {
                        isConfigChange = adData!!.getExtra("onConfigChangeHappened") as Boolean
                    }
                }
            }
            if (!isConfigChange) { // Handle scroll
                // Starts the refresh timer the first time at least half the view group is visible.
                startRefreshIfVisible(visibilityHelper.getVisiblePercent(viewGroup))
                if (adView != null) {
                    // Passes 2 to s2 when checkVisibility with threshold 50 succeeds, otherwise 1.
                    if (Utility.checkVisibility(adView!!, 50)) {
                        adView!!.s2(2, false)
                    } else {
                        adView!!.s2(1, false)
                    }
                }
            } else {
                // The no-argument Handler binds to the current thread's Looper, so this path needs
                // a thread that has one, as the UI thread does; the event fires one second later.
                val handler = Handler()
                handler.postDelayed(Runnable { onConfigChange() }, 1000)
            }
        } catch (e: Exception) {
            MercLogger.logError(Utility.printStacktrace(e))
        }
    }

    /**
     * Triggers the onConfigChangeHappened event on the ad data; any failure is ignored.
     */
    private fun onConfigChange() {
        try {
            adData?.triggerEvent("onConfigChangeHappened")
        } catch (e: Exception) {
            // Print nothing
        }
    }

    /**
     * Example: 49 does nothing and 50 starts the thread once; the -1 returned for a hidden view
     * never qualifies.
     */
    fun startRefreshIfVisible(visiblePercent: Int) {
        if (visiblePercent >= 50 && !refreshStarted) {
            startRefreshThread()
        }
    }

    /**
     * Hooks onRefresh and onAdDataUpdated on the controller. Both act only once an ad view is set
     * and R1() returns false, so events arriving before registerView are dropped.
     */
    fun registerAdListener() {
        if (adRequest != null) {
            adRequest?.setImpressionTracker(object : AdEventListener {
                override fun onFlag(isClicked: Boolean) {
                    // do nothing
                }

                override fun onRefresh() {
                    if (adView != null && !adView!!.R1()) {
                        // Impressions go through fireImpressionTrackers, whose URL map stops a
                        // repeated refresh from sending the same URL again.
                        fireImpressionTrackers()
                    }
                }

                override fun onAdDataUpdated(adData: NativeAdData?) {
                    if (adView != null && !adView!!.R1()) {
                        setAdData(adData)
                    }
                }
            })
        }
    }

    fun createViewabilityTracker(
        visibilityTrackerUrl: String?,
        view: View?,
        width: Int,
        height: Int,
        viewPortRequired: Boolean
    ): ImageLoadRequest {
        return ImageLoadRequest(visibilityTrackerUrl, view, width, height, viewPortRequired)
    }

    /**
     * Appends every click tracker string from the ad data to the caller's list and returns that
     * same list; if a read fails partway, the entries added so far stay in it.
     */
    fun collectClickUrls(urls: MutableList<String?>): MutableList<String?> {
        try {
            val clickJsonArray: JSONArray? = adData?.getClickTrackers()
            if (clickJsonArray != null) {
                for (i in 0 until clickJsonArray.length()) {
                    val url: String = clickJsonArray.getString(i)
                    urls.add(url)
                }
            } else {
                MercLogger.logError("click_jsonArray is null")
            }
        } catch (exception: Exception) {
            Utility.printStacktrace(exception)
        }
        return urls
    }

    /**
     * Empty unless the ad data's extras contain clktrackers; a new list is built on every read.
     */
    val clickTrackers: MutableList<String?>?
        // Native - Click Tracker requirement
        get() {
            val urls: MutableList<String?> = mutableListOf()
            try {
                if (adData?.getExtras() != null && adData?.getExtras()!!.has("clktrackers")) {
                    return collectClickUrls(urls)
                }
            } catch (exception: Exception) {
                Utility.printStacktrace(exception)
            }
            return urls
        }

    /**
     * Falls back to the CTA URL when the native click URL is null or empty, or when
     * Utility.isIntentActivityPresent returns false for it. Returns null on any exception. Unlike
     * getClickUrl, it stores nothing in the fields.
     */
    fun getNativeClickUrl(): String? {
        try {
            var url: String? = adData?.getNativeClickUrl()
            MercLogger.logInfo(adView?.getAdSpotId() + ": Native click url: " + url)
            if (url == null || TextUtils.isEmpty(url) || !TextUtils.isEmpty(url) && !Utility.isIntentActivityPresent(context, url)) {
                url = adData?.getCtaUrl()
                MercLogger.logInfo(adView?.getAdSpotId() + ": Native fallback click url: " + url)
            }
            return url
        } catch (exception: Exception) {
            MercLogger.logError("Error in getCtaUrl(): " + Utility.printStacktrace(exception))
            return null
        }
    }

    /**
     * For CONTENT_STREAM or CUSTOM_NATIVE ads whose ad type is supported, the presenter's VAST
     * click URL comes first. Otherwise, or when that URL is null, the JSON native click URL is
     * used, with the CTA URL as fallback when it is empty. The result is written to clickUrl, so
     * after an exception the value stored earlier is returned.
     */
    fun getClickUrl(): String? {
        try {
            if (adRequest != null
                && (adView?.getAdType() == JioAdView.a.CONTENT_STREAM || adView?.getAdType() == JioAdView.a.CUSTOM_NATIVE)
                && adRequest!!.isAdTypeSupported()
            ) {
                MercLogger.logDebug(adView?.getAdSpotId() + ": Native video ad so trying to get VAST click URL first")
                // The cast expects the presenter to be a NativeAdHandler2; any other presenter
                // throws into the catch below.
                clickUrl = (adRequest?.getPresenter() as NativeAdHandler2).getVastClickUrl(adRequest!!.getAdId())
                if (clickUrl == null) {
                    MercLogger.logDebug(adView?.getAdSpotId() + ":VAST click url is null so considering json clickUrl")
                    clickUrl = adData?.getNativeClickUrl()
                    // nativeCtaUrl is only refreshed on the JSON paths, so a VAST hit keeps
                    // whatever it held before.
                    nativeCtaUrl = adData?.getRedirectUrl()
                    if (clickUrl == null || TextUtils.isEmpty(clickUrl)) {
                        clickUrl = adData?.getCtaUrl()
                    }
                }
            } else {
                clickUrl = adData?.getNativeClickUrl()
                nativeCtaUrl = adData?.getRedirectUrl()
                if (clickUrl == null || TextUtils.isEmpty(clickUrl)) {
                    clickUrl = adData?.getCtaUrl()
                }
            }
        } catch (e: Exception) {
            MercLogger.logError("Error while getting native click URL")
            Utility.printStacktrace(e)
        }
        return clickUrl
    }

    fun isNativeVideoAd(): Boolean {
        MercLogger.logDebug("isNativeVideoAd: " + adData?.isNativeVideo(adView?.getAdType()))
        // False when adData is null or isNativeVideo gives null.
        return adData != null && adData?.isNativeVideo(adView?.getAdType()) ?: false
    }

    /**
     * Builds a NativeClickHandler from the stored URLs and runs it; its callback calls p1 and
     * starts click-tracker sending. This needs context, adView and a controller from adRequest,
     * otherwise nothing happens. Errors are logged and, when context and adView exist, also
     * reported through Utility.logError with HIGH priority.
     */
    fun handleNativeAdClick() {
        var viewSizeString = ""

        try {
            // viewSizeString stays empty unless the array has at least two entries; [300, 250]
            // gives "300x250".
            if (viewSize != null && viewSize!!.isNotEmpty()) {
                if (viewSize!!.size >= 2) {
                    viewSizeString = (viewSize!![0].toString() + "x"
                            + viewSize!![1])
                }
            }
            if (context != null && adView != null) {
                if (adRequest?.getController() != null) {
                    NativeClickHandler(
                        context!!, adView!!, adRequest!!.getController()!!,
                        nativeCtaUrl, clickUrl, this@NativeAdHandler.ctaUrl,
                        null, viewSizeString, 1, false, object : NativeClickHandler.ClickCallback {
                            override fun onClick() {
                                if (adView != null
                                    && !adView!!.R1()
                                ) {
                                    if (adView != null) {
                                        adView!!.p1()
                                    }
                                    // Trackers are sent off the calling thread; the clickFired
                                    // flag in fireClickTrackers stops repeat clicks from sending
                                    // them again.
                                    ClickTrackThread(this@NativeAdHandler).start()
                                }
                            }
                        }, null).handle()
                }
            }
        } catch (e: Exception) {
            MercLogger.logError(
                "Exception while native ad click: "
                        + Utility.printStacktrace(e)
            )
            if (context != null && adView != null) {
                Utility.logError(
                    context!!,
                    adView!!.getAdSpotId(), ContactDetails.Priority.HIGH,
                    "NATIVE AD CLICK ERROR", "exception:"
                            + e.stackTrace.contentToString(), adView?.getCSLValue(), adRequest!!.getAdId(),
                    "handleNativeAdClick", "JiiBaseNativeAd", adView!!.a2(), adView!!.getCampaignId()
                )
            }
        }
    }

    /**
     *
     * @param url - The impression url
     * @param trackClick - true for a regular impression, false for a viewable impression
     * timer; only the log message differs.
     */
    fun makeImpressionRequest2(url: String?, trackClick: Boolean) {
        // Only logs when context, adView or a non-empty url is missing.
        MercLogger.logDebug(adView?.getAdSpotId() + ": Inside makeImpressionRequest()")
        if (context != null && adView != null && url != null && !TextUtils.isEmpty(url)
        ) {
            var trackStr: String = ""
            // Create the viewsize in str
            if (viewSize != null && viewSize!!.size == 2) {
                // Only an array of exactly two entries is formatted; any other length leaves the
                // size string empty.
                trackStr = (viewSize!![0].toString() + "x"
                        + viewSize!![1])
            }
            // Impression url found
            val impressionUrl: CharSequence? = Utility.replaceMacros(
                context!!, url,
                adUnitId, ccbValue, requestId, sessionId, macroValues, null, adView?.getAdType(),
                trackStr, 1, false, adView?.getPackageName(), adRequest?.getClickId(null), adView, false
            )
            if (trackClick) {
                MercLogger.logDebug(adView?.getAdSpotId() + ": Informing impression to server.Impression url = "
                        + impressionUrl)
            } else {
                MercLogger.logDebug(adView?.getAdSpotId() + ": ViewableImpression timer Impression url fired: "
                        + impressionUrl)
            }
            // The trim with it <= ' ' removes leading and trailing spaces and control characters
            // before sending. The macro call's last argument is false here and true in
            // reportClick, which is the only difference between the two expansions.
            CdnRequestSender(context!!).sendRequest(
                0, impressionUrl?.trim { it <= ' ' }?.toString(), null,
                null, 0, null, adView?.a2(), true
            )
        } else {
            MercLogger.logDebug(adView?.getAdSpotId() +
                    ": Context or AdView is null or no urls available to fire for impression")
        }
    }

    /**
     * Stores the context in every case, but the rest only when adView is non-null. A controller
     * reporting isReady hands the views to its ad pod data; otherwise this handler sets its own
     * click listeners. Either way the attach listener is registered afterwards, which can start
     * the refresh timer and run attach handling at once.
     */
    fun registerView(
        context: Context, adView: JioAdView?,
        viewGroup: ViewGroup?,
        clickView: View?, adChoiceList: List<View?>?
    ) {
        this.context = context
        if (adView != null) {
            try {
                this.adView = adView
                this.viewGroup = viewGroup

                if (adChoiceList != null) {
                    for (view in adChoiceList) {
                        // Removes any click and touch listeners already on the ad-choice views.
                        view?.setOnClickListener(null)
                        view?.setOnTouchListener(null)
                    }
                }

                if (adRequest?.isReady == true) {
                    MercLogger.logDebug("registerImpression from mediation NativeAd")
                    adRequest?.getAdPodData()?.register(viewGroup, clickView, adChoiceList)
                } else {
                    registerClick(clickView, adChoiceList)
                }
                registerAttachListener()
            } catch (e: Exception) {
                MercLogger.logError(Utility.printStacktrace(e))
            }
        }
    }

    /**
     * First sets clickUrl and nativeCtaUrl, then sets up input. It uses a D-pad key listener when
     * the controller has a custom image key code, and click listeners on the given views or on the
     * root otherwise. Returns early when rootView is null or a given view is not under rootView.
     * Exceptions are logged and swallowed, leaving whatever listeners were set before the failure.
     */
    fun registerClick(rootView: View?, views: List<View?>?) {
        try {
            MercLogger.logDebug(adView?.getAdSpotId().toString() + ": registerClick on view " + rootView)
            MercLogger.logDebug(
                (adView?.getAdSpotId()).toString() + ": registerClick on list of views: "
                        + views
            )
            if (rootView == null) {
                MercLogger.logDebug("Must provide a View")
                return
            }
            // The VAST lookup only applies to supported ad types that are CONTENT_STREAM,
            // CUSTOM_NATIVE, or DYNAMIC_DISPLAY with a 300x600, 300x250 or 970x250 size; every
            // other case reads the JSON URLs directly.
            if (adView != null && adRequest != null && adRequest!!.isAdTypeSupported()) {
                if ((adView?.getAdType() === JioAdView.a.CONTENT_STREAM
                            || adView?.getAdType() === JioAdView.a.CUSTOM_NATIVE)
                ) {
                    MercLogger.logDebug("Native video ad so trying to get VAST click URL first")
                    if (adRequest != null && adRequest!!.getPresenter() != null && adRequest!!.getPresenter() is NativeAdHandler2) {
                        clickUrl = (adRequest!!.getPresenter() as NativeAdHandler2?)!!
                            .getVastClickUrl(adRequest!!.getAdId())
                    }
                    // Only a null clickUrl triggers the JSON lookup, so a value kept from an
                    // earlier call is reused and nativeCtaUrl then stays as it was.
                    if (clickUrl == null) {
                        MercLogger.logDebug("VAST click url is null so considering json clickUrl")
                        clickUrl = adData?.getNativeClickUrl()
                        nativeCtaUrl = adData?.getRedirectUrl()
                    }
                } else if ((adView?.getAdType() === JioAdView.a.DYNAMIC_DISPLAY)
                    && (adView?.getDynamicDisplayAdSizes() != null)
                    && (adView?.getDynamicDisplayAdSizes()
                        ?.contains(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x600) == true
                    || adView?.getDynamicDisplayAdSizes()
                        ?.contains(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x250) == true
                    || adView?.getDynamicDisplayAdSizes()
                        ?.contains(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_970x250) == true)
                ) {
                    MercLogger.logDebug("Native video ad so trying to get VAST click URL first")
                    if (adRequest != null && adRequest!!.getPresenter() != null && adRequest!!.getPresenter() is NativeAdHandler2) {
                        clickUrl = (adRequest!!.getPresenter() as NativeAdHandler2?)!!
                            .getVastClickUrl(adRequest!!.getAdId())
                    }
                    if (clickUrl == null) {
                        MercLogger.logDebug("VAST click url is null so considering json clickUrl")
                        clickUrl = adData?.getNativeClickUrl()
                        nativeCtaUrl = adData?.getRedirectUrl()
                    }
                } else {
                    MercLogger.logDebug("Not a native video so considering json ctaUrl")
                    clickUrl = adData?.getNativeClickUrl()
                    nativeCtaUrl = adData?.getRedirectUrl()
                }
            } else {
                MercLogger.logDebug("Not a native video so considering json ctaUrl")
                clickUrl = adData?.getNativeClickUrl()
                nativeCtaUrl = adData?.getRedirectUrl()
            }
            MercLogger.logDebug(adView?.getAdSpotId().toString() + ": Native ad click url: " + clickUrl)
            // A null or empty result from any branch falls back to the CTA URL.
            if (clickUrl == null || TextUtils.isEmpty(clickUrl)) {
                clickUrl = adData?.getCtaUrl()
                MercLogger.logDebug(adView?.getAdSpotId().toString() + "Native ad fallback click url: " + clickUrl)
            }
            MercLogger.logDebug((adView != null).toString() + " --- " + adRequest?.getCustomImageKeyCode())
            // With a key code present, no click listeners are set at all; the ad view is made
            // focusable and takes focus so that it receives key events.
            if (adView != null && adRequest?.getCustomImageKeyCode() != null) {
                MercLogger.logDebug("Setting key listener")
                this.adView!!.isFocusable = true
                this.adView!!.isFocusableInTouchMode = true
                this.adView!!.requestFocus()
                this.adView!!.setOnKeyListener(object : View.OnKeyListener {
                    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                        return applyDPadKey(keyCode)
                    }
                })
            } else if (views == null || views.isEmpty() || clickUrl == null || clickUrl == "") {
                // Reached when no views were given or no click URL exists, and without a URL
                // nothing is set. If views were given but clickUrl is empty, those views get no
                // listener either.
                if (clickUrl == null || clickUrl == "") {
                    // do Nothing
                } else {
                    // Only the direct children of a root ViewGroup get listeners, not the group
                    // itself or deeper descendants.
                    if (rootView is ViewGroup) {
                        val viewGroup: ViewGroup = rootView
                        for (i in 0 until viewGroup.childCount) {
                            val v: View = viewGroup.getChildAt(i)
                            v.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    MercLogger.logDebug(
                                        (adView?.getAdSpotId()
                                            .toString() + ": onClick list of viewgroup1: " + v)
                                    )
                                    handleNativeAdClick()
                                }
                            })
                        }
                    } else {
                        rootView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                MercLogger.logDebug(
                                    (adView?.getAdSpotId()
                                        .toString() + ": onClick list of viewgroup2= " + v)
                                )
                                handleNativeAdClick()
                            }
                        })
                    }
                }
            } else {
                var i: Int = 0
                val len: Int = views.size

                while (i < len) {
                    // Each given view must be found by id under rootView. For views [a, b] where
                    // b's id is missing, validViewState becomes 0 and neither view gets a
                    // listener.
                    if (rootView.findViewById<View>(views[i]!!.getId()) == null) {
                        validViewState = 0
                        break
                    }
                    validViewState = 1
                    ++i
                }
                if (validViewState != 1) {
                    MercLogger.logDebug(adView?.getAdSpotId() + ": Invalid view provided for registering click")
                    return
                }
                i = 0
                val len1: Int = views.size
                while (i < len1) {
                    // The listeners go on the given views themselves, not on rootView.
                    views[i]!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            handleNativeAdClick()
                        }
                    })
                    ++i
                }
            }
        } catch (e: Exception) {
            MercLogger.logError(Utility.printStacktrace(e))
        }
    }

    /**
     * Replaces the data read by every getter and tracker method. The sent-URL maps are kept, so
     * URLs already sent for earlier data are still skipped.
     */
    fun setAdData(adData: NativeAdData?) {
        this.adData = adData
    }

    /**
     * Returns early without a view group, or once impressions have been sent.
     */
    fun registerAttachListener() {
        // View not present
        if (viewGroup == null) {
            MercLogger.logDebug("Oops! requesting view group is null")
            return
        }

        if (impressionFired) {
            return
        }

        startRefreshIfVisible(visibilityHelper.getVisiblePercent(viewGroup))
        viewGroup!!.addOnAttachStateChangeListener(this)

        // A view that is already attached never gets onViewAttachedToWindow for that attachment,
        // so attach handling runs directly when windowToken shows the view is in a window.
        if (viewGroup!!.windowToken != null) {
            handleViewAttached(viewGroup)
        }
    }

    /**
     * Sends each impression URL from the ad data once, with the viewable log message, and writes
     * an IMP_FIRED event line with timestamp, advertising id, subscriber id, ad spot and ccb.
     * Unlike fireImpressionTrackers, it neither counts fcap nor sets impressionFired.
     */
    fun fireImpressionUrls() {
        try {
            val impressionUrlsArray: JSONArray? = adData?.getImpressionUrls()
            if (impressionUrlsArray != null && impressionUrlsArray.length() > 0) {
                for (i in 0 until impressionUrlsArray.length()) {
                    val url: String = impressionUrlsArray.getString(i)
                    // The comparison with false only holds while the map exists; after destroy the
                    // null-safe call yields null, so every URL goes to the already-registered
                    // branch.
                    if (impressionUrls?.containsKey(url) == false) {
                        impressionUrls!![url] = true
                        makeImpressionRequest2(url, false)
                        AdEventLogger.logEvent(
                            context, "TS: " + SimpleDateFormat(
                                "dd-MM-yyyy HH:mm:ss.SSS",
                                Locale.getDefault()
                            ).format(
                                Date()
                            ) + " | AdvID: " + adRequest?.getController()?.getAdvertisingId()
                                    + " | SubscriberID: "
                                    + adRequest?.getController()?.getSubscriberIdValue()
                                    + " | Adspot:" + adView?.getAdSpotId()
                                    + " | event: IMP_FIRED | ccb: " + this.ccbValue
                        )
                    } else {
                        MercLogger.logDebug(adView?.getAdSpotId().toString() + ":viewable impression URL already registered")
                    }
                }
            }
        } catch (e: Exception) {
            Utility.printStacktrace(e)
        }
    }

    val body: String?
        get() = adData?.getBodyText()

    /**
     * Passed to NativeClickHandler as the third URL; an exception from the ad data gives null.
     */
    val ctaUrl: String?
        get() {
            try {
                return adData?.getCtaUrl()
            } catch (exception: Exception) {
                MercLogger.logError("Error in getCtaUrl(): " + Utility.printStacktrace(exception))
                return null
            }
        }

    /**
     * Looks up the custom image for the current view size, keyed as "WxH", so viewSize [300, 250]
     * looks for "300x250". Returns null when viewSize is unset, the key is absent or anything
     * throws. When the ad data has no custom image JSON at all and is not native video, it also
     * reports a no-fill error through q1 and hides the ad view.
     */
    val customImage: String?
        get() {
            try {
                if (viewSize != null) {
                    val json: JSONObject? = adData?.getCustomImageJson()
                    // Needs at least two entries; a shorter array throws, and the outer catch
                    // returns null.
                    val key = "" + viewSize!![0] + "x" + viewSize!![1]
                    if (json != null) {
                        if (json.has(key)) {
                            try {
                                return json.getString(key)
                            } catch (e: JSONException) {
                                MercLogger.logError(Utility.printStacktrace(e))
                            }
                        }
                    } else if (adData != null && !adData!!.isNativeVideo(adView?.getAdType())
                    ) {
                        val error = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_NOFILL)
                        error.i("Custom image is not available")
                        if (adView != null) {
                            adView!!.q1(
                                error,
                                false,
                                ContactDetails.Priority.MED,
                                adRequest?.getAdId(),
                                "getCustomImage",
                                "JioBaseNativeAd"
                            )
                        }
                        if (adView != null) {
                            adView!!.setVisibility(View.GONE)
                        }
                    }
                }
                return null
            } catch (exception: Exception) {
                MercLogger.logError("Error in getCustomImage(): " + Utility.printStacktrace(exception))
                return null
            }
        }

    /**
     * These getters read straight from adData and return null once destroy has run.
     */
    val iconUrl: String?
        get() = adData?.getIconUrl()

    val imageUrl: String?
        get() = adData?.getImageUrl()

    val secondaryText: String?
        get() = adData?.getSecondaryText()

    val logoUrl: String?
        get() = adData?.getLogoUrl()

    val brandName: String?
        get() = adData?.getBrandName()

    val adTitle: String?
        get() = adData?.getAdTitle()

    val adId: String?
        get() = adData?.getAdId()

    val rating: String?
        get() {
            return adData?.getRating()
        }

    val price: String?
        get() {
            return adData?.getPriceText()
        }

    val discount: String?
        get() {
            return adData?.getDiscountText()
        }

    val alternateCtaUrl: String?
        get() {
            try {
                return adData?.getAlternateCtaUrl()
            } catch (exception: Exception) {
                MercLogger.logError("Error in getCtaUrl(): " + Utility.printStacktrace(exception))
                return null
            }
        }

    val callBackText: String?
        get() {
            return adData?.getPhoneNumber()
        }

    val address: String?
        get() {
            return adData?.getAddress()
        }

    val displayUrl: String?
        get() {
            return adData?.getDisplayUrl()
        }

    val mediaUrl: String?
        get() {
            return adData?.getMediaUrl()
        }

    val salePrice: String?
        get() {
            return adData?.getSalePrice()
        }

    /**
     * Expands macros in one click tracker URL with the click flag set and sends it. This needs
     * context, a non-empty url and an ad view whose type is non-null.
     */
    fun reportClick(url: String?) {
        if (context != null && url != null && !TextUtils.isEmpty(url)) {
            // A non-null ad type also means adView is set, which the adView!! in the log line
            // below depends on.
            if (adView?.getAdType() == null) {
                return
            }
            var track: String = ""
            // Create the viewsize in str
            if (viewSize != null && viewSize!!.isNotEmpty()) {
                // The size string is built only for exactly two entries; [320, 50] gives "320x50".
                if (viewSize!!.size == 2) {
                    track = (viewSize!![0].toString() + "x"
                            + viewSize!![1])
                }
            }
            val ctaText: CharSequence? = Utility.replaceMacros(
                context!!, url, adUnitId,
                ccbValue, requestId, sessionId, macroValues, null, adView?.getAdType(),
                track, 1, false, adView?.getPackageName(), adRequest?.getClickId(null),
                adView, true
            )
            // Click url found
            MercLogger.logDebug(adView!!.getAdSpotId() + ": Reporting click to server.Click url = " + ctaText)
            CdnRequestSender(context!!)
                .sendRequest(
                    0,
                    ctaText?.trim { it <= ' ' }?.toString(), null, null, 0, null,
                    adView?.a2(), true
                )
        }
    }

    /**
     * Returning true consumes the key event, while false lets other handlers receive it. A null
     * key code never matches, so every key is passed on.
     */
    fun applyDPadKey(keyCode: Int): Boolean {
        MercLogger.logDebug("Inside applyDPadKeyListener key clicked: $keyCode")
        // -1 means any key counts as a click; otherwise only an exact key code match counts.
        val isAnyKey = adRequest?.getCustomImageKeyCode() == -1
        if (isAnyKey || adRequest?.getCustomImageKeyCode() != null
            && keyCode == adRequest?.getCustomImageKeyCode()
        ) {
            MercLogger.logDebug("handling click as valid key pressed")
            handleNativeAdClick()
            return true
        }
        MercLogger.logDebug(
            ("Inside applyDPadKeyListener key clicked: returning false: "
                    + adRequest?.getCustomImageKeyCode())
        )
        return false
    }

    /**
     * Drops every reference, so the handler can no longer send trackers or touch views. The attach
     * listener is removed, and the ad data's click tracker list is cleared and its event listener
     * unset before adData is nulled, because after that the data can no longer be reached.
     */
    fun destroy() {
        MercLogger.logDebug("Inside onDestroy of JioNativeAd")
        clearAttachListener(viewGroup)
        context = null
        MercLogger.logDebug("Removed statechange list")
        viewGroup?.removeOnAttachStateChangeListener(this)
        if (adData != null) {
            if (adData?.getClickTrackerList() != null) {
                adData?.getClickTrackerList()?.clear()
            }
        }
        if (adData != null) {
            adData?.setEventListener(null)
        }
        adData = null
        adRequest = null
        adView = null
        viewGroup = null
        impressionUrls = null
        clickUrls = null
        macroValues = null
    }

    /**
     * Runs on ClickTrackThread. When the ad type is supported, it adds VAST click trackers from a
     * NativeAdHandler2 presenter to the ad data's tracker array. It then counts one fcap click and
     * reports each distinct URL through reportClick. Once any URL has been reported, clickFired
     * makes all later calls return at once.
     */
    fun fireClickTrackers() {
        try {
            if (clickFired) {
                MercLogger.logDebug(adView?.getAdSpotId() + ": Click tracker is already fired")
                return
            }
            var clickTrackers: JSONArray? = adData?.getClickTrackers()
            // A VAST failure is logged and the JSON trackers are still sent.
            if (adRequest != null && adRequest!!.isAdTypeSupported()) {
                try {
                    if (adRequest != null && adRequest!!.getPresenter() != null && adRequest!!.getPresenter() is NativeAdHandler2) {
                        if (adRequest!!.getAdId() != null) {
                            val vastClickTrackers: List<String?>? =
                                (adRequest!!.getPresenter() as NativeAdHandler2?)!!
                                    .getVastClickTrackers(adRequest!!.getAdId())
                            if (vastClickTrackers != null) {
                                // Creates an array when the ad data has none, so VAST trackers
                                // alone can still be sent.
                                if (clickTrackers == null) {
                                    clickTrackers = JSONArray()
                                }
                                for (ctUrl in vastClickTrackers) {
                                    MercLogger.logDebug("Vast click tracker URL: $ctUrl")
                                    clickTrackers.put(ctUrl)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    MercLogger.logError("Exception while getting Vast url " + Utility.printStacktrace(e))
                }
            }

            // Adding fcap
            if (!clickFired && adRequest != null && adData != null) {
                // Counted on every call that gets this far, even when no URL ends up being
                // reported.
                adRequest!!.addFcapCount(adData!!.getTrackingId(), "c")
            }
            if (clickTrackers != null && clickTrackers.length() > 0) {
                for (i in 0 until clickTrackers.length()) {
                    val url: String = clickTrackers.getString(i)
                    // Duplicate URLs within one array are sent once; [u1, u2, u1] reports u1 and
                    // u2.
                    if (this.clickUrls?.containsKey(url) == false) {
                        this.clickUrls?.set(url, true)
                        reportClick(url)
                        clickFired = true
                        AdEventLogger.logEvent(
                            context, "TS: " + SimpleDateFormat(
                                "dd-MM-yyyy HH:mm:ss.SSS",
                                Locale.getDefault()
                            ).format(
                                Date()
                            ) + " | AdvID: " + adRequest?.getController()?.getAdvertisingId()
                                    + " | SubscriberID: "
                                    + adRequest?.getController()?.getSubscriberIdValue()
                                    + " | Adspot:" + adView?.getAdSpotId()
                                    + " | event: CLK_FIRED | ccb: " + this.ccbValue
                        )
                    } else {
                        MercLogger.logDebug(adView?.getAdSpotId().toString() + ": click URL already registered")
                    }
                }
                // The map is cleared after the loop, so it only removes duplicates within this
                // call; clickFired is what stops repeats across calls.
                clickUrls?.clear()
            }
        } catch (exception: JSONException) {
            MercLogger.logError(Utility.printStacktrace(exception))
        }
    }

    /**
     * Called from the controller's onRefresh. While impressionFired is false it counts one fcap
     * impression, even when no tracker URL is available. It then sends each impression tracker not
     * yet in impressionUrls, using the regular-impression log message.
     */
    fun fireImpressionTrackers() {
        try {
            val impressionTrackers: JSONArray? = adData?.getImpressionTrackers()
            if (!impressionFired && adData != null && adRequest != null) {
                adRequest!!.addFcapCount(adData?.getTrackingId(), "i")
            }
            if (impressionTrackers != null && impressionTrackers.length() > 0) {
                for (i in 0 until impressionTrackers.length()) {
                    val url: String = impressionTrackers.getString(i)
                    if (impressionUrls?.containsKey(url) == false) {
                        impressionUrls!![url] = true
                        makeImpressionRequest2(url, true)
                        // This stops later fcap counts and makes registerAttachListener return
                        // early.
                        impressionFired = true
                        AdEventLogger.logEvent(
                            context, "TS: " + SimpleDateFormat(
                                "dd-MM-yyyy HH:mm:ss.SSS",
                                Locale.getDefault()
                            ).format(
                                Date()
                            ) + " | AdvID: " + adRequest?.getController()?.getAdvertisingId()
                                    + " | SubscriberID: "
                                    + adRequest?.getController()?.getSubscriberIdValue()
                                    + " | Adspot:" + adView?.getAdSpotId()
                                    + " | event: IMP_FIRED | ccb: " + this.ccbValue
                        )
                    } else {
                        MercLogger.logDebug(adView?.getAdSpotId().toString() + ": impression URL already registered")
                    }
                }
            }
        } catch (exception: Exception) {
            Utility.printStacktrace(exception)
        }
    }


    /**
     * Set this before URLs are sent or customImage is read, because size macros and the image key
     * are built from it at that moment.
     */
    fun setViewSize(viewSize: IntArray?) {
        this.viewSize = viewSize
    }

    fun setAdView(adView: JioAdView?) {
        this.adView = adView
    }

    /**
     * Holds the string names used for native layout views as companion properties. Most are var,
     * so a reassignment applies to every user in the process; the annotation is kept at runtime.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class NativeViewIds {
        companion object ViewIdNames {
            var customImageLayoutId: String? = "NativeCustomImageLayout"
            var iconLayoutId: String? = "NativeIconLayout"
            var titleId: String? = "NativeTitle"
            var descriptionId: String? = "NativeDescription"
            var ctaId: String? = "NativeCTA"
            var description2Id: String? = "NativeDescription2"
            var ratingId: String? = "Rating"
            var downloadsId: String? = "Downloads"
            var salePriceId: String? = "SalePrice"
            var likesId: String? = "Likes"
            var priceId: String? = "Price"
            var discountId: String? = "Discount"
            var phoneId: String? = "Phone"
            var addressId: String? = "Address"
            var displayUrlId: String? = "DisplayUrl"
            val xrayIconLayoutId: String? = "XrayIconLayout"
            var mediaLayoutId: String? = "NativeMediaLayout"
            var adSourceId: String? = "AdSource"
            var skipElementId: String? = "NativeAdSkipElement"
            var skipElementFocusedId: Any? = "NativeAdSkipElementFocused"
        }
    }

    fun getViewSize(): IntArray? = viewSize

    /**
     * Returns the whole percentage of a view's area that is on screen, or -1 when the view is not
     * shown or has no visible rect.
     */
    class ViewVisibility {
        fun getVisiblePercent(view: View?): Int {
            if (view != null && view.isShown) {
                val size = Rect()
                if (view.getGlobalVisibleRect(size)) {
                    val visibleViewArea: Int = size.width() * size.height()
                    val totalViewArea: Int = view.width * view.height
                    // Example: a 200x100 view with a visible rect of 200x50 gives 100.0 * 10000 /
                    // 20000 = 50. The double is truncated, so 49.9 becomes 49.
                    val result: Double =
                        100.0 * visibleViewArea / totalViewArea
                    return result.toInt()
                }
            }
            return -1
        }
    }

    companion object {
        /**
         * One shared instance serves all handlers; it keeps no state.
         */
        val visibilityHelper: ViewVisibility = ViewVisibility()
    }
}
