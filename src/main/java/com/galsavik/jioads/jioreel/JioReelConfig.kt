/*
 * Keeps a single shared JioReelConfig in the companion object: config builds it on the first call
 * and returns that same object afterwards, and setInstance can replace or clear it. Every
 * companion method is @Synchronized on the companion, so these reads and writes do not interleave.
 */
package com.galsavik.jioads.jioreel

import android.content.Context
import androidx.annotation.Keep
import com.google.android.exoplayer2.SimpleExoPlayer
import unnamed.JioReelListener

class JioReelConfig(context: Context, jioReelListener: JioReelListener) {
    private var player : SimpleExoPlayer? = null
    private var APIData : MutableList<Any> = mutableListOf()
    private var appIdList : MutableList<Any> = mutableListOf()
    private var videoAdData : MutableList<Any> = mutableListOf()

    companion object {
        private var instance: JioReelConfig? = null

        @Keep
        @Synchronized
        fun config(context: Context, jioReelListener: JioReelListener): JioReelConfig {
            // Once an instance exists, the context and listener of later calls are ignored.
            if (instance == null) {
                instance = JioReelConfig(context, jioReelListener)
            }
            return instance!!
        }

        @Keep
        @Synchronized
        fun setPlayer(exoPlayer : SimpleExoPlayer) {
            // Does nothing while no instance exists, so config must run first.
            instance?.player = exoPlayer
        }

        @Synchronized
        fun getInstance(): JioReelConfig? {
            return instance
        }

        @Synchronized
        fun setInstance(newInstance: JioReelConfig?) {
            instance = newInstance
        }

    }

}
