package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.Utility
import java.util.concurrent.Executors

/**
 * The VAST handler of one ad spot: it parses the VAST document of a video ad (off the main thread)
 * and answers with the parsed VastModel, then gives out the ad's click-through URL, its click
 * trackers and tracking events, and its pod offset. The controller keeps it as vastAdController or
 * presenterHolder.
 */
class NativeAdHandler2(private val adController: AdController?) : PresenterHolder(), InterstitialAdMediaListener {
    var vastModel: VastModel? = null
        private set
    private var adOffset = 0
    private var adArray: Any? = null

    /** Parses the VAST document and answers the callback on the main thread (null on failure). */
    fun processAdResponse(adResponse: String?, callback: AdCallback?, adView: JioAdView?, context: Context?) {
        executor.execute {
            val model = try {
                if (adResponse.isNullOrEmpty()) null else VastModel(adResponse)
            } catch (e: Exception) {
                MercLogger.logError("${adView?.adSpotId}: VAST parsing failed: " + Utility.printStacktrace(e))
                null
            }
            mainHandler.post {
                if (adController?.isDestroyed() == true) return@post
                vastModel = model
                callback?.onResult(model)
            }
        }
    }

    private var podListener: AdListener2? = null
    private var podRenderer: AdCallback? = null

    /** An instream pod: its data listener and the renderer that gets each parsed VAST model. */
    fun setup(listener: AdListener2, renderer: AdCallback, adView: JioAdView, context: Context) {
        podListener = listener
        podRenderer = renderer
    }

    /** The pod goes on with the listener: the renderer gets the current VAST model again. */
    fun refresh(listener: AdListener2) {
        podListener = listener
        podRenderer?.onResult(vastModel)
    }

    fun setAdOffset(offset: Int) {
        adOffset = offset
    }

    fun getAdOffset(): Int = adOffset

    fun setAdArray(adArray: Any) {
        this.adArray = adArray
    }

    private fun adFor(adId: String?): VastAd? {
        val ads = vastModel?.ads ?: return null
        return ads.firstOrNull { it?.id == adId } ?: ads.firstOrNull()
    }

    private fun partFor(adId: String?): VastAd.Part? = adFor(adId)?.let { it.inLine ?: it.wrapper }

    fun getVastClickUrl(adId: String?): String? = partFor(adId)?.clickThrough

    fun getVastClickTrackers(adId: String?): List<String?>? = partFor(adId)?.clickTrackings

    /** The click-through URL of the ad at the index of the pod. */
    fun getClickThroughUrl(index: Int): String? =
        vastModel?.ads?.getOrNull(index)?.let { (it.inLine ?: it.wrapper)?.clickThrough }

    /** A click on the video: its click trackers fire and the URL opens in the browser. */
    fun handleClickThrough(context: Context?, clickUrl: String, ccb: String?, trackNumber: Int) {
        if (context == null) return
        val adId = vastModel?.ads?.getOrNull(trackNumber)?.id
        fireClickTracking(context, adId, ccb, 1)
        try {
            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(clickUrl.trim()))
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            MercLogger.logError("VAST click url not opened: " + e.message)
        }
    }

    fun getHtmlCompanion(adId: String?): String? = partFor(adId)?.companionHtml

    /** The tracking events of the ad's companion (creativeView). */
    fun getCompanionTrackingEvents(adId: String?): List<TrackingEvent>? = partFor(adId)?.companionTrackingEvents

    /** The click trackers of the ad's companion. */
    fun getCompanionClickTrackings(adId: String?): List<String>? = partFor(adId)?.companionClickTrackings

    /** The image URL of the ad's static companion. */
    fun getStaticCompanion(adId: String?): String? = partFor(adId)?.companionImage

    /** The click-through URL of the ad's companion. */
    fun getCompanionText(adId: String?): String? = partFor(adId)?.companionClickThrough

    /** With a companion template, the companion's click target is its click-through URL. */
    fun resolveCompanion(adId: String?, template: String?): String? =
        if (template.isNullOrEmpty()) null else getCompanionText(adId)

    /** The HTML companion of the first ad that has one. */
    fun getCompanionTemplate(): String? =
        vastModel?.ads?.firstNotNullOfOrNull { (it?.inLine ?: it?.wrapper)?.companionHtml }

    fun fireClickTracking(context: Context?, adId: String?, ccb: String?, eventType: Int) {
        val part = partFor(adId) ?: return
        if (context == null) return
        val sender = CdnRequestSender(context)
        for (url in part.clickTrackings) {
            val replaced = Utility.replaceMacros(
                context, url.trim(), null, ccb, null, null, null, null, null, null,
                eventType, true, null, null, null, true
            )
            sender.sendRequest(0, replaced, null, Utility.getUserAgentHeader(context), 0, null, null, true)
        }
    }

    /** The ids of the ads of the parsed VAST document (the pod), or null before one is parsed. */
    fun getAdIds(adId: String?): List<String?>? = vastModel?.ads?.map { it?.id }

    /** "audio" when the ad's first media file is audio, else "video"; null without media. */
    fun getMediaType(adId: String): String? {
        val type = partFor(adId)?.mediaFiles?.firstOrNull()?.type ?: return null
        return if (type.startsWith("audio", ignoreCase = true)) "audio" else "video"
    }

    /** The ad's entry in the store: its media URL. */
    fun getAdSpotData(adId: String): AdSpotEntry = AdSpotEntry(partFor(adId)?.mediaFiles?.firstOrNull()?.url)

    class AdSpotEntry(private val url: String?) {
        fun getValue(): String? = url
    }

    override fun getVideoUrl(index: Int): String? =
        vastModel?.getMediaFiles(null, null)?.getOrNull(index)?.get(0) as? String

    override fun getErrorTrackingUrl(index: Int): String? =
        vastModel?.ads?.getOrNull(index)?.let { (it.inLine ?: it.wrapper)?.errorUrl }

    override fun onError(error: com.galsavik.jioads.adinterfaces.a) {
        adController?.reportError(error, false, ContactDetails.Priority.HIGH, null, "onError", "NativeAdHandler2")
    }

    /** The trackers of the ad, for the video renderer: its tracking events and its impressions (event "impression"). */
    fun getVideoAdTracker(adId: String?): VideoAdTracker {
        val part = partFor(adId)
        val impressions = part?.impressions?.map { TrackingEvent("impression", it) } ?: emptyList()
        return VideoAdTracker(part?.clickThrough, part?.clickTrackings ?: emptyList(), (part?.trackingEvents ?: emptyList()) + impressions)
    }

    /** Set when the stored config gave no backup ad: the backup failure is then a no fill. */
    private var noFill = false

    /** The handler's answer to its request: the handler itself, which records a no fill. */
    fun setNoFill(noFill: Boolean) {
        this.noFill = noFill
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
        private val mainHandler = Handler(Looper.getMainLooper())

        /** The request the handler serves: its ad controller. */
        @JvmStatic
        fun getAdRequest(handler: NativeAdHandler2): AdRequest? = handler.adController

        @JvmStatic
        fun getJioAdView(handler: NativeAdHandler2): JioAdView? = handler.adController?.getAdViewController()?.adView

        @JvmStatic
        fun getAdResponseHandler(handler: NativeAdHandler2): NativeAdHandler2? = handler

        /**
         * Shows the backup ad of the stored config: the config XML, else the programmatic config,
         * else the backup config, as the ad response, with the config's expiry as its header.
         */
        @JvmStatic
        fun displayBackupAd(
            handler: NativeAdHandler2, pgm: org.json.JSONObject?, pgmb: org.json.JSONObject?,
            configXml: String?, expiryTime: Long, adSpotId: String?
        ) {
            val controller = handler.adController?.getAdViewController() ?: return
            val adResponse = if (!configXml.isNullOrEmpty()) configXml else (pgm ?: pgmb)?.toString()
            val headers = HashMap<String, String>()
            if (expiryTime != -1L) {
                headers[com.galsavik.jioads.util.JioAdConstants.ResponseHeader.PGM_EXPIRY.responseHeader] = expiryTime.toString()
            }
            MercLogger.logDebug("$adSpotId: showing backup ad from stored config")
            controller.parseAdResponse(pgm ?: pgmb, true, null, null, null, adResponse, headers)
        }

        /** No backup ad could be shown: the request fails, as a no fill when the config had none. */
        @JvmStatic
        fun onBackupAdFailed(handler: NativeAdHandler2) {
            val adController = handler.adController ?: return
            val code = if (handler.noFill) com.galsavik.jioads.adinterfaces.a.a_2.ERROR_NOFILL
            else com.galsavik.jioads.adinterfaces.a.a_2.ERROR_RENDITION_ERROR
            val error = com.galsavik.jioads.adinterfaces.a.d.a(code)
            error.i("Backup ad not available")
            adController.reportError(error, false, ContactDetails.Priority.HIGH, "", "onBackupAdFailed", "NativeAdHandler2")
        }
    }
}
