/*
 * Plays one video URI through a MediaPlayer drawn on this TextureView and reports prepare,
 * progress, completion and error events to a VastViewListener. setVideoURI starts the flow through
 * prepareMedia. The prepared listener then applies any pending seek and starts playback when start
 * was requested earlier. playerState and mTargetState are shared integers that decide whether
 * start, pause and seek act at once or are only recorded for later. The buffering listener watches
 * for a stuck position and, after three seconds, asks the listener to prepare again. onAdComplete
 * drops every reference and then calls releasePlayer.
 */
package app.orientation

import android.app.AlertDialog
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.MediaController
import com.galsavik.jioads.util.Utility
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.AdCslValue
import unnamed.MercLogger
import unnamed.VastErrorReporter
import unnamed.VastViewListener
import unnamed.VideoPlayerView

/**
 * Registered in init as its own SurfaceTextureListener, and it implements MediaPlayerControl, so a
 * MediaController can drive it through the overrides below.
 */
class InstreamVideoView(context: Context) : TextureView(context), TextureView.SurfaceTextureListener,
    MediaController.MediaPlayerControl, VideoPlayerView {


    /**
     * Used only when an existing player is reused for a new URI. Each such prepare shuts it down
     * and replaces it, and releasePlayer clears it.
     */
    private var executor: ExecutorService? = null
    private var fullScreen = false
    private var mBufferPercentage = 0
    private var mCanPause = false
    private var mCanSeekBack = false
    private var mCanSeekForward = false
    /**
     * Holds -1 until the duration is known. The prepared listener sets it, creating a new player
     * resets it to -1, and getDuration sets it to -1 when the player is not ready.
     */
    private var mDuration = 0
    private var mSurface: Surface? = null
    private var mSurfaceTexture: SurfaceTexture? = null
    /**
     * Holds the state the caller asked for: 3 after start and 4 after pause. The prepared listener
     * starts playback when it is 3, so a start call made before preparing is deferred rather than
     * lost.
     */
    private var mTargetState = 0
    private var mVideoHeight = 0
    private var mVideoUri: Uri? = null
    private var mVideoWidth = 0
    private var vastViewListener: VastViewListener? = null
    private var context: Context? = null
    /**
     * Created lazily by prepareMedia and reused for later URIs. Only releasePlayer sets it back to
     * null.
     */
    var mMediaPlayer: MediaPlayer? = null
    /**
     * Within this class it appears only in log output and its getter and setter.
     */
    private var objectNo = 1
    /**
     * Pending seek position in milliseconds. The prepared listener applies any nonzero value.
     */
    var seekWhenPrepared = 0

    private var mUiHandler: Handler? = null

    /**
     * Sets both states to -1 and reports to the listener if one is set. With no listener and the
     * view attached (windowToken non-null), it shows a non-cancelable dialog. Returning true tells
     * MediaPlayer the error was handled, so it does not go on to call the completion listener.
     */
    private var playerErrorListener: MediaPlayer.OnErrorListener? = object : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            MercLogger.logDebug("Error: $what,$extra")
            this@InstreamVideoView.playerState = -1
            this@InstreamVideoView.mTargetState = -1

            if (this@InstreamVideoView.vastViewListener != null) {
                this@InstreamVideoView.vastViewListener?.onVideoError()
                return true
            } else {
                if (this@InstreamVideoView.windowToken != null && this@InstreamVideoView.context != null) {
                    val context: Context = this@InstreamVideoView.context!!
                    context.resources
                    AlertDialog.Builder(context).setTitle("Video").setMessage("error message")
                        .setPositiveButton("OK") { dialog, whichButton ->
                            if (this@InstreamVideoView.vastViewListener != null) {
                                // The listener is read again at click time because it was null
                                // when the dialog was shown and may have been set since.
                                this@InstreamVideoView.vastViewListener?.onVideoCompleted()
                            }
                        }.setCancelable(false).show()
                }
            }
            return true
        }
    }

    /**
     * Releases the current Surface and sets both states to 5. scheduleProgressUpdates stops
     * rescheduling once it sees state 5.
     */
    var mOnCompletionListener: MediaPlayer.OnCompletionListener? = MediaPlayer.OnCompletionListener { mp ->
        MercLogger.logDebug("Media player " + this.objectNo + " OnComplete listener")
        mSurface?.release()
        this.playerState = 5
        this.mTargetState = 5

        if (vastViewListener != null) {
            vastViewListener?.onVideoCompleted()
        }
    }


    /**
     * Runs when prepareAsync finishes. Setting state 2 first makes isPlayerReady true, so the
     * seekTo and start calls inside this block act instead of only being recorded. The pending
     * seek is applied before start. An exception is reported as a media URI timeout only when
     * configure supplied a nonempty URL and headers and a context is still held.
     */
    private var mOnPreparedListener: MediaPlayer.OnPreparedListener? =
        MediaPlayer.OnPreparedListener { mediaPlayer ->
            this.playerState = 2
            this.mDuration = mediaPlayer.duration
            MercLogger.logDebug("OnPreparedListener: Media Duration " + this.mDuration)

            try {
                this.mCanSeekForward = true
                this.mCanSeekBack = true
                this.mCanPause = true
                vastViewListener?.onVideoPrepared()
                this.mVideoWidth = mediaPlayer.videoWidth
                this.mVideoHeight = mediaPlayer.videoHeight
                if (this.seekWhenPrepared != 0) {
                    this.seekTo(this.seekWhenPrepared);
                }
                if (this.mTargetState == 3) {
                    this.start();
                }
            } catch (e: Exception) {
                e.printStackTrace();
                MercLogger.logDebug("Video Media player exception");
                if (this.requestUrl != null && !TextUtils.isEmpty(this.requestUrl) && this.context != null && this.requestHeaders != null) {

                    VastErrorReporter(this.context!!, this.volleyEnabled)
                        .fireMediaUriTimeout(
                            this.requestUrl,
                            this.requestAgent,
                            this.requestCookie,
                            this.requestReferer,
                            this.requestHeaders!!,
                            this.requestPayload,
                            this.requestTag,
                            null
                        )
                }
            }
        }

    /**
     * Last playback position seen by the buffering listener. It is compared with the current
     * position to detect a stall.
     */
    private var lastPos: Int = 0
    private val mHandler: Handler = Handler()
    /**
     * True while bufferRunnable is posted, so repeated buffering updates schedule at most one
     * check.
     */
    private var bhandler: Boolean = false
    /**
     * Counts a stall when a nonzero position equals lastPos on two updates. A 3-second check is
     * posted only if the buffer is at 100. Any movement records the new position and cancels a
     * pending check. Example: two updates at position 4200 with percent 100 post bufferRunnable,
     * and a later update at 4500 removes it.
     */
    var mOnBufferingUpdateListener: MediaPlayer.OnBufferingUpdateListener? = object : MediaPlayer.OnBufferingUpdateListener {
        override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
            this@InstreamVideoView.mBufferPercentage = percent

            if (lastPos != 0 && mp.currentPosition != 0 && lastPos == mp.currentPosition) {
                MercLogger.logDebug(
                    "Media Player " + this@InstreamVideoView.objectNo
                        + " OnBufferingUpdateListener(), Percent = "
                        + percent + ", Position = " + mp.currentPosition
                )
                MercLogger.logDebug("Stucked Video !!!")

                if (percent == 100 && !bhandler) {
                    bhandler = true
                    mHandler.postDelayed(bufferRunnable,(3*1000).toLong())
                } else {
                    MercLogger.logDebug("Handler is already initiated or buffer percent is not 100")
                }
            } else {
                lastPos = mp.currentPosition
                mHandler.removeCallbacks(bufferRunnable)
                bhandler = false
            }
        }
    }

    // Checks whether the position is still unchanged after the delay and asks the listener to prepare again
    private val bufferRunnable =
        Runnable {
            // Cleared first so the next stalled update can post a fresh check.
            bhandler = false
            if (mMediaPlayer != null) {
                // Only an unchanged nonzero position calls onStartPrepare. A zero or moved
                // position is just recorded as the new lastPos.
                if (lastPos != 0 && mMediaPlayer?.currentPosition != 0) {
                    if (lastPos == mMediaPlayer?.currentPosition) {
                        if (vastViewListener != null) {
                            MercLogger.logDebug("After 3 Seconds, the video is still stuck. Going for onStartPrepare")
                            this.vastViewListener?.onStartPrepare(false, null, null)
                        }
                    } else {
                        lastPos = mMediaPlayer!!.currentPosition
                        bhandler = false
                    }
                } else {
                    lastPos = mMediaPlayer!!.currentPosition
                    bhandler = false
                }
            } else {
                MercLogger.logDebug("MediaPlayer is empty inside Runnable")
            }
        }

    /**
     * Keeps the stored size current for onMeasure. No layout is requested here.
     */
    private var mOnVideoSizeChangedListener: MediaPlayer.OnVideoSizeChangedListener? =
        MediaPlayer.OnVideoSizeChangedListener { mp, width, height ->
            MercLogger.logDebug(
                "Media Player " + this@InstreamVideoView.objectNo
                    + " OnVideoSizeChangedListener() " + width + ", " + height
            )
            mVideoWidth = mp.videoWidth
            mVideoHeight = mp.videoHeight
        }

    /**
     * isPlayerReady treats -1, 0 and 1 as not ready. The value 2 is set by the prepared listener,
     * 3 by start, 4 by pause, 5 by completion and 8 by releaseMedia.
     */
    private var playerState = 0
    /**
     * These request fields are filled by configure and read only to build the media URI timeout
     * report in the prepared listener.
     */
    private var requestUrl: String? = null
    private var requestAgent: String? = null
    private var requestCookie: String? = null
    private var requestReferer: String? = null
    private var requestHeaders: MutableMap<String, String>? = null
    private var volleyEnabled: Boolean? = false

    private var requestPayload: String? = null
    private var requestTag: String? = null
    private var progressRunnable: Runnable? = null


    init {
        this.context = context
        // progressRunnable calls back into scheduleProgressUpdates, which forms a one-second loop
        // through mUiHandler.
        progressRunnable = Runnable { runProgressUpdate() }
        // initialize builds mUiHandler with the no-argument Handler constructor, so it binds to
        // the looper of the thread that constructs the view.
        initialize(context)
        setSurfaceTextureListener(this)
    }

    /**
     * Only stores the request details for a possible error report; nothing is loaded here.
     */
    override fun configure(
        url: String?,
        agent: String?,
        cookie: String?,
        referrer: String?,
        headers: MutableMap<String, String>?,
        volleyEnabled: Boolean?,
        videoImageUrl: String?,
        adCslValue: AdCslValue?,
        payload: String?,
        tag: String?
    ) {
        requestUrl = url
        requestAgent = agent
        requestCookie = cookie
        requestReferer = referrer
        requestHeaders = headers
        this.volleyEnabled = volleyEnabled
        requestPayload = payload
        requestTag = tag
    }

    private fun initialize(context: Context) {
        initVideoView()
        this.context = context
        mUiHandler = Handler()
    }

    /**
     * Sets both states to 0, so nothing counts as ready until a URI has been prepared.
     */
    private fun initVideoView() {
        this.mVideoWidth = 0
        this.mVideoHeight = 0
        this.playerState = 0
        this.mTargetState = this.playerState
    }

    override fun canPause(): Boolean {
        return this.mCanPause
    }

    override fun canSeekBackward(): Boolean {
        return this.mCanSeekBack
    }

    override fun canSeekForward(): Boolean {
        return this.mCanSeekForward
    }

    override fun getAudioSessionId(): Int {
        return 0
    }

    /**
     * Reports the last buffering percentage only while a player exists, and 0 otherwise.
     */
    override fun getBufferPercentage(): Int {
        return if (this.mMediaPlayer != null) {
            this.mBufferPercentage
        } else {
            0
        }
    }

    /**
     * Returns 0 until the player is ready. An IllegalStateException from the player is printed and
     * 0 is returned.
     */
    override fun getCurrentPosition(): Int {
        var position = 0
        try {
            if (isPlayerReady() && this.mMediaPlayer != null) {
                position = this.mMediaPlayer!!.currentPosition
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        return position
    }

    /**
     * Returns the cached duration when it is positive, and otherwise asks the player. When the
     * player is not ready the cache is overwritten with -1, so the next ready call queries the
     * player again.
     */
    override fun getDuration(): Int {
        if (isPlayerReady()) {
            if (this.mDuration > 0) {
                return this.mDuration
            }
            if (this.mMediaPlayer != null) {
                this.mDuration = this.mMediaPlayer!!.duration
            }
            return this.mDuration
        }
        this.mDuration = -1
        return this.mDuration
    }

    fun getObjectNo(): Int {
        return this.objectNo
    }

    override fun getPlayerState(): Int {
        return this.playerState
    }

    fun getVolleyEnabled(): Boolean? {
        return this.volleyEnabled
    }

    /**
     * Reads the device's music stream volume, not the level passed to setVolume. Any failure,
     * including a missing audio service, yields 0.
     */
    override fun getVolume(): Int? {
        return try {
            val audioManager = getContext().getSystemService(Context.AUDIO_SERVICE)
                ?: throw NullPointerException("null cannot be cast to non-null type android.media.AudioManager")
            (audioManager as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC)
        } catch (exception: Exception) {
            0
        }
    }

    override fun isPlaying(): Boolean {
        if (!isPlayerReady() || this.mMediaPlayer == null || !this.mMediaPlayer!!.isPlaying) {
            return false
        }
        return true
    }

    /**
     * Stops a playing player and releases it through releasePlayer, which also clears
     * vastViewListener. Errors are only logged.
     */
    override fun load() {
        try {
            if (this.mMediaPlayer != null) {
                if (this.mMediaPlayer!!.isPlaying) {
                    this.mMediaPlayer!!.stop()
                }
                releasePlayer()
            }
        } catch (e: Exception) {
            MercLogger.logError("Error while releasing media player: " + Utility.printStacktrace(e))
        }
    }

    /**
     * Picture-in-picture mode and portrait full screen shrink one axis of the default size to keep
     * the video's aspect ratio. Landscape uses either the parent's measured size or the video's
     * own pixel size, depending on whether the video is wide.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var width: Int
        var height: Int
        if (Utility.isInPIPMode(context)) {
            width = TextureView.getDefaultSize(this.mVideoWidth, widthMeasureSpec)
            height = TextureView.getDefaultSize(this.mVideoHeight, heightMeasureSpec)
            if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
                // Example: a 1920x1080 video in a 1080x1920 box gives 1920*1920 > 1080*1080, so
                // height becomes 1080*1080/1920 = 607.
                if (this.mVideoWidth * height > width * this.mVideoHeight) {
                    height = width * this.mVideoHeight / this.mVideoWidth
                } else if (this.mVideoWidth * height < width * this.mVideoHeight) {
                    width = height * this.mVideoWidth / this.mVideoHeight
                }
            }
            setMeasuredDimension(width, height)
            return
        }
        // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT.
        val isPortrait = context?.resources?.configuration?.orientation == 1

        if (isPortrait && !this.fullScreen) {
            if (this.mVideoWidth >= this.mVideoHeight) {
                width = widthMeasureSpec
                height = heightMeasureSpec
            } else {
                width = this.mVideoWidth
                height = this.mVideoHeight
            }
        } else if (isPortrait) {
            width = TextureView.getDefaultSize(this.mVideoWidth, widthMeasureSpec)
            height = TextureView.getDefaultSize(this.mVideoHeight, heightMeasureSpec)
            if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
                if (this.mVideoWidth * height > width * this.mVideoHeight) {
                    height = width * this.mVideoHeight / this.mVideoWidth
                } else if (this.mVideoWidth * height < width * this.mVideoHeight) {
                    width = height * this.mVideoWidth / this.mVideoHeight
                }
            }
        } else if (this.mVideoWidth >= this.mVideoHeight) {
            // In landscape, a video at least as wide as it is tall fills the parent's measured
            // size. The cast requires the parent to be a View.
            width = (getParent() as View).measuredWidth
            height = (getParent() as View).measuredHeight
        } else {
            width = this.mVideoWidth
            height = this.mVideoHeight
        }
        setMeasuredDimension(width, height)
    }

    /**
     * Attaches a Surface only if a player already exists when the texture appears. A failure sets
     * both states to -1.
     */
    override fun onSurfaceTextureAvailable(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        MercLogger.logDebug("Inside onSurfaceTextureAvailable")
        try {
            if (this.mMediaPlayer != null) {
                this.mSurface = Surface(getSurfaceTexture())
                this.mMediaPlayer!!.setSurface(this.mSurface)
                this.mSurface!!.release()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            this.playerState = -1
            this.mTargetState = this.playerState
        }
    }

    /**
     * Detaches the player from the surface. Returning false means the view does not release the
     * SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        MercLogger.logDebug("Inside onSurfaceTextureDestroyed")
        this.mSurface?.release()
        this.mMediaPlayer?.setSurface(null)
        return false
    }

    override fun onSurfaceTextureSizeChanged(
        surfaceTexture: SurfaceTexture,
        i: Int,
        i2: Int,
    ) {
        // Replaces mSurface with one built on the resized texture. The player is not handed this
        // surface here.
        this.mSurface?.release()
        this.mSurface = Surface(surfaceTexture)
        MercLogger.logDebug("onSurfaceTextureSizeChanged && hashcode = ${surfaceTexture.hashCode()}")
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
        this.mSurface?.release()
        this.mSurface =  Surface(surfaceTexture)
    }

    override fun onTrackballEvent(motionEvent: MotionEvent): Boolean {
        return false
    }

    /**
     * The target is set to 4 even when nothing is playing, so a prepare that finishes later will
     * not auto-start.
     */
    override fun pause() {
        if (isPlayerReady() && this.mMediaPlayer != null && this.mMediaPlayer!!.isPlaying) {
            MercLogger.logDebug("mediaplayer pause")
            this.mMediaPlayer!!.pause()
            this.playerState = 4
        }
        this.mTargetState = 4
    }

    override fun reset() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer!!.stop()
            this.mMediaPlayer!!.reset()
        }
    }

    /**
     * On a ready player it seeks now, using SEEK_CLOSEST on API 26 and later and the int overload
     * before that, then clears the pending seek. Otherwise the position waits for the prepared
     * listener. Example: seekTo(5000) while preparing stores 5000, and playback begins there.
     */
    override fun seekTo(i: Int) {
        var i2 = i
        if (isPlayerReady()) {
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                this.mMediaPlayer!!.seekTo(i2.toLong(), MediaPlayer.SEEK_CLOSEST)
            } else {
                this.mMediaPlayer!!.seekTo(i2)
            }
            i2 = 0
        }
        this.seekWhenPrepared = i2
    }

    /**
     * The position is stored in seekWhenPrepared in every case, so the prepared listener seeks to
     * it again after the next prepare if it is nonzero.
     */
    override fun seekTo2(i: Long) {
        if (isPlayerReady()) {
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                this.mMediaPlayer!!.seekTo(i, MediaPlayer.SEEK_CLOSEST)
            } else {
                this.mMediaPlayer!!.seekTo(i.toInt())
            }
        }
        this.seekWhenPrepared = i.toInt()
    }

    override fun seekToStart() {
        seekTo(0)
    }

    /**
     * Acts only on a ready player. releasePlayer sets state 0, which is then overwritten with 8;
     * isPlayerReady still returns false because mMediaPlayer is null.
     */
    override fun releaseMedia() {
        if (isPlayerReady()) {
            releasePlayer()
            this.playerState = 8
            MercLogger.logDebug("Released MediaPlayer " + this.objectNo)
        }
    }

    override fun setFullScreen(z: Boolean) {
        this.fullScreen = z
    }

    override fun setJioVastViewListener(vastViewListener: VastViewListener?) {
        this.vastViewListener = vastViewListener
    }

    override fun setObjectNo(i: Int) {
        this.objectNo = i
    }

    override fun setVideoURIs(arrayList: ArrayList<String>?) {
    }

    /**
     * Clears any pending seek before preparing, so a seek requested before the URI was set is
     * dropped.
     */
    override fun setVideoURI(str: String?) {
        this.mVideoUri = Uri.parse(str)
        this.seekWhenPrepared = 0
        invalidate()
        requestLayout()
        prepareMedia()
    }

    fun setVolleyEnabled(bool: Boolean?) {
        this.volleyEnabled = bool
    }

    /**
     * Applies the same level to the left and right channels. It does nothing when there is no
     * player.
     */
    override fun setVolume(volume: Float) {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer!!.setVolume(volume, volume)
        }
    }

    /**
     * Starts only a ready player and begins the one-second progress loop. Target 3 is set in every
     * case, so calling start while preparing makes the prepared listener start playback.
     */
    override fun start() {

        if (isPlayerReady()) {
            invalidate()
            requestLayout()
            this.mMediaPlayer!!.start()
            MercLogger.logDebug("default mediaplayer started")
            this.playerState = 3
            scheduleProgressUpdates()
        }
        this.mTargetState = 3
    }

    private fun isPlayerReady(): Boolean {
        if (this.mMediaPlayer == null || this.playerState == -1 || this.playerState == 0 || this.playerState == 1) {
            return false
        }
        return true
    }

    /**
     * With no player, it creates one, wires all five listeners, calls prepareAsync on this thread
     * and ends in state 1. With an existing player, it resets it, hands setDataSource and
     * prepareAsync to a new single-thread executor and also ends in state 1. A null context or a
     * failure sets both states to -1. The listener gets onVideoError on every failure path except
     * the outer catch.
     */
    private fun prepareMedia() {
        try {
            if (context != null) {
                MercLogger.logDebug("prepareMedia MediaPlayer =  " + this.objectNo)
                if (this.mMediaPlayer == null) {
                    this.mMediaPlayer = MediaPlayer()
                    this.mDuration = -1
                    this.mBufferPercentage = 0
                    this.mMediaPlayer!!.setOnPreparedListener(this.mOnPreparedListener)
                    this.mMediaPlayer!!.setOnCompletionListener(this.mOnCompletionListener)
                    this.mMediaPlayer!!.setOnErrorListener(this.playerErrorListener)
                    this.mMediaPlayer!!.setOnBufferingUpdateListener(this.mOnBufferingUpdateListener)
                    this.mMediaPlayer!!.setOnVideoSizeChangedListener(this.mOnVideoSizeChangedListener)
                    try {
                        // A null mVideoUri throws here and takes the error path below.
                        mMediaPlayer!!.setDataSource(this.context!!, this.mVideoUri!!)
                        this.mMediaPlayer!!.prepareAsync()
                    } catch (e: Exception) {
                        MercLogger.logDebug("prepareMedia error " + e.message)
                        e.printStackTrace()
                        this.playerState = -1
                        this.mTargetState = this.playerState
                        if (this.vastViewListener != null) {
                            vastViewListener?.onVideoError()
                            return
                        }
                        return
                    }
                    this.playerState = 1
                    return
                }
                // An existing player is reset and the new source is prepared on a background thread
                try {
                    this.playerState = 0
                    this.mTargetState = 0
                    this.mMediaPlayer!!.reset()
                    // shutdown lets a previously submitted background prepare finish, but the old
                    // executor accepts no new tasks.
                    this.executor?.shutdown()
                    this.executor = Executors.newFixedThreadPool(1)
                    this.executor!!.submit(Runnable {
                        prepareAsyncInBackground()
                    })
                } catch (e: Exception) {
                    MercLogger.logDebug("prepareMedia error " + e.message)
                    e.printStackTrace()
                    this.playerState = -1
                    this.mTargetState = this.playerState
                    if (this.vastViewListener != null) {
                        vastViewListener?.onVideoError()
                        return
                    }
                    return
                }
                // Written on this thread right after submitting, so it can be set before the
                // background task has run.
                this.playerState = 1

                return
            }
            this.playerState = -1
            this.mTargetState = this.playerState
            if (this.vastViewListener != null) {
                vastViewListener?.onVideoError()
            }
        } catch (e: Exception) {
            MercLogger.logDebug("prepareMedia Exception")
            e.printStackTrace()
            this.playerState = -1
            this.mTargetState = this.playerState
        }
    }

    /**
     * Runs on the executor thread. Failures are posted to mHandler's thread before state is
     * changed or the listener is called.
     */
    private fun prepareAsyncInBackground() {
        try {
            mMediaPlayer?.setDataSource(this.context!!, this.mVideoUri!!)
            this.mMediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            MercLogger.logDebug("prepareMedia error " + e.message)
            e.printStackTrace()
            mHandler.post {
                this.playerState = -1
                this.mTargetState = this.playerState
                vastViewListener?.onVideoError()
            }
        }
    }

    /**
     * Called by releasePlayer before reset and release, so none of these callbacks stays attached
     * while the player is torn down.
     */
    fun removeListeners() {
        this.mMediaPlayer?.setOnCompletionListener(null)
        this.mMediaPlayer?.setOnBufferingUpdateListener(null)
        this.mMediaPlayer?.setOnPreparedListener(null)
        this.mMediaPlayer?.setOnErrorListener(null)
        this.mMediaPlayer?.setOnVideoSizeChangedListener(null)
    }

    /**
     * The order is: stop the executor, drop the listener and player callbacks, then reset, detach
     * the surface and release. Nulling the reference makes the next prepareMedia build a new
     * player.
     */
    fun releasePlayer() {
        MercLogger.logDebug("Inside JioInstreamMediaPlayer release")
        if (this.mMediaPlayer != null) {
            this.executor?.shutdown()
            this.executor = null
            this.vastViewListener = null
            removeListeners()
            this.mMediaPlayer!!.reset()
            this.mMediaPlayer!!.setSurface(null)
            this.mMediaPlayer!!.release()
            this.mMediaPlayer = null
            playerState = 0
            mTargetState = playerState
        }
    }

    private fun runProgressUpdate() {
        scheduleProgressUpdates()
    }

    // Reports progress to the listener every second while the player is playing
    private fun scheduleProgressUpdates() {
        progressRunnable?.let {


            // With no listener or no player, the pending tick is removed and the loop stops. A
            // player that is not playing ends the loop without removing the tick.
            if (vastViewListener != null && mMediaPlayer != null) {
                if (mMediaPlayer?.isPlaying!!) {
                    vastViewListener?.onProgressUpdate(
                        if (mMediaPlayer == null) 0 else mDuration.toLong(),
                        if (mMediaPlayer == null) 0 else mMediaPlayer?.currentPosition!!.toLong()
                    )

                    mUiHandler?.removeCallbacks(it)

                    // States 0 and 5 end the loop. Completion sets 5 and releasePlayer sets 0.
                    val state = if (mMediaPlayer == null) 0 else playerState
                    if (state == 0 || state == 5) {
                        return
                    }

                    mUiHandler?.postDelayed(it, 1000)
                    return
                }
                return
            }

            mUiHandler?.removeCallbacks(it)
        }
    }

    /**
     * Nulls the surface, every listener field, the context, the UI handler and progressRunnable,
     * then calls releasePlayer. After this, prepareMedia sees a null context and falls into state
     * -1 with no listener to notify.
     */
    override fun onAdComplete() {
        MercLogger.logDebug("Inside JioInstreamMediaPlayer cleanup")

        if (mSurface != null) {
            mSurface?.release()
            mSurface = null
            playerState = 0
        }
        surfaceTextureListener = null
        mSurface = null
        mOnBufferingUpdateListener = null
        mOnPreparedListener = null
        mOnCompletionListener = null
        playerErrorListener = null
        mOnVideoSizeChangedListener = null
        context = null
        requestHeaders = null
        vastViewListener = null
        progressRunnable = null
        mUiHandler = null

        releasePlayer()
    }

    /**
     * Returns the same stall-check instance that the buffering listener posts on mHandler.
     */
    fun getBufferRunnable():Runnable {
        return bufferRunnable
    }


    /**
     * mSurfaceTexture is kept only through this getter and setter. Playback uses the view's own
     * texture from getSurfaceTexture.
     */
    fun getSurfaceTexture1(): SurfaceTexture? {
        return this.mSurfaceTexture
    }

    fun setSurfaceTexture1(surfaceTexture: SurfaceTexture?) {
        this.mSurfaceTexture = surfaceTexture
    }

    override fun loadUris(arrayList: ArrayList<String>?) {
    }
}
