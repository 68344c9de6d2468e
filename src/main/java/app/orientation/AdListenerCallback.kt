package app.orientation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.mediation.partners.videoutils.MediationVideoController
import com.galsavik.jioads.util.JioAdConstants
import player.ExoInstreamVideoView
import unnamed.AdController
import unnamed.MercLogger
import unnamed.NativeAdHandler2
import unnamed.VastAdController
import unnamed.VastModel
import unnamed.VastViewListener
import unnamed.VideoAdTracker
import unnamed.VideoPlayerView

/**
 * The instream video ad of one ad view (the controller's nativeVideoView): a view that plays the
 * media files of the pod's VAST document one after the other. Two renderer utilities, FIRST and
 * SECOND, each hold a player, so the next ad of the pod is prepared while the current one plays.
 * The VAST trackers of each ad fire through its VideoAdTracker; the player events of the playing ad
 * also go to one VastViewListener (the mediation player's, setPlayerCallback). The bundle gives the
 * ad spot id.
 */
class AdListenerCallback(
    context: Context?,
    private var data: Bundle,
    vastAdController: NativeAdHandler2,
    private var adController: AdController?,
    ccbValue: String
) : FrameLayout(context!!) {

    /** The VAST handler of the pod that plays. */
    var currentVastadController: VastAdController? = vastAdController
        private set

    var ccbValue: String? = ccbValue
        private set

    /** The media files of the pod, one array per track (see VastModel.getMediaFiles). */
    var videoUrlList: List<Array<Any?>>? = null
        private set

    /** The index of the track that plays. */
    var trackNumber = 0
        private set

    /** The call to action of a native video ad, from its native data. */
    val adCtaText: String?
        get() = adController?.getAdViewController()?.adMeta?.getCtaText()

    /** Where the players show: the publisher's container, the inflated layout's player container or this view. */
    @JvmField var parentContainer: ViewGroup? = null

    @JvmField var jioVastAdRendererUtility1: RendererUtility? = null
    @JvmField var jioVastAdRendererUtility2: RendererUtility? = null

    private var current: RendererUtility? = null
    private var playerCallback: VastViewListener? = null
    private var mediationVideoController: MediationVideoController? = null
    private var released = false
    private var noFill = false
    private var adType: JioAdView.a? = null

    fun setParentContainer(container: ViewGroup?) {
        parentContainer = container
    }

    fun getJioVastAdRendererUtility1(): RendererUtility? = jioVastAdRendererUtility1

    fun getJioVastAdRendererUtility2(): RendererUtility? = jioVastAdRendererUtility2

    /** The player events of the playing ad also go to this listener. */
    fun setPlayerCallback(listener: VastViewListener?) {
        playerCallback = listener
    }

    /** A mediated pod plays through the mediation controller, which then listens to this view. */
    fun setMediationVideoController(controller: MediationVideoController?) {
        mediationVideoController = controller
        controller?.setInstreamVideo(this)
    }

    fun getCurrentMediationVideoController(): MediationVideoController? = mediationVideoController

    /** Reads the pod's media files and prepares its first ad, and the second on the other player. */
    fun prepare() {
        val viewController = adController?.getAdViewController()
        adType = viewController?.adType
        videoUrlList = currentVastadController?.vastModel?.getMediaFiles(context, viewController?.adView)
        trackNumber = 0
        released = false
        if (videoUrlList.isNullOrEmpty()) throw IllegalStateException("No media file in the VAST ad")
        val first = jioVastAdRendererUtility1 ?: RendererUtility("FIRST").also { jioVastAdRendererUtility1 = it }
        current = first
        first.load(0)
        if (videoUrlList!!.size > 1) {
            (jioVastAdRendererUtility2 ?: RendererUtility("SECOND").also { jioVastAdRendererUtility2 = it }).load(1)
        }
    }

    /** The looping pod's next VAST ad arrived: its media files play from the first. */
    fun reset(context: Context?, data: Bundle, vastAdController: NativeAdHandler2, adController: AdController) {
        this.data = data
        this.adController = adController
        currentVastadController = vastAdController
        noFill = false
        jioVastAdRendererUtility1?.cleanUp()
        jioVastAdRendererUtility2?.cleanUp()
        prepare()
        if (parentContainer != null) current?.let { show(it) }
    }

    fun isReleased(): Boolean = released

    fun isAdPlaying(): Boolean = current?.player?.isPlaying() == true

    fun isPrepared(): Boolean = current?.prepared == true

    fun getVideoCurrentPosition(): Int? = current?.player?.getCurrentPosition()

    /** The playing ad's media duration in millis. */
    fun getDuration(): Int? = current?.player?.getDuration()

    /** The playing ad's duration in seconds from its VAST document ("HH:MM:SS.mmm"). */
    fun getVideoAdDuration(): Int? {
        val parts = videoUrlList?.getOrNull(trackNumber)?.get(1)?.toString()?.split(":") ?: return null
        if (parts.size != 3) return null
        return parts[0].toIntOrNull()?.let { h ->
            parts[1].toIntOrNull()?.let { m -> parts[2].toDoubleOrNull()?.let { s -> h * 3600 + m * 60 + s.toInt() } }
        }
    }

    fun getAdPodCount(): Int? = videoUrlList?.size

    fun getCurrentRendererUtility(): String? = current?.name

    /** The ad is to play (the controller's show of an instream ad). */
    fun onAdEvent(requestCode: Int?, adType: JioAdView.a?, extra: Any?) {
        if (adType != null) this.adType = adType
        MercLogger.logDebug("instream ad show, request $requestCode")
        current?.let { show(it) }
    }

    /**
     * Shows the video: in the publisher's container when one is given, else in the layout of the
     * id (its view tagged VideoAdPlayerContainer), else in this view; then the current ad plays.
     */
    fun z(layoutId: Int?, adType: JioAdView.a?, container: ViewGroup?) {
        this.adType = adType
        parentContainer = container ?: layoutId?.takeIf { it > 0 }?.let {
            removeAllViews()
            LayoutInflater.from(context).inflate(it, this, true)
            findViewWithTag<ViewGroup>("VideoAdPlayerContainer")
        } ?: this
        current?.let { show(it) }
    }

    /** A media file was cached: a player not yet prepared nor started plays it from the cache. */
    fun prepareMedia(path: String) {
        listOfNotNull(jioVastAdRendererUtility1, jioVastAdRendererUtility2)
            .firstOrNull {
                !it.prepared && !it.playerStarted && it.track >= 0 &&
                    adController?.getAdViewController()?.getMediaUrl(it.track) == path
            }?.player?.setVideoURI(path)
    }

    /** The pod ends: both players stop, the ad is over. */
    fun finishPod() {
        if (released) return
        released = true
        jioVastAdRendererUtility1?.cleanUp()
        jioVastAdRendererUtility2?.cleanUp()
        adController?.onVideoEnded()
        playerCallback?.onVideoCompleted()
    }

    private fun show(utility: RendererUtility) {
        val container = parentContainer ?: this
        val view = utility.player as View
        if (view.parent !== container) {
            (view.parent as? ViewGroup)?.removeView(view)
            container.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        view.visibility = View.VISIBLE
        utility.start()
    }

    /** The ad of the current player ended: the other player's ad plays, and this one loads the ad after it. */
    private fun onTrackEnded(utility: RendererUtility) {
        if (utility !== current) return
        val list = videoUrlList ?: return finishPod()
        val next = utility.track + 1
        if (utility.closing || next >= list.size) {
            val looping = adController?.getAdViewController()?.adView?.getAdpodVariant() ==
                JioAdConstants.AdPodType.INFINITE_AD_DURATION_WITH_LOOP
            if (looping && noFill && !utility.closing) {
                // No new pod for the loop: the same ads play again.
                utility.load(0)
                trackNumber = 0
                show(utility)
                return
            }
            finishPod()
            if (looping && !utility.closing) adController?.getAdViewController()?.runDeferredTask()
            return
        }
        val other = if (utility === jioVastAdRendererUtility1) jioVastAdRendererUtility2 else jioVastAdRendererUtility1
        val nextUtility = other ?: utility
        if (nextUtility.track != next) nextUtility.load(next)
        trackNumber = next
        current = nextUtility
        (utility.player as View).visibility = View.GONE
        show(nextUtility)
        if (nextUtility !== utility && next + 1 < list.size) utility.load(next + 1)
    }

    /** One player of the pod with the track it plays and the VAST trackers of that track's ad. */
    inner class RendererUtility(val name: String) {
        val player: VideoPlayerView =
            if (adController?.usesExoPlayer() == true) ExoInstreamVideoView(context) else InstreamVideoView(context)
        var track = -1
            private set
        var prepared = false
            private set
        var playerStarted = false
            private set
        /** The pod closes when this player's ad ends. */
        var closing = false
            private set
        private var tracker: VideoAdTracker? = null

        init {
            player.setJioVastViewListener(object : VastViewListener {
                override fun getAdType(): JioAdView.a = adType ?: JioAdView.a.INSTREAM_VIDEO

                override fun onVideoPrepared() {
                    prepared = true
                    if (this@RendererUtility === current) {
                        adController?.getAdViewController()?.setVideoPrepared(true)
                        if (adType == JioAdView.a.INSTREAM_VIDEO) adController?.onAdPrepared()
                        playerCallback?.onVideoPrepared()
                    }
                }

                override fun onProgressUpdate(duration: Long, position: Long) {
                    if (this@RendererUtility === current) playerCallback?.onProgressUpdate(duration, position)
                }

                override fun onVideoCompleted() {
                    fire("complete")
                    if (this@RendererUtility === current) onTrackEnded(this@RendererUtility)
                }

                override fun onVideoError() {
                    MercLogger.logError("${data.getString("adSpotId")}: instream media error on track $track")
                    if (this@RendererUtility === current) {
                        playerCallback?.onVideoError()
                        onTrackEnded(this@RendererUtility)
                    }
                }
            })
        }

        fun getCurrentAdId(): String? = videoUrlList?.getOrNull(track)?.get(2)?.toString()

        /** Loads the track's media: the cached file when there is one, else its URL. */
        fun load(index: Int) {
            track = index
            prepared = false
            playerStarted = false
            tracker = currentVastadController?.getVideoAdTracker(getCurrentAdId())
            val path = adController?.getAdViewController()?.getMediaUrl(index) ?: videoUrlList?.getOrNull(index)?.get(0)?.toString()
            player.setVideoURI(path)
        }

        fun start() {
            if (!playerStarted) fire("start")
            playerStarted = true
            trackNumber = track
            player.start()
        }

        /** The looping pod's next request had no fill: the pod's ads play again. */
        fun onNoFill() {
            noFill = true
        }

        /** The pod is closed by the publisher: it ends with this player's ad. */
        fun closePodTimer() {
            closing = true
        }

        /** Stops the player and takes it off the screen. */
        fun cleanUp() {
            player.stopVideo()
            player.removeFromParent()
            prepared = false
            playerStarted = false
            track = -1
        }

        private fun fire(event: String) {
            if (track >= 0) tracker?.fireEvent(context, event, getCurrentAdId(), ccbValue)
        }
    }
}
