/*
 * Drives one MediaPlayer through the codes in state. prepare resolves the URL and starts preparing
 * the audio in the background; the player's listeners then move state to prepared, then playing,
 * then completed or error. play and pause act only from matching states. showCompanion fills the
 * companion container with the default icon on success or the error icon on failure. destroy frees
 * the player and resets state to 0, so prepare must run again before any playback.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.galsavik.jioads.adinterfaces.JioAdView

/**
 * Plays an instream audio ad: the first media file of its parsed VAST document, with a MediaPlayer.
 * A companion container set by the publisher shows the default icon while the ad plays. The
 * controller is told when the audio is prepared and when it ends.
 */
class AudioAdRenderer(
    private val context: Context,
    private val audioData: Bundle,
    private val vastHandler: NativeAdHandler2,
    private val adController: AdController?,
    private val hasNonLinear: Boolean,
    private val ccb: String?
) {
    private var adView: JioAdView? = null
    private var companionContainer: ViewGroup? = null
    private var companionWidth = 0
    private var companionHeight = 0
    private var defaultIcon: Drawable? = null
    private var errorIcon: Drawable? = null
    private var mediaPlayer: MediaPlayer? = null

    /** 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, -1 error. */
    var state: Int? = 0
        private set

    fun setAdContainer(container: ViewGroup?, width: Int, height: Int, defaultIcon: Drawable?, errorIcon: Drawable?) {
        setCompanionContainer(container, width, height, defaultIcon, errorIcon)
    }

    fun setCompanionContainer(container: ViewGroup?, width: Int, height: Int, defaultIcon: Drawable?, errorIcon: Drawable?) {
        companionContainer = container
        companionWidth = width
        companionHeight = height
        this.defaultIcon = defaultIcon
        this.errorIcon = errorIcon
    }

    fun setAdView(adView: JioAdView) {
        this.adView = adView
    }

    fun prepare() {
        // Takes the first item of the first media-file entry if it is a String; a null model, an
        // empty list or a non-string item gives null.
        val url = vastHandler.vastModel?.getMediaFiles(context, adView)?.firstOrNull()?.get(0) as? String
        // With no URL no player is made, so play and pause then do nothing and getAdDuration
        // returns null.
        if (url.isNullOrEmpty()) {
            state = -1
            showCompanion(errorIcon)
            return
        }
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
        player.setOnPreparedListener {
            state = 2
            adController?.onAdPrepared()
            showCompanion(defaultIcon)
            // Playback starts right after preparation, without a play call.
            it.start()
            state = 3
        }
        player.setOnCompletionListener {
            state = 5
            adController?.onVideoEnded()
        }
        player.setOnErrorListener { _, _, _ ->
            state = -1
            showCompanion(errorIcon)
            // Returning true marks the error handled, so MediaPlayer does not then call the
            // completion listener.
            true
        }
        state = 1
        player.setDataSource(url)
        player.prepareAsync()
    }

    private fun showCompanion(icon: Drawable?) {
        val container = companionContainer ?: return
        // A null icon leaves the container's current views as they are.
        if (icon == null) return
        container.removeAllViews()
        val image = ImageView(context)
        image.setImageDrawable(icon)
        container.addView(image, ViewGroup.LayoutParams(companionWidth, companionHeight))
    }

    /**
     * The duration is asked for only in states 2, 3 and 4, where the player holds prepared media;
     * in any other state the result is null.
     */
    fun getAdDuration(): Int? = mediaPlayer?.takeIf { state == 2 || state == 3 || state == 4 }?.duration

    /** Plays the prepared ad, or resumes it after a pause. */
    fun play() {
        if (state == 2 || state == 4) {
            mediaPlayer?.start()
            state = 3
        }
    }

    fun pause() {
        if (state == 3) {
            mediaPlayer?.pause()
            state = 4
        }
    }

    fun destroy() {
        mediaPlayer?.release()
        mediaPlayer = null
        companionContainer?.removeAllViews()
        companionContainer = null
        state = 0
    }
}
