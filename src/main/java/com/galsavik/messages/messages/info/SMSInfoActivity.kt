package com.galsavik.messages.messages.info

import android.os.Bundle
import com.galsavik.messages.main.JioMessageThemeActivity
import dagger.android.AndroidInjection

/** Conversation info screen. */
class SMSInfoActivity : JioMessageThemeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }
}
