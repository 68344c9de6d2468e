package com.galsavik.messages.messages.reply

import android.os.Bundle
import com.galsavik.messages.main.JioMessageThemeActivity
import androidx.lifecycle.ViewModelProvider
import dagger.android.AndroidInjection
import javax.inject.Inject
import unnamed.MessageItemBinder

/** Quick-reply screen opened from a message notification (extra "threadId"). */
class SMSReplyActivity : JioMessageThemeActivity() {

    @Inject lateinit var messageItemBinder: MessageItemBinder
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }
}
