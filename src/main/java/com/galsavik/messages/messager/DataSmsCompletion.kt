/*
 * Completion callback passed to the receive use case for data SMS; it only logs the id of the
 * thread it runs on.
 */
package com.galsavik.messages.messager

import android.util.Log
import unnamed.RcsRegistrationManager

object DataSmsCompletion : () -> Unit {

    override fun invoke() = logCompletion()

    private fun logCompletion() {
        Log.d(RcsRegistrationManager.receiveTag, "TID-${Thread.currentThread().id} Received data message completed")
    }

}
