/*
 * Plays a video ad on a TextureView through an ExoPlayer that is built on first need, and
 * implements both MediaPlayerControl and VideoPlayerView so the ad code can drive it. setVideoURI,
 * or load with its first URI, builds the player and prepares the item. start sets playWhenReady
 * and posts a progress runnable on the main-thread handler that reposts itself every second. The
 * player listener reports preparation once per URI, plus completion and errors, and the last two
 * stop the progress loop. After releaseMedia, the next setVideoURI or start builds a fresh player.
 */
package player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.MediaController
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import unnamed.AdCslValue
import unnamed.VastViewListener
import unnamed.VideoPlayerView

/**
 * The ExoPlayer twin of InstreamVideoView: a video ad player view over a TextureView. It reports
 * preparation, progress (every second), completion and errors to its VastViewListener.
 */
class ExoInstreamVideoView(context: Context) : FrameLayout(context), MediaController.MediaPlayerControl,
    VideoPlayerView {
    private val textureView = TextureView(context)
    private var player: SimpleExoPlayer? = null
    private var vastViewListener: VastViewListener? = null
    private var uris: ArrayList<String>? = null
    private var objectNo = 0
    private var prepared = false
    private var playerState = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The runnable runs on the main looper and reposts itself every 1000 ms while a player exists.
     * It reports only while playing, so a paused ad keeps the loop running without callbacks. It
     * ends once player is null or a caller removes it from the handler.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            val exo = player ?: return
            if (exo.isPlaying) {
                vastViewListener?.onProgressUpdate(exo.duration, exo.currentPosition)
            }
            handler.postDelayed(this, 1000)
        }
    }

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Returns the current player, or builds one bound to the texture view. Its listener records
     * playerState and reports to whatever vastViewListener is set when each event arrives.
     */
    private fun ensurePlayer(): SimpleExoPlayer {
        player?.let { return it }
        val exo = SimpleExoPlayer.Builder(context).build()
        exo.setVideoTextureView(textureView)
        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                playerState = state
                // prepared makes onVideoPrepared fire once, so a return to READY after buffering
                // does not report again. setVideoURI, reset and releaseMedia clear it.
                if (state == Player.STATE_READY && !prepared) {
                    prepared = true
                    vastViewListener?.onVideoPrepared()
                } else if (state == Player.STATE_ENDED) {
                    handler.removeCallbacks(progressRunnable)
                    vastViewListener?.onVideoCompleted()
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                handler.removeCallbacks(progressRunnable)
                vastViewListener?.onVideoError()
            }
        })
        player = exo
        return exo
    }

    override fun setVideoURI(videoURI: String?) {
        if (videoURI == null) return
        // prepared is cleared before preparing so that the new item's first READY state reports. A
        // null URI returns early and changes nothing.
        prepared = false
        val exo = ensurePlayer()
        exo.setMediaItem(MediaItem.fromUri(Uri.parse(videoURI)))
        exo.prepare()
    }

    /**
     * Only stores the list. load and loadUris play just its first entry, and the other entries are
     * not used by this class.
     */
    override fun setVideoURIs(uriList: ArrayList<String>?) {
        uris = uriList
    }

    override fun loadUris(uriList: ArrayList<String>?) {
        uris = uriList
        load()
    }

    override fun load() {
        val first = uris?.firstOrNull()
        if (first != null) setVideoURI(first)
    }

    override fun start() {
        ensurePlayer().playWhenReady = true
        // Removing the runnable before posting keeps a repeated start from running two progress
        // loops at once.
        handler.removeCallbacks(progressRunnable)
        handler.post(progressRunnable)
    }

    override fun pause() {
        player?.playWhenReady = false
    }

    /**
     * stop keeps the player instance, so a later setVideoURI reuses it, whereas releaseMedia
     * discards it.
     */
    override fun reset() {
        player?.stop()
        prepared = false
    }

    override fun setFullScreen(flag: Boolean) {}

    override fun configure(
        adId: String?, groupId: String?, secondaryTrackingIds: String?, logoUrl: String?,
        extraParams: MutableMap<String, String>?, flag: Boolean?, appName: String?,
        errorInfo: AdCslValue?, trackingId: String?, traffic: String?
    ) {}

    override fun onAdComplete() {
        handler.removeCallbacks(progressRunnable)
    }

    override fun seekToStart() {
        player?.seekTo(0)
    }

    /**
     * The progress callbacks are removed first, and player is then set to null, so the runnable
     * cannot reach the released player.
     */
    override fun releaseMedia() {
        handler.removeCallbacks(progressRunnable)
        player?.release()
        player = null
        prepared = false
    }

    override fun seekTo2(timeStampInMillis: Long) {
        player?.seekTo(timeStampInMillis)
    }

    override fun seekTo(pos: Int) {
        player?.seekTo(pos.toLong())
    }

    /**
     * A non-positive duration, such as ExoPlayer's unset value before preparation, becomes 0.
     */
    override fun getDuration(): Int = player?.duration?.takeIf { it > 0 }?.toInt() ?: 0

    override fun getCurrentPosition(): Int = player?.currentPosition?.toInt() ?: 0

    /**
     * The last Player state the listener saw. It is 0 before any event and is not reset by reset
     * or releaseMedia.
     */
    override fun getPlayerState(): Int = playerState

    override fun setObjectNo(objectNo: Int) {
        this.objectNo = objectNo
    }

    override fun isPlaying(): Boolean = player?.isPlaying ?: false

    override fun setJioVastViewListener(vastViewListener: VastViewListener?) {
        this.vastViewListener = vastViewListener
    }

    /**
     * ExoPlayer volume runs from 0f to 1f and is scaled to a percentage here, so 0.5f gives 50.
     * setVolume takes the raw 0 to 1 value, not this percentage.
     */
    override fun getVolume(): Int? = player?.let { (it.volume * 100).toInt() }

    override fun setVolume(volume: Float) {
        player?.volume = volume
    }

    override fun canPause(): Boolean = true

    override fun canSeekBackward(): Boolean = true

    override fun canSeekForward(): Boolean = true

    override fun getBufferPercentage(): Int = player?.bufferedPercentage ?: 0

    override fun getAudioSessionId(): Int = player?.audioSessionId ?: 0
}
