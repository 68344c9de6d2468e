/*
 * Receives the sent-status broadcast for an outgoing SMS, which the "id" extra identifies (0 when
 * the extra is absent). RESULT_OK marks the message sent; any other result code marks it failed
 * and passes that code on. Both paths keep the broadcast alive with goAsync and finish it from the
 * use case's completion callback.
 */
package com.galsavik.messages.messager

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import javax.inject.Inject
import unnamed.MarkSentUseCase
import unnamed.MessageStatusUseCase
import unnamed.RcsRegistrationManager
import dagger.android.AndroidInjection

class SmsSentReceiver : BroadcastReceiver() {

    @Inject
    lateinit var markSent: MarkSentUseCase
    @Inject
    lateinit var markFailed: MessageStatusUseCase

    override fun onReceive(context: Context, intent: Intent) {
        // Injection must come before either execute call, because both use cases are lateinit
        // fields.
        AndroidInjection.inject(this, context)

        val id = intent.getLongExtra("id", 0L)
        Log.d(RcsRegistrationManager.tag, "SmsSentReceiver $this triggered : $id, resultCode : $resultCode")

        if (Activity.RESULT_OK == resultCode) {
            val pendingResult = goAsync()
            markSent.execute(
                id,
                SentFinisher(pendingResult)
            )
        } else {
            val pendingResult = goAsync()
            // pendingResult.resultCode carries the same non-OK code checked above, and it is
            // passed to MessageStatusUseCase with the message id.
            markFailed.execute(
                MessageStatusUseCase.Params(id, pendingResult.resultCode),
                FailedFinisher(pendingResult)
            )
        }
    }

    companion object

}
