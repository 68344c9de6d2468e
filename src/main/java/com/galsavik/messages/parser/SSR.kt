/*
 * Records an SMS send result: passes the message "id" extra and the broadcast's result code to the
 * status use case, holding the broadcast open until it finishes.
 */
package com.galsavik.messages.parser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.android.AndroidInjection
import javax.inject.Inject
import unnamed.MessageRepository
import unnamed.SmsStatusUseCase

/** Send status of an SMS (extra "id"): stores the result code as the message's status. */
class SSR : BroadcastReceiver() {

    @Inject lateinit var messageRepository: MessageRepository
    @Inject lateinit var smsStatusUseCase: SmsStatusUseCase

    override fun onReceive(context: Context, intent: Intent) {
        AndroidInjection.inject(this, context)
        val id = intent.getLongExtra("id", 0L)
        // Read before goAsync, while the receiver still holds the code.
        val code = resultCode
        val result = goAsync()
        smsStatusUseCase.execute(SmsStatusUseCase.Params(id, code)) { result.finish() }
    }
}
