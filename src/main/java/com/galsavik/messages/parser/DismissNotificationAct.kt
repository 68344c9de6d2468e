/*
 * Cancels the notification for the intent's threadId through the injected NotificationManager2,
 * inside a goAsync and finish pair.
 */
package com.galsavik.messages.parser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import unnamed.NotificationManager2
import dagger.android.AndroidInjection

class DismissNotificationAct : BroadcastReceiver() {

    @Inject
    lateinit var notificationManager: NotificationManager2

    override fun onReceive(context: Context, intent: Intent) {
        AndroidInjection.inject(this, context)
        val result = goAsync()
        // A missing threadId extra defaults to 0, so cancel receives 0 in that case.
        val threadId = intent.getLongExtra("threadId", 0)
        notificationManager.cancel(threadId)
        result.finish()
    }
}
