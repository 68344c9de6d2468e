/*
 * Shows the text from the "message" extra in a dialog-style activity that can appear over the lock
 * screen and turn the display on. Both buttons only close it.
 */
package com.galsavik.messages.messages.views

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galsavik.messages.R
import unnamed.ViewIds

class Class0Dialog : AppCompatActivity() {

    private val viewCache = mutableMapOf<Int, View?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 27 the activity methods and a keyguard dismiss request do what the window flags
        // do on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)

            (getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
                    .requestDismissKeyguard(this, null)
        } else {
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }

        setContentView(R.layout.dialog_class0)

        val message = intent.getStringExtra("message")
        // The layout must hold message, yes and no views, or the !! throws during creation. A
        // missing extra sets the text to null, which shows as empty.
        findViewCached<TextView>(ViewIds.message)!!.text = message
        findViewCached<TextView>(ViewIds.yes)!!.setOnClickListener(::onYesClicked)
        findViewCached<TextView>(ViewIds.no)!!.setOnClickListener(::onNoClicked)
    }

    /**
     * getOrPut treats a stored null as absent, so an id that is not found is searched again on the
     * next call. The cast is unchecked, so a wrong type fails only where the caller uses the view.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T: View> findViewCached(id: Int) = viewCache.getOrPut(id) { findViewById<T>(id) } as T?

    private fun onYesClicked(target: View) {
        finish()
    }

    private fun onNoClicked(target: View) {
        finish()
    }
}
