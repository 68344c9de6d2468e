/*
 * Shows a prompt built from intent extras: an optional title, a body with tappable links, and
 * optional accept and reject buttons. Tapping either button finishes the activity, and so does a
 * timer. The timer is posted at the end of onCreate and removed in onDestroy, so it cannot fire
 * after teardown. If a button's label extra is absent, that button is hidden.
 */
package com.galsavik.messages.messages.compose

import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galsavik.messages.R

class EUCR : AppCompatActivity() {

    private val timeoutHandler = Handler()
    private val timeoutRunnable = Runnable { finishOnTimeout() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eucr)

        val subject = intent.getStringExtra("subject")
        val text = intent.getStringExtra("text")
        val accept = intent.getStringExtra("Accept")
        val reject = intent.getStringExtra("Reject")

        // A missing extra or a zero timeout becomes 5000 ms, and any other value is used as given.
        var ms = intent.getIntExtra("timeout", 0)

        if (ms == 0) {
            ms = 5000
        }

        if (accept != null) {
            findViewById<TextView>(R.id.accept).apply {
                this.text = accept
                visibility = View.VISIBLE
                setOnClickListener(::onAcceptClicked)
            }
        } else {
            findViewById<TextView>(R.id.accept).apply {
                visibility = View.GONE
            }
        }

        if (reject != null) {
            findViewById<TextView>(R.id.reject).apply {
                this.text = reject
                visibility = View.VISIBLE
                setOnClickListener(::onRejectClicked)
            }
        } else {
            findViewById<TextView>(R.id.reject).apply {
                visibility = View.GONE
            }
        }

        // The window title is blanked, and the subject replaces the txtTitle text only when it is
        // present.
        setTitle("")

        if (subject != null)
            findViewById<TextView>(R.id.txtTitle).text = subject

        findViewById<TextView>(R.id.txtDesc).apply {
            // LinkMovementMethod makes links in the body text respond to taps.
            this.text = text
            this.movementMethod = LinkMovementMethod.getInstance()
        }

        // For example, with no timeout extra the screen closes itself 5 seconds after creation
        // unless a button is tapped first.
        timeoutHandler.postDelayed(timeoutRunnable, ms.toLong())
    }

    private fun onAcceptClicked(view: View) {
        finish()
    }

    private fun onRejectClicked(view: View) {
        finish()
    }

    override fun onDestroy() {
        // Removing the pending runnable stops finish() from being called after the activity is
        // destroyed.
        timeoutHandler.removeCallbacks(timeoutRunnable)
        super.onDestroy()
    }

    private fun finishOnTimeout() {
        finish()
    }

}
