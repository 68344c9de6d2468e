package com.galsavik.messages.parser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.android.AndroidInjection
import javax.inject.Inject
import unnamed.SyncConversationUseCase

/** A change of the phone's SMS provider: syncs the changed conversation (the intent's Uri). */
class SPCR : BroadcastReceiver() {

    @Inject lateinit var syncConversationUseCase: SyncConversationUseCase

    override fun onReceive(context: Context, intent: Intent) {
        AndroidInjection.inject(this, context)
        val uri = intent.data ?: return
        val result = goAsync()
        syncConversationUseCase.execute(uri) { result.finish() }
    }
}
