/*
 * Runs ThreadsCleanupUseCase for the single thread ID in the intent and finishes the broadcast
 * when the use case calls back.
 */
package com.galsavik.messages.parser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import unnamed.ThreadsCleanupUseCase
import dagger.android.AndroidInjection

class MRR : BroadcastReceiver() {

    @Inject lateinit var markRead: ThreadsCleanupUseCase

    override fun onReceive(context: Context, intent: Intent) {
        AndroidInjection.inject(this, context)
        val result = goAsync()
        val threadId = intent.getLongExtra("threadId", 0)

        // A missing threadId extra gives 0, which is still wrapped in a one-element list. finish
        // waits for the callback.
        markRead.execute(listOf(threadId)) { result.finish() }
    }

}
