/*
 * Completion callback for ordinary SMS receipt; it logs the current thread id so it can be matched
 * against SmsReceiver's "started" log line.
 */
package com.galsavik.messages.messager

import android.util.Log
import unnamed.RcsRegistrationManager

object SmsCompletion : () -> Unit {

    override fun invoke() = logCompletion()

    private fun logCompletion() {
        Log.d(RcsRegistrationManager.receiveTag, "TID-${Thread.currentThread().id} Receive message completed")
    }

}
