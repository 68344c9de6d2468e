/*
 * Contract for a video player view, covering playback control, configuration with ad and tracking
 * identifiers, URI loading, and position, duration and volume queries. Only showControls,
 * hideControls, stopVideo and removeFromParent have default bodies, and stopVideo just calls
 * releaseMedia.
 */
package unnamed

import android.view.ViewParent

public interface VideoPlayerView {
    public fun start()

    public fun load()

    public fun reset()

    public fun pause()

    public fun setFullScreen(flag: Boolean)

    public fun configure(
        adId: String?,
        groupId: String?,
        secondaryTrackingIds: String?,
        logoUrl: String?,
        extraParams: MutableMap<String, String>?,
        flag: Boolean?,
        appName: String?,
        errorInfo: AdCslValue?,
        trackingId: String?,
        traffic: String?)

    public fun onAdComplete()

    fun seekToStart()

    fun releaseMedia()

    public fun seekTo2(timeStampInMillis: Long)

    fun getDuration() : Int

    fun getPlayerState() : Int

    fun getCurrentPosition() : Int

    fun setObjectNo(objectNo: Int)

    fun showControls() {}

    fun setVideoURI(videoURI: String?)

    fun setVideoURIs(uriList: ArrayList<String>?)

    fun loadUris(uriList: ArrayList<String>?)

    fun isPlaying(): Boolean

    fun setJioVastViewListener(vastViewListener: VastViewListener?)

    fun hideControls() {}

    fun getVolume(): Int?

    fun setVolume(volume: Float)

    fun setVisibility(invisible: Int)

    fun isShown(): Boolean

    fun getParent(): ViewParent

    /** Stops playback and lets the media go. */
    fun stopVideo() {
        releaseMedia()
    }

    /**
     * Does nothing when the parent is not a ViewGroup. An implementor that is not a View passes
     * null to removeView.
     */
    fun removeFromParent() {
        (getParent() as? android.view.ViewGroup)?.removeView(this as? android.view.View)
    }
}
