package com.galsavik.messages.messages.compose

import android.app.Dialog
import android.widget.SeekBar
import android.widget.VideoView
import com.galsavik.messages.R

// Keeps the seek bar in step with the video, re-posting itself while playback runs
class SeekBarUpdater(val dialog: Dialog): Runnable {
    override fun run() {
        // The bar's progress is the video position in milliseconds.
        if(dialog.findViewById<SeekBar>(R.id.bot_seekBar) != null)
            dialog.findViewById<SeekBar>(R.id.bot_seekBar).setProgress(dialog.findViewById<VideoView>(R.id.videoview).currentPosition)
        // Re-posts every 100 ms only while playing. Once playback stops, the loop ends until
        // posted again.
        if (dialog.findViewById<VideoView>(R.id.videoview).isPlaying) {
            dialog.findViewById<SeekBar>(R.id.bot_seekBar).postDelayed(this, 100)
        }
    }

}
