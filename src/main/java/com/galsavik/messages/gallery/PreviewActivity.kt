/*
 * Shows a full-screen preview of a local file or URL and lets the user send it or go back.
 * onCreate builds an SmsMessage2 from the launching intent's extras. It then picks one of two
 * displays from that message's type checks: Glide loading into a zoomable PhotoView, or ExoPlayer
 * playing into a PlayerView. Tapping send passes that same message object to the injected
 * BroadcastMessageController and closes the screen. When a player exists, it is paused in onStop,
 * resumed in onStart only if it had been playing, and released in onDestroy.
 */
package com.galsavik.messages.gallery

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.load.DataSource
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageThemeActivity
import javax.inject.Inject
import dagger.android.AndroidInjection
import unnamed.BroadcastMessageController
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide
import unnamed.MarkStatusUseCase
import com.github.chrisbanes.photoview.PhotoViewAttacher
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import unnamed.RcsRegistrationManager
import unnamed.SmsMessage2
import com.google.android.exoplayer2.util.Util
import unnamed.ViewIds
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.util.Date
import java.util.UUID

class PreviewActivity : JioMessageThemeActivity() {
    /**
     * Built once in onCreate from the intent extras, then handed on unchanged to sendChatMessage1
     * in onSendClick.
     */
    private lateinit var sms: SmsMessage2

    /**
     * Injected by AndroidInjection.inject at the start of onCreate and executed with the built
     * message when send is tapped.
     */
    @Inject
    lateinit var sendChatMessage1: BroadcastMessageController

    @Inject
    lateinit var sessionHelper: MarkStatusUseCase
    /**
     * Stays null unless the video branch of onCreate runs, so every use goes through a safe call.
     */
    private var player: ExoPlayer? = null
    /**
     * Remembers across onStop and onStart whether the player was set to play, so a paused video is
     * not restarted when the activity returns to the foreground.
     */
    private var resumePlayback = false
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the @Inject fields are filled before anything else in the
        // activity can reach them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        setBackNavigation(true)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Both preview views start hidden, and only the branch that matches the message type makes
        // one visible, so a message that passes none of the type checks shows neither.
        findViewById<PhotoView>(ViewIds.image).visibility = View.GONE
        findViewById<PlayerView>(ViewIds.video).visibility = View.GONE
        // Extras are treated as required: bundle!! and the FAddress and FPath lookups throw if
        // absent, while a missing Fid, Fsize or FThreadID simply reads as 0L.
        val bundle = intent.extras
        title = bundle?.getString("Ctitle")
        sms = SmsMessage2()
        sms.writeTimeSent(bundle!!.getLong("FThreadID"))
        sms.setAddress(bundle.getString("FAddress")!!)
        sms.writeSimSlot(1)
        sms.setDate(Date().time)
        sms.writeTimeStamp(Date().time)
        sms.writeArchived(true)
        sms.readKey() == "sms"
        sms.writeContentType(bundle.getString("FcontentType"))
        val groupId = bundle.getString("FGroupID")
        // TextUtils.isEmpty covers both null and empty strings, so the group and muted flag are
        // only written when a non-empty FGroupID is passed.
        if (!TextUtils.isEmpty(groupId)) {
            sms.writeGroup(groupId!!)
            sms.writeMuted(true)
        }
        sms.writePosition(5)
        sms.setId(bundle.getLong("Fid"))
        sms.writeLocked(true)
        sms.writeScheduled(bundle.getBoolean("FBroadcast", false))
        val path = bundle.getString("FPath")!!
        sms.writeGreeting(path)
        sms.writeDisplayName(bundle.getString("FName"))
        // The Fsize extra is stored through writeThreadId and read back with readThreadId in the
        // image branch, where it decides how Glide loads the file.
        sms.writeThreadId(bundle.getLong("Fsize"))
        // A fresh random UUID label is generated on every onCreate, so recreating the activity
        // produces a message with a different label.
        val str = UUID.randomUUID().toString()
        sms.writeLabel(str)
        // Branch order matters: checkImageType is tested first, and the video branch runs only
        // when it is false and checkTextType or checkBinaryFile is true.
        if (sms.checkImageType()) {
            findViewById<PhotoView>(ViewIds.image).visibility = View.VISIBLE
            findViewById<PlayerView>(ViewIds.video).visibility = View.GONE
            // Adjust the zoom limits of the photo view through its attacher's private fields
            try {
                // The minimum-scale field is looked up on the attacher's runtime class, while the
                // other two are looked up on PhotoViewAttacher directly. Each field is made
                // accessible and set on the same attacher, giving zoom limits of 1.0, 1.0 and 3.0.
                val field: Field = findViewById<PhotoView>(ViewIds.image).attacher.javaClass.getDeclaredField("mMinScale")
                field.isAccessible = true
                field.setFloat(findViewById<PhotoView>(ViewIds.image).attacher, 1.0f)
                val mid: Field = PhotoViewAttacher::class.java.getDeclaredField("mMidScale")
                mid.isAccessible = true
                mid.setFloat(findViewById<PhotoView>(ViewIds.image).attacher, 1.0f)
                val max: Field = PhotoViewAttacher::class.java.getDeclaredField("mMaxScale")
                max.isAccessible = true
                max.setFloat(findViewById<PhotoView>(ViewIds.image).attacher, 3.0f)
            } catch (e: InvocationTargetException) {
                RcsRegistrationManager.log()
                "preview InvocationTargetException: ${e.message}"
            } catch (e: NoSuchFieldException) {
                RcsRegistrationManager.log()
                "preview NoSuchFieldException: ${e.message}"
            } catch (e: Exception) {
                RcsRegistrationManager.log()
                "preview Exception: ${e.message}"
            }
            // The local path wins: the stored FPath is used when non-empty, and the media URL is
            // tried only otherwise.
            if (!TextUtils.isEmpty(sms.readGreeting())) {
                RcsRegistrationManager.log()
                "Gallery filePath Local: ${sms.readGreeting()}," + "${sms.readThreadId()}"
                try {
                    // The bar is shown before the request starts and hidden by whichever listener
                    // callback fires.
                    findViewById<ProgressBar>(ViewIds.preview_progress).visibility = View.VISIBLE
                    // Large local images are loaded downscaled
                    if (sms.readThreadId()!! > 4000000.toLong()) {
                        // override makes Glide decode at 100 by 100 pixels instead of the
                        // PhotoView's measured size.
                        Glide.with(this)
                            .load(sms.readGreeting())
                            .override(100, 100)
                            .listener(object : RequestListener<Drawable?> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable?>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    findViewById<ProgressBar>(ViewIds.preview_progress).visibility =
                                        View.GONE
                                    RcsRegistrationManager.log()
                                    "Gallery Local exception: ${e?.message}"
                                    // Returning false lets Glide still pass the failure on to the
                                    // PhotoView target; this listener only hides the bar and logs.
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable?>,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    findViewById<ProgressBar>(ViewIds.preview_progress).visibility =
                                        View.GONE
                                    // Returning false lets Glide still set the drawable on the
                                    // PhotoView; the listener only hides the progress bar.
                                    return false
                                }
                            })
                            .into(findViewById<PhotoView>(ViewIds.image))
                    } else {
                        Glide.with(this)
                            .load(sms.readGreeting())
                            .listener(object : RequestListener<Drawable?> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable?>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    findViewById<ProgressBar>(ViewIds.preview_progress).visibility =
                                        View.GONE
                                    RcsRegistrationManager.log()
                                    "Gallery Local exception: ${e?.message}"
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable?>,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    findViewById<ProgressBar>(ViewIds.preview_progress).visibility =
                                        View.GONE
                                    return false
                                }
                            })
                            .into(findViewById<PhotoView>(ViewIds.image))
                    }
                } catch (e: Exception) {
                    // Only exceptions thrown while building or starting the request land here;
                    // load failures arrive through onLoadFailed instead.
                    RcsRegistrationManager.log()
                    "preview Exception: ${e.message}"
                }
            } else if (!TextUtils.isEmpty(sms.readMediaUrl())) {
                // Reached only when the local path is empty. If the URL is empty as well, nothing
                // is loaded and the progress bar stays hidden.
                RcsRegistrationManager.log()
                "Gallery filePath: ${sms.readGreeting()}"
                try {
                    findViewById<ProgressBar>(ViewIds.preview_progress).visibility = View.VISIBLE
                    Glide.with(this)
                        .load(sms.readMediaUrl())
                        .listener(object : RequestListener<Drawable?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>,
                                isFirstResource: Boolean
                            ): Boolean {
                                findViewById<ProgressBar>(ViewIds.preview_progress).visibility =
                                    View.GONE
                                RcsRegistrationManager.log()
                                "Gallery exception: ${e?.message}"
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable?>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                findViewById<ProgressBar>(ViewIds.preview_progress).visibility =
                                    View.GONE
                                return false
                            }
                        })
                        .into(findViewById<PhotoView>(ViewIds.image))
                } catch (e: Exception) {
                    RcsRegistrationManager.log()
                    "preview Exception: ${e.message}"
                }
            }
        } else if (sms.checkTextType() || sms.checkBinaryFile()) {
            findViewById<PlayerView>(ViewIds.video).visibility = View.VISIBLE
            // The spinner stays visible until the player listener sees STATE_READY.
            findViewById<ProgressBar>(ViewIds.preview_progress).visibility = View.VISIBLE
            findViewById<PhotoView>(ViewIds.image).visibility = View.GONE
            val options = AdaptiveTrackSelection.Factory()
            // Adaptive track selection is wrapped in a DefaultTrackSelector. The built player is
            // kept in the field so the lifecycle methods can pause and release it.
            player = SimpleExoPlayer.Builder(this).setTrackSelector(DefaultTrackSelector(this, options)).build()
            player?.run {
                addListener(object : Player.EventListener {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        RcsRegistrationManager.log()
                        "preview video onPlayerStateChanged $playbackState"
                        // Only STATE_READY hides the bar; buffering or ended states leave it
                        // unchanged.
                        if (playbackState == Player.STATE_READY) findViewById<ProgressBar>(ViewIds.preview_progress).visibility =
                            View.GONE
                    }
                })
            }
            findViewById<PlayerView>(ViewIds.video).setPlayer(player)
            val factory =
                DefaultDataSourceFactory(this, Util.getUserAgent(this, "ChatApp"))
            val contentUri: Uri
            val mediaSource: ProgressiveMediaSource
            // Uses the same precedence as the image branch: local path first, otherwise
            // readMediaUrl. Nothing in onCreate sets playWhenReady after prepare.
            if (!TextUtils.isEmpty(sms.readGreeting())) {
                contentUri = Uri.parse(sms.readGreeting())
                mediaSource = ProgressiveMediaSource.Factory(factory).createMediaSource(contentUri)
                player?.prepare(mediaSource)
            } else {
                contentUri = Uri.parse(sms.readMediaUrl())
                mediaSource = ProgressiveMediaSource.Factory(factory).createMediaSource(contentUri)
                player?.prepare(mediaSource)
            }
        }
        // Registered after either branch, so send stays available whether or not the preview
        // loaded.
        findViewById<ImageView>(ViewIds.send).setOnClickListener(sendClickListener)
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener { view ->
            onNavigationClick(view)
        }
    }

    /**
     * Property initializers run during construction, before onCreate, so this listener already
     * exists when onCreate attaches it.
     */
    private val sendClickListener = View.OnClickListener { view ->
        onSendClick(view)
    }

    private fun onSendClick(view: View) {
        // Detaching the listener first means a second tap before finish takes effect cannot
        // execute the send twice.
        findViewById<ImageView>(ViewIds.send).setOnClickListener(null)
        sendChatMessage1.execute(this.sms)
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Resumes only if onStop found the player set to play; on the first start resumePlayback
        // is false, so nothing changes.
        if (resumePlayback) player?.playWhenReady = true
    }

    override fun onStop() {
        // The flag must be read before pausing, otherwise it would always read false.
        resumePlayback = player?.playWhenReady == true
        player?.playWhenReady = false
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same type checks that chose the video branch in onCreate; in the image branch
        // the player would be null anyway.
        if (sms.checkTextType() ||
            sms.checkBinaryFile()
        ) {
            player?.release()
        }
    }

    private fun onNavigationClick(view: View) {
        // Closes without sending, so the built message is never passed to the controller.
        finish()
    }
}
