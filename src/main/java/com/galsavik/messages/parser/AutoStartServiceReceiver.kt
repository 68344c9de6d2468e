/*
 * For any broadcast it receives, calls initializeBackgroundWork without first checking the
 * network, and catches every Exception so the receiver returns normally.
 */
package com.galsavik.messages.parser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.RcsRegistrationManager
import unnamed.initializeBackgroundWork

class AutoStartServiceReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {

        try {
            RcsRegistrationManager.getLogTag()
            initializeBackgroundWork(context)
        } catch (e: Exception) {
        }
    }
}
