/*
 * Runs MessageCleanupUseCase for the message IDs and thread ID in the intent, and keeps the
 * broadcast alive until the use case calls back.
 */
package com.galsavik.messages.parser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import unnamed.MessageCleanupUseCase
import dagger.android.AndroidInjection

class DMR : BroadcastReceiver() {

    @Inject lateinit var deleteMessages: MessageCleanupUseCase

    override fun onReceive(context: Context, intent: Intent) {
        AndroidInjection.inject(this, context)
        // finish runs in the use case's completion callback, so the broadcast stays pending until
        // cleanup reports back.
        val result = goAsync()
        val threadId = intent.getLongExtra("threadId", 0)

        val messageIds = intent.getLongArrayExtra("messageIds")
        // The intent must carry messageIds. If that extra is absent, !! throws
        // NullPointerException before execute runs.
        deleteMessages.execute(MessageCleanupUseCase.Params(messageIds!!.toList(), threadId)) { result.finish() }
    }

}
