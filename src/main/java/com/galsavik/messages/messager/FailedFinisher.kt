/*
 * Completion callback that finishes the broadcast PendingResult it holds, once the failed-status
 * update is done.
 */
package com.galsavik.messages.messager

import android.content.BroadcastReceiver

class FailedFinisher(private val result: BroadcastReceiver.PendingResult) : () -> Unit {

    override fun invoke() {
        finishResult()
    }

    private fun finishResult() {
        result.finish()
    }

}
