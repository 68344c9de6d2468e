/*
 * Moves the dialog's video to match the seek bar while the user drags it. Progress is passed
 * straight to seekTo as milliseconds.
 */
package com.galsavik.messages.messages.compose

import android.app.Dialog
import android.widget.SeekBar
import android.widget.VideoView
import com.galsavik.messages.R

class VideoSeekListener(val dialog: Dialog): SeekBar.OnSeekBarChangeListener{
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress changes made in code, rather than by the user, cause no seek.
        if (fromUser) {
            dialog.findViewById<VideoView>(R.id.videoview).seekTo(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }

}
