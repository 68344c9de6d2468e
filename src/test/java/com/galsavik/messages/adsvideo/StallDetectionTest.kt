/*
 * Runs the player view through two stalls with a recovery in between and counts how often its
 * listener is asked to prepare again. A stall is made by pausing the shadow player and reporting a
 * full buffer twice, so the position stays put while the buffering callback fires. The main
 * looper's clock is then advanced so the view's timing can judge the stall.
 */
package com.galsavik.messages.adsvideo

import android.os.Looper
import app.orientation.InstreamVideoView
import com.galsavik.jioads.adinterfaces.JioAdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.VastViewListener
import java.time.Duration

/** The VAST player's stall rule: a position unchanged at full buffer for 3 s asks its listener to prepare again. */
@RunWith(RobolectricTestRunner::class)
class StallDetectionTest {

    @Test
    fun aStallAfterARecoveredStallIsStillDetected() {
        val url = "http://localhost/stall.mp4"
        // Registering the URL as 60 s of media with no preparation delay lets the shadow player
        // prepare it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        var restarts = 0
        val view = InstreamVideoView(RuntimeEnvironment.getApplication())
        view.setJioVastViewListener(object : VastViewListener {
            override fun getAdType() = JioAdView.a.INTERSTITIAL
            override fun onStartPrepare(restart: Boolean, url: String?, headers: Map<String, String>?) {
                restarts++
            }
        })
        view.setVideoURI(url)
        view.start()
        val looper = shadowOf(Looper.getMainLooper())
        // One second lets the view prepare and start playing before its player and listener are
        // read.
        looper.idleFor(Duration.ofSeconds(1))
        val player = view.mMediaPlayer!!
        // The phone's player reports its buffer as it plays.
        val buffered = { view.mOnBufferingUpdateListener!!.onBufferingUpdate(player, 100) }
        // Pausing freezes the position, and two full-buffer reports give the rule two looks at
        // that same position.
        fun stall() {
            player.pause()
            buffered()
            buffered()
        }

        stall()
        // The first stall ends at once and then plays for only 1 s, well short of 3 s, so it must
        // not count.
        player.start()
        looper.idleFor(Duration.ofSeconds(1))
        // This report comes while playing, after the position has moved on.
        buffered()
        stall()
        // Four seconds pass the 3 s limit, so this second stall must be caught.
        looper.idleFor(Duration.ofSeconds(4))

        assertEquals(1, restarts)
    }
}
