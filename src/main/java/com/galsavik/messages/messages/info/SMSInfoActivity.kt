/*
 * Shows the conversation info screen by attaching a Conductor router to the layout's container and
 * rooting it at the info controller for the intent's thread.
 */
package com.galsavik.messages.messages.info

import android.os.Bundle
import android.view.ViewGroup
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageThemeActivity
import dagger.android.AndroidInjection
import unnamed.SmsInfoController

/** Conversation info screen: hosts the info controller of the thread given as extra "threadId". */
class SMSInfoActivity : JioMessageThemeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sms_info_activity)
        val router = Conductor.attachRouter(this, findViewById<ViewGroup>(R.id.container), savedInstanceState)
        // On recreation the router restores its saved backstack, so the root is set only the first
        // time; a missing "threadId" extra falls back to 0.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(SmsInfoController(intent.getLongExtra("threadId", 0L))))
        }
    }
}
