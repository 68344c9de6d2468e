/*
 * Plays one audio Uri at a time through a single MediaPlayer and mirrors its state onto whichever
 * seek bar, play/stop button, Chronometer and Lottie loader the caller passes in. Both play paths
 * read the Uri stored by setAudioUri, first tear down any current player and its progress Timer,
 * and only then bind the new views, so starting another row resets the previous row's button and
 * bar. play creates and starts the player at once. playWithLoader prepares it asynchronously and
 * shows the loader until the prepared callback starts playback. A once-a-second TimerTask copies
 * the position into the seek bar, and completion, error and stop cancel it and reset the views.
 */
package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer

import androidx.appcompat.widget.AppCompatSeekBar

import com.airbnb.lottie.LottieAnimationView
import com.galsavik.messages.R
import com.galsavik.messages.messages.views.BImageView

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class BotAudioPlayer(con: Context) {

    var context: Context = con
    private var audioUri: Uri? = null
    var player: MediaPlayer? = null
    var elapsedTimer: Chronometer? = null
    var seekBar: AppCompatSeekBar? = null
    var playButton: BImageView? = null
    var progressTimer: Timer? = null
    /**
     * True from prepareAsync until the prepared, error or completion callback or stop clears it.
     * playWithLoader also treats it as a reason to tear down, so a prepare still pending is
     * abandoned.
     */
    var loading = false
    var loaderView: LottieAnimationView? = null

    /**
     * Returns false when there is no player and also when the isPlaying query throws, so callers
     * get a plain boolean in every state.
     */
    fun isPlaying(): Boolean {
        try {
            if (player != null && player!!.isPlaying) {
                return true
            }
        } catch (e: Exception) {
            RcsRegistrationManager.errorTag()
            "isPlaying: ${e.message}"
        }
        return false
    }

    fun isLoading(): Boolean = loading

    fun setTimer(timer: Chronometer?) {
        elapsedTimer = timer
    }

    fun play(seekBar: AppCompatSeekBar?, textView: BImageView?) {
        try {
            if (player != null) {
                try {
                    playButton?.setBackgroundResource(R.drawable.ic_play_icon)
                    this.seekBar?.progress = 0
                    progressTimer?.cancel()
                    player!!.stop()
                    player!!.release()
                } catch (e: Exception) {

                }
            }
            playButton = textView
            this.seekBar = seekBar
            player = null
            // MediaPlayer.create prepares synchronously and returns null on failure, which the
            // null-safe calls and the check before the seek bar setup tolerate.
            player = MediaPlayer.create(context, audioUri)
            // Setting the base to now makes the Chronometer count from zero for this clip.
            elapsedTimer?.base = SystemClock.elapsedRealtime()
            elapsedTimer?.start()
            player?.start()
            playButton?.setBackgroundResource(R.drawable.audio_stop)
            if (seekBar != null && player != null) {
                progressTimer = Timer()
                // Max and progress are both in milliseconds, so a 95000 ms clip gives max 95000
                // and the bar advances about 1000 per tick.
                this.seekBar?.max = player!!.duration
                // The first run happens immediately and then every 1000 ms on the Timer's own
                // thread, not the main thread.
                progressTimer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        if (this@BotAudioPlayer.player != null) {
                            this@BotAudioPlayer.seekBar?.progress = this@BotAudioPlayer.player!!.currentPosition
                        }
                    }
                }, 0, 1000)
            }
            player?.setOnCompletionListener { mp ->
                progressTimer?.cancel()
                mp.release()
                elapsedTimer?.stop()
                playButton?.setBackgroundResource(R.drawable.ic_play_icon)
                this.seekBar?.progress = 0
            }
            player?.isLooping = false
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Uses an unprepared MediaPlayer and prepareAsync so that loading never blocks the caller. The
     * button is hidden and the loader shown until the prepared callback swaps them back.
     */
    fun playWithLoader(
        seekBar: AppCompatSeekBar?,
        textView: BImageView?,
        audioLoader: LottieAnimationView
    ) {
        try {
            if (player != null || loading) {
                try {
                    loaderView?.visibility = View.GONE
                    playButton?.visibility = View.VISIBLE
                    playButton?.setBackgroundResource(R.drawable.ic_play_icon)
                    loading = false
                    this.seekBar?.progress = 0
                    progressTimer?.cancel()
                    if (player?.isPlaying!!) {
                        player!!.stop()
                    }
                    player!!.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            playButton = textView
            this.seekBar = seekBar
            loaderView = audioLoader
            player = null
            // A fresh player starts idle, so the attributes and data source must be set here,
            // before prepareAsync.
            player = MediaPlayer()
            player!!.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            // With no Uri stored, no data source is set.
            audioUri?.let {
                player?.setDataSource(context, it)
            }
            playButton?.visibility = View.GONE
            loaderView?.visibility = View.VISIBLE
            // Everything that depends on a prepared player happens here: starting playback and the
            // Chronometer, reading the duration for the bar's max, and scheduling the progress
            // task.
            player?.setOnPreparedListener(MediaPlayer.OnPreparedListener {
                RcsRegistrationManager.debugTag()
                "displayBotAudioMessage: prepared entered${loading}"
                player?.start()
                elapsedTimer?.base = SystemClock.elapsedRealtime()
                elapsedTimer?.start()
                loaderView?.visibility = View.GONE
                playButton?.visibility = View.VISIBLE
                loading = false
                playButton?.setBackgroundResource(R.drawable.audio_stop)
                progressTimer = Timer()
                this.seekBar?.max = player!!.duration
                RcsRegistrationManager.debugTag()
                "displayBotAudioMessage: prepared ${player!!.duration}"
                progressTimer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        if (this@BotAudioPlayer.player != null) {
                            this@BotAudioPlayer.seekBar?.progress = this@BotAudioPlayer.player!!.currentPosition
                        }
                    }
                }, 0, 1000)
                player?.isLooping = false
            })
            // prepareAsync returns at once, and the result arrives later through the prepared or
            // error listener.
            player?.prepareAsync()
            loading = true
            RcsRegistrationManager.debugTag()
            "displayBotAudioMessage: {prepare},${loading}"
            // Returning true marks the error as handled, so MediaPlayer does not also invoke the
            // completion listener. The player field is cleared so the next playWithLoader skips
            // the teardown.
            player?.setOnErrorListener { p0, p1, p2 ->
                RcsRegistrationManager.debugTag()
                "displayBotAudioMessage Error code: p1 $p1 - p2 $p2"
                progressTimer?.cancel()
                loaderView?.visibility = View.GONE
                playButton?.visibility = View.VISIBLE
                playButton?.setBackgroundResource(R.drawable.ic_play_icon)
                loading = false
                player = null
                p0.release()
                true
            }
            // Clears player and loading after releasing it, so a later playWithLoader or stop
            // finds nothing to tear down.
            player?.setOnCompletionListener { mp ->
                RcsRegistrationManager.debugTag()
                "displayBotAudioMessage: {completeCalled} ${loading}"
                progressTimer?.cancel()
                loaderView?.visibility = View.GONE
                playButton?.visibility = View.VISIBLE
                mp.release()
                elapsedTimer?.stop()
                player = null
                loading = false
                playButton?.setBackgroundResource(R.drawable.ic_play_icon)
                this.seekBar?.progress = 0
            }

        } catch (e: IOException) {
            e.printStackTrace()
            RcsRegistrationManager.debugTag()
            "error displayBotAudioMessage: ${e.message}"
        }
    }

    fun setAudioUri(uri: Uri?) {
        audioUri = uri
    }

    /**
     * Two separate try blocks: the first resets the views and releases the player, and the second
     * still runs if the first throws, stopping the Chronometer and nulling the timer and player so
     * the next play starts fresh.
     */
    fun stop() {
        try {
            loaderView?.visibility = View.GONE
            playButton?.visibility = View.VISIBLE
            playButton?.setBackgroundResource(R.drawable.ic_play_icon)
            this.seekBar?.progress = 0
            progressTimer?.cancel()
            loading = false
            if (player != null) {
                // stop is called only while playing, and release follows in either case.
                if (player!!.isPlaying) {
                    player?.stop()
                }
                player?.release()
            }
        } catch (e: Exception) {
            "displayBotAudioMessage:error {stopCalled}${e.message},,${e.printStackTrace()}"
        }

        try {
            elapsedTimer?.stop()
            progressTimer?.cancel()
            progressTimer = null
            player = null
            "displayBotAudioMessage: {stopCalled}${loading},,$player"
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
