package com.galsavik.messages.parser

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.android.AndroidInjection
import javax.inject.Inject
import unnamed.MarkDeliveredUseCase
import unnamed.MarkDeliveryFailedUseCase

/** Delivery report of a sent SMS part (action com.galsavik.messages.android.SMS_DELIVERED, extra "id"). */
class SDR(private val messageId: Long = 0L) : BroadcastReceiver() {

    @Inject lateinit var markDeliveredUseCase: MarkDeliveredUseCase
    @Inject lateinit var markDeliveryFailedUseCase: MarkDeliveryFailedUseCase

    override fun onReceive(context: Context, intent: Intent) {
        AndroidInjection.inject(this, context)
        val id = intent.getLongExtra("id", messageId)
        val result = goAsync()
        // After goAsync the report's result code is the pending result's (the receiver's own reads 0)
        if (result.resultCode == Activity.RESULT_OK) {
            markDeliveredUseCase.execute(id) { result.finish() }
        } else {
            markDeliveryFailedUseCase.execute(MarkDeliveryFailedUseCase.Params(id, result.resultCode)) { result.finish() }
        }
    }
}
